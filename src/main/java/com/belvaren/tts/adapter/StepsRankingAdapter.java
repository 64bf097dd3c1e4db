/*
 * Backs a step-count ranking list in which row 0 shows the MyStepsRanking passed to the
 * constructor and each later row n shows entry n-1 of the list. Each row shows an avatar,
 * nickname, step count, like count and rank. The rank is either a medal image or text. Tapping a
 * row's like icon sets one of two shared flags and calls parise. On a zero response code, parise
 * swaps in a copy of the liked entry with is_click "1" and its count raised by one, then redraws
 * every row.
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
import com.belvaren.tts.bean.MyStepsRanking;
import com.belvaren.tts.bean.StepsRankingBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.CircleImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

/**
 * 步数排行
 */
public class StepsRankingAdapter extends BaseAdapter {
	private Context context;
	private List<StepsRankingBean> list;

	private LayoutInflater inflater;
	/**
	 * Header entry drawn at row 0. If null, row 0 is still inflated but left unfilled. A
	 * successful like replaces it with a new object.
	 */
	private MyStepsRanking lists;
	/**
	 * is_list and is_lists tell parise's response handler which model to update. They are read
	 * when the response arrives, not when the request is sent.
	 */
	private boolean is_list = false;
	private boolean is_lists = false;

	/**
	 * The list is kept as passed, not copied, so parise's in-place edits change the caller's list
	 * too.
	 */
	public StepsRankingAdapter(Context context, List<StepsRankingBean> list,
			MyStepsRanking lists) {
		this.context = context;
		this.lists = lists;
		this.list = list;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// One extra row for the header: a list of 10 entries yields 11 rows, and an empty list
		// still yields 1.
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
		// A new row is inflated on every call and convertView is not reused, so each row is built
		// from scratch.
		View view = null;
		if (position == 0) {
			view = inflater.inflate(R.layout.steps_ranking_item, null);
			final TextView tv_paiming_steps = (TextView) view
					.findViewById(R.id.tv_paiming_steps);
			ImageView im_paiming_steps = (ImageView) view
					.findViewById(R.id.im_paiming_steps);
			final ImageView im_xin_steps = (ImageView) view
					.findViewById(R.id.im_xin_steps);
			CircleImageView civ_seller_steps = (CircleImageView) view
					.findViewById(R.id.civ_seller_steps);
			TextView seller_name_steps = (TextView) view
					.findViewById(R.id.seller_name_steps);
			TextView seller_number_steps = (TextView) view
					.findViewById(R.id.seller_number_steps);
			final TextView tv_xin_steps = (TextView) view
					.findViewById(R.id.tv_xin_steps);
			if (lists != null) {
				if (!TextUtils.isEmpty(lists.getHeadsmall())) {
					Glide.with(context).load(lists.getHeadsmall())
							.into(civ_seller_steps);
				}
				// is_click must be non-null. The value "1" gives white text and the
				// sugar_ranking_xin_s icon, and any other value gives grey text and the plain
				// icon.
				if (lists.getIs_click().equals("1")) {
					tv_xin_steps.setTextColor(Color.rgb(255, 255, 255));
					im_xin_steps
							.setImageResource(R.mipmap.sugar_ranking_xin_s);
				} else {
					tv_xin_steps.setTextColor(Color.rgb(177, 177, 177));
					im_xin_steps.setImageResource(R.mipmap.sugar_ranking_xin);
				}
				// The click count must parse as a decimal integer or parseInt throws. For example,
				// "42" is shown as is, while "100" becomes "99+".
				if (Integer.parseInt(lists.getClick_count()) <= 99) {
					tv_xin_steps.setText(lists.getClick_count());
				} else {
					tv_xin_steps.setText("99+");
				}
				seller_name_steps.setText(lists.getNickname());
				seller_number_steps.setText(lists.getStep());
				// The next two calls override the first two. The header ends with the rank text
				// visible, the rank image invisible but still taking space, and the text set to
				// the sort value.
				tv_paiming_steps.setVisibility(View.GONE);
				im_paiming_steps.setVisibility(View.VISIBLE);
				tv_paiming_steps.setVisibility(View.VISIBLE);
				im_paiming_steps.setVisibility(View.INVISIBLE);
				tv_paiming_steps.setText(lists.getSort());
				 
				im_xin_steps.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This flag tells the response handler which model to update. It is
						// cleared when the request completes, whether or not it succeeds.
						is_lists = true;
						// The 0 passed here is not used for the header, because the is_lists
						// branch in parise reads lists directly.
						parise(lists.getId(), tv_paiming_steps, 0);
					}
				});
			}
 
 
		} else {
			// The holder lives only for this call and is not attached to the view as a tag.
			ViewHolder holder = new ViewHolder();
			view = inflater.inflate(R.layout.steps_ranking_item, null);
			holder.tv_paiming_steps = (TextView) view
					.findViewById(R.id.tv_paiming_steps);
			holder.im_paiming_steps = (ImageView) view
					.findViewById(R.id.im_paiming_steps);
			holder.im_xin_steps = (ImageView) view
					.findViewById(R.id.im_xin_steps);
			holder.civ_seller_steps = (CircleImageView) view
					.findViewById(R.id.civ_seller_steps);
			holder.seller_name_steps = (TextView) view
					.findViewById(R.id.seller_name_steps);
			holder.seller_number_steps = (TextView) view
					.findViewById(R.id.seller_number_steps);
			holder.tv_xin_steps = (TextView) view
					.findViewById(R.id.tv_xin_steps);
			// Row n reads entry n-1 because row 0 is the header.
			if (!TextUtils.isEmpty(list.get(position - 1).getHeadsmall())) {
				Glide.with(context).load(list.get(position - 1).getHeadsmall())
						.into(holder.civ_seller_steps);
			}
			if (list.get(position - 1).getIs_click().equals("1")) {
 
				holder.tv_xin_steps.setTextColor(Color.rgb(255, 255, 255));
				holder.im_xin_steps
						.setImageResource(R.mipmap.sugar_ranking_xin_s);
			} else {
				holder.tv_xin_steps.setTextColor(Color.rgb(177, 177, 177));
				holder.im_xin_steps.setImageResource(R.mipmap.sugar_ranking_xin);
			}
			if (Integer.parseInt(list.get(position - 1).getClick_count()) <= 99) {
				holder.tv_xin_steps.setText(list.get(position - 1)
						.getClick_count());
			} else {
				holder.tv_xin_steps.setText("99+");
			}
			holder.seller_name_steps
					.setText(list.get(position - 1).getNickname());
			holder.seller_number_steps.setText(list.get(position - 1).getStep());
			// The medal image is the default. Rows 1 to 3 each set one of three images, and from
			// row 4 on the text shows instead, with the row number as rank: row 5 shows "5".
			holder.tv_paiming_steps.setVisibility(View.GONE);
			holder.im_paiming_steps.setVisibility(View.VISIBLE);
			if (position == 1) {
				holder.im_paiming_steps
						.setImageResource(R.mipmap.glycemicseller_jin);
			} else if (position == 2) {
				holder.im_paiming_steps
						.setImageResource(R.mipmap.glycemicseller_yin);
			} else if (position == 3) {
				holder.im_paiming_steps
						.setImageResource(R.mipmap.glycemicseller_tong);
			} else {
				holder.tv_paiming_steps.setVisibility(View.VISIBLE);
				holder.im_paiming_steps.setVisibility(View.INVISIBLE);
				holder.tv_paiming_steps.setText(position + "");
			}
 
			holder.im_xin_steps.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Set before parise so its success handler replaces the entry at position-1 in
					// list.
					is_list = true;
					parise(list.get(position - 1).getId(),
							holder.tv_paiming_steps, position - 1);
				}
			});
		}
		return view;
	}
 
 
 

	// 点赞
	private void parise(final String id, final TextView tv, final int position) {
		// The loading dialog is started before the connectivity check, so every branch below must
		// stop it, onFailure included.
		LodingDialog.getInstance().startLoding(context);
		if (NetWorkUtils.isConnected(context)) {
			// The third argument is "2" here, while the sugar ranking adapter sends "1" through
			// the same call.
			Api.rankingPraise(LoginManager.getInstance().getUserID(context),
					id, "2", new JsonResponseHandler() {
						@Override
						public void onFailure(int statusCode, String error_msg) {
							is_list = false;
							is_lists = false;
							LodingDialog.getInstance().stopLoding();
							ToastUtils.showToast("网络异常");
						}

						@Override
						public void onSuccess(int statusCode,
								ApiResponse apiResponse) {
							// Only a zero code counts as success. Any other code clears both flags
							// and shows the server's message.
							if (apiResponse.getCode() == 0) {
								if (is_list) {
									// The new bean copies id, step, avatar, nickname and phone,
									// sets is_click to "1" and raises the count by one, so "7"
									// becomes "8".
									StepsRankingBean be = new StepsRankingBean();
									be.setId(id);
									be.setIs_click("1");
									be.setClick_count((Integer.parseInt(list
											.get(position).getClick_count()) + 1)
											+ "");
									be.setStep(list.get(position).getStep());
									be.setHeadsmall(list.get(position)
											.getHeadsmall());
									be.setNickname(list.get(position)
											.getNickname());
									be.setPhone(list.get(position).getPhone());
									// Removing and re-adding at the same index keeps the entry's
									// place in the order.
									list.remove(position);
									list.add(position, be);
									is_list = false;
								}
								if (is_lists) {
									// Sort is copied so the header's rank text stays, and phone is
									// not set on the new object.
									MyStepsRanking myStepsRanking = new MyStepsRanking();
									myStepsRanking.setId(id);
									myStepsRanking.setIs_click("1");
									myStepsRanking.setClick_count((Integer
											.parseInt(lists.getClick_count()) + 1)
											+ "");
									myStepsRanking.setStep(lists.getStep());
									myStepsRanking.setSort(lists.getSort());
									myStepsRanking.setHeadsmall(lists
											.getHeadsmall());
									myStepsRanking.setNickname(lists
											.getNickname());
									lists = myStepsRanking;
									is_lists = false;
								}
								// Redraws every row from the updated models, which is how the new
								// like state reaches the screen.
								notifyDataSetChanged();
								LodingDialog.getInstance().stopLoding();
								ToastUtils.showToast(apiResponse.getMessage());
 
							} else {
								is_list = false;
								is_lists = false;
								LodingDialog.getInstance().stopLoding();
								ToastUtils.showToast(apiResponse.getMessage());
							}

						}
					}, context);
		} else {
			is_list = false;
			is_lists = false;
			LodingDialog.getInstance().stopLoding();
			ToastUtils.showToast("网络异常");
		}
	}

	/**
	 * Holds the views found by id for one row while getView fills them.
	 */
	class ViewHolder {
		TextView tv_paiming_steps;
		ImageView im_paiming_steps;
		ImageView im_xin_steps;
		CircleImageView civ_seller_steps;
		TextView tv_xin_steps;
		TextView seller_name_steps;
 		TextView seller_number_steps;
	}
}
