/*
 * Backs a ranking list in which row 0 shows the MySugarRanking passed to the constructor and each
 * later row n shows entry n-1 of the list. Each row shows an avatar, nickname, total, average,
 * like count and rank, the rank as a medal image or as text. Tapping a like icon sets a shared
 * flag and calls parise. parise copies both flags into locals and clears them before sending, so
 * each response updates only the model chosen at send time. On a zero response code the liked
 * entry is replaced by a copy marked liked with its count raised by one, and every row is redrawn.
 */
package com.belvaren.tts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.MySugarRanking;
import com.belvaren.tts.bean.SugarRankingBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.CircleImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

/**
 * 血糖排行
 */
public class SugarRankingAdapter extends BaseAdapter {
	private Context context;
	private List<SugarRankingBean> list;
	/**
	 * Which model the next like should update. parise copies and clears both flags on entry.
	 */
	private boolean is_list = false;
	private boolean is_lists = false;
	/**
	 * Header entry drawn at row 0. If null, row 0 is still inflated but left unfilled. A
	 * successful like replaces it with a new object.
	 */
	private MySugarRanking lists;
	private LayoutInflater inflater;

	public SugarRankingAdapter(Context context, List<SugarRankingBean> list,
			MySugarRanking lists) {
		this.context = context;
		// The list is kept as passed, not copied, so parise's in-place edits change the caller's
		// list too.
		this.list = list;
		this.lists = lists;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One extra row for the header: 10 entries yield 11 rows, and an empty list yields 1.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused.
		View view = null;
		if (position == 0) {
			view = inflater.inflate(R.layout.sugar_ranking_item, null);
			final TextView tv_paiming_sugar = (TextView) view
					.findViewById(R.id.tv_paiming_sugar);
			ImageView im_paiming_sugar = (ImageView) view
					.findViewById(R.id.im_paiming_sugar);
			final ImageView im_xin_sugar = (ImageView) view
					.findViewById(R.id.im_xin_sugar);
			CircleImageView civ_seller_sugar = (CircleImageView) view
					.findViewById(R.id.civ_seller_sugar);
			TextView seller_name_sugar = (TextView) view
					.findViewById(R.id.seller_name_sugar);
			TextView seller_number = (TextView) view
					.findViewById(R.id.seller_number);
			TextView seller_number_sugar = (TextView) view
					.findViewById(R.id.seller_number_sugar);
			final TextView tv_xin_sugar = (TextView) view
					.findViewById(R.id.tv_xin_sugar);
			if (lists != null) {
				if (!TextUtils.isEmpty(lists.getHeadsmall())) {
					Glide.with(context).load(lists.getHeadsmall())
							.into(civ_seller_sugar);
				}
				// is_click must be non-null. "1" gives white text and the sugar_ranking_xin_s
				// icon, and anything else gives grey text and the plain icon.
				if (lists.getIs_click().equals("1")) {
					tv_xin_sugar.setTextColor(Color.rgb(255, 255, 255));
					im_xin_sugar
							.setImageResource(R.mipmap.sugar_ranking_xin_s);
				} else {
					tv_xin_sugar.setTextColor(Color.rgb(177, 177, 177));
					im_xin_sugar.setImageResource(R.mipmap.sugar_ranking_xin);
				}
				// The click count must parse as a decimal integer or parseInt throws: "42" shows
				// as is, "100" shows as "99+".
				if (Integer.parseInt(lists.getClick_count()) <= 99) {
					tv_xin_sugar.setText(lists.getClick_count());
				} else {
					tv_xin_sugar.setText("99+");
				}
				seller_name_sugar.setText(lists.getNickname());
				// seller_number shows the total and seller_number_sugar the average, in the header
				// and in list rows alike.
				seller_number.setText(lists.getTotal());
				seller_number_sugar.setText(lists.getAvg());
				// The later two calls override the first two. The header ends with the rank text
				// visible, the image invisible but still taking space, and the text set to the
				// sort value.
				tv_paiming_sugar.setVisibility(View.GONE);
				im_paiming_sugar.setVisibility(View.VISIBLE);
				tv_paiming_sugar.setVisibility(View.VISIBLE);
				im_paiming_sugar.setVisibility(View.INVISIBLE);
				tv_paiming_sugar.setText(lists.getSort());
				
				im_xin_sugar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Marks that the pending response should update the header model. parise
						// reads and clears the flag when it sends the request.
						is_lists = true;
						parise(lists.getId(), tv_paiming_sugar, 0);
					}
				});
			}
		} else {
			// The holder lives only for this call and is not attached to the view as a tag.
			ViewHolder holder = new ViewHolder();
			
			view = inflater.inflate(R.layout.sugar_ranking_item, null);
			holder.tv_paiming_sugar = (TextView) view
					.findViewById(R.id.tv_paiming_sugar);
			holder.im_paiming_sugar = (ImageView) view
					.findViewById(R.id.im_paiming_sugar);
			holder.im_xin_sugar = (ImageView) view
					.findViewById(R.id.im_xin_sugar);
			holder.civ_seller_sugar = (CircleImageView) view
					.findViewById(R.id.civ_seller_sugar);
			holder.seller_name_sugar = (TextView) view
					.findViewById(R.id.seller_name_sugar);
			holder.seller_number = (TextView) view
					.findViewById(R.id.seller_number);
			holder.seller_number_sugar = (TextView) view
					.findViewById(R.id.seller_number_sugar);
			holder.tv_xin_sugar = (TextView) view
					.findViewById(R.id.tv_xin_sugar);
			// Row n reads entry n-1 because row 0 is the header.
			if (!TextUtils.isEmpty(list.get(position - 1).getHeadsmall())) {
				Glide.with(context).load(list.get(position - 1).getHeadsmall()).into(holder.civ_seller_sugar);
			}
			if (list.get(position - 1).getIs_click().equals("1")) {
				holder.tv_xin_sugar.setTextColor(Color.rgb(255, 255, 255));
				holder.im_xin_sugar
						.setImageResource(R.mipmap.sugar_ranking_xin_s);
			} else {
				holder.tv_xin_sugar.setTextColor(Color.rgb(177, 177, 177));
				holder.im_xin_sugar.setImageResource(R.mipmap.sugar_ranking_xin);
			}
			if (Integer.parseInt(list.get(position - 1).getClick_count()) <= 99) {
				holder.tv_xin_sugar.setText(list.get(position - 1)
						.getClick_count());
			} else {
				holder.tv_xin_sugar.setText("99+");
			}
			holder.seller_name_sugar
					.setText(list.get(position - 1).getNickname());
			holder.seller_number.setText(list.get(position - 1).getTotal());
			holder.seller_number_sugar.setText(list.get(position - 1).getAvg());
			// Rows 1 to 3 each show one of three medal images. From row 4 on the text shows the
			// row number instead, so row 6 shows "6".
			holder.tv_paiming_sugar.setVisibility(View.GONE);
			holder.im_paiming_sugar.setVisibility(View.VISIBLE);
			if (position == 1) {
				holder.im_paiming_sugar
						.setImageResource(R.mipmap.glycemicseller_jin);
			} else if (position == 2) {
				holder.im_paiming_sugar
						.setImageResource(R.mipmap.glycemicseller_yin);
			} else if (position == 3) {
				holder.im_paiming_sugar
						.setImageResource(R.mipmap.glycemicseller_tong);
			} else {
				holder.tv_paiming_sugar.setVisibility(View.VISIBLE);
				holder.im_paiming_sugar.setVisibility(View.INVISIBLE);
				holder.tv_paiming_sugar.setText(position + "");
			}

			holder.im_xin_sugar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Set before parise, which copies it so the success handler replaces the entry
					// at position-1.
					is_list = true;
					parise(list.get(position - 1).getId(),
							holder.tv_paiming_sugar, position - 1);
				}
			});
		}
		return view;
	}

	// 点赞
	private void parise(final String id, final TextView tv, final int position) {
		// The dialog is shown before the network check. Each of the success and error code paths,
		// onFailure and the offline path stops it.
		final boolean forList = is_list;
		final boolean forLists = is_lists;
		is_list = false;
		is_lists = false;
		LodingDialog.getInstance().startLoding(context);
		if (NetWorkUtils.isConnected(context)) {
			// The third argument is "1" here, while the step ranking adapter sends "2" through the
			// same call.
			Api.rankingPraise(LoginManager.getInstance().getUserID(context),
					id, "1", new JsonResponseHandler() {
						@Override
						public void onFailure(int statusCode, String error_msg) {
							LodingDialog.getInstance().stopLoding();
							// Shows the handler's error message rather than a fixed string.
							ToastUtils.showToast(error_msg);
						}

						@Override
						public void onSuccess(int statusCode,
								ApiResponse apiResponse) {
							// Only a zero code counts as success, and any other code just shows
							// the server's message.
							if (apiResponse.getCode() == 0) {
								// Each request applies only the update whose flag was set when it
								// was sent.
								if (forList) {
									// The new bean copies id, average, avatar, nickname, phone and
									// total, sets is_click to "1" and raises the count by one, so
									// "7" becomes "8".
									SugarRankingBean be = new SugarRankingBean();
									be.setId(id);
									be.setIs_click("1");
									be.setAvg(list.get(position).getAvg());
									be.setClick_count((Integer.parseInt(list
											.get(position).getClick_count()) + 1)
											+ "");
									be.setHeadsmall(list.get(position)
											.getHeadsmall());
									be.setNickname(list.get(position)
											.getNickname());
									be.setPhone(list.get(position).getPhone());
									be.setTotal(list.get(position).getTotal());
									// Removing and re-adding at the same index keeps the entry's
									// place in the order.
									list.remove(position);
									list.add(position, be);
									is_list = false;
								}
								if (forLists) {
									// Unlike the list entry, the header copy also keeps sort, so
									// the rank text stays after redrawing.
									MySugarRanking myStepsRanking = new MySugarRanking();
									myStepsRanking.setAvg(lists.getAvg());
									myStepsRanking
											.setHeadsmall(lists.getHeadsmall());
									myStepsRanking.setId(id);
									myStepsRanking.setNickname(lists
											.getNickname());
									myStepsRanking.setClick_count((Integer
											.parseInt(lists.getClick_count()) + 1)
											+ "");
									myStepsRanking.setIs_click("1");
									myStepsRanking.setSort(lists.getSort());
									myStepsRanking.setPhone(lists.getPhone());
									myStepsRanking.setTotal(lists.getTotal());
									lists = myStepsRanking;
									is_lists = false;
								}
								// Redraws every row from the updated models, which is how the new
								// like state reaches the screen.
								notifyDataSetChanged();
								LodingDialog.getInstance().stopLoding();
								ToastUtils.showToast(apiResponse.getMessage());

							} else {
								LodingDialog.getInstance().stopLoding();
								ToastUtils.showToast(apiResponse.getMessage());
							}

						}
					}, context);
		} else {
			LodingDialog.getInstance().stopLoding();
			ToastUtils.showToast("网络异常");
		}
	}

	/**
	 * Holds the views found by id for one row while getView fills them.
	 */
	class ViewHolder {
		TextView tv_paiming_sugar;
		ImageView im_xin_sugar;
		CircleImageView civ_seller_sugar;
		TextView tv_xin_sugar;
		TextView seller_name_sugar;
		TextView seller_number;
		TextView seller_number_sugar;
		ImageView im_paiming_sugar;
	}
}
