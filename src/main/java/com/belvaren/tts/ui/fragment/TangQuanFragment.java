/*
 * Shows a paged feed of TangQuanBean posts in a SmoothListView and opens TangQuanDetailActivity
 * for a tapped post. Every fetch goes through Api.tangQuan with 10 items per page and the current
 * requestType, which is 1 or 2. getData does the first load and reloads after a "refresh_delete"
 * broadcast. Pull-to-refresh uses getRefreshData, load-more uses getMoreData, and a
 * "refresh_tangquan" broadcast uses refresh(). All of them share mDatas, adapter, page,
 * requestType and firstId. When a refresh brings back the same first item as firstId, the feed
 * switches request type and resetData reloads page 1.
 */
package com.belvaren.tts.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.TangQuanAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.TangQuanBean;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.framwork.ListDataSave;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.TangQuanDetailActivity;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TangQuanFragment extends BaseFragment implements View.OnClickListener,
		SmoothListView.ISmoothListViewListener {
	private SmoothListView listView;
	/**
	 * Current page for load-more. It starts at 1, is set back to 1 on pull-to-refresh and
	 * broadcast refresh, and steps back by one when a load-more request fails.
	 */
	private int page = 1;
	private TangQuanAdapter adapter;
	private List<TangQuanBean> mDatas;
	/**
	 * Mirrors the replace (true) or append (false) choice made by the last refresh or load-more
	 * call. The request methods use their own parameter of the same name.
	 */
	private boolean isAdd = false;
	/**
	 * Id of the first item of the last page stored by getData or resetData. Refreshes compare
	 * their first item against it to decide whether to reload with the other request type.
	 */
	private String firstId = "";
	/**
	 * Used only by the refresh broadcast, which sets the SUBMIT_DATA_IN_BACKGROUND_TANGQUAN entry
	 * to an empty string.
	 */
	private ListDataSave save;
	/**
	 * Passed to every paged request except refresh(), which always sends 1. getRefreshData
	 * switches it between 1 and 2.
	 */
	private int requestType = 1;
	/**
	 * Back-to-top button. The scroll listener shows or hides it, and a click scrolls the list to
	 * the top.
	 */
	private ImageView img_top;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tangquan, container, false);
		initView(view);
		initEvent();
		return view;
	}

	/**
	 * Builds the empty list and adapter, wires the list listeners, registers both broadcast
	 * receivers and starts the first load with the blocking dialog. It runs on every onCreateView.
	 */
	private void initView(View view) {
		listView = (SmoothListView) view.findViewById(R.id.listView);
		img_top = (ImageView) view.findViewById(R.id.img_top);
		mDatas = new ArrayList<>();
		adapter = new TangQuanAdapter(rootActivity, mDatas);
		listView.setAdapter(adapter);
		save = new ListDataSave(rootActivity);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Shows the button once a row past index 9 is visible, that is, once the list
                // scrolls beyond the first page of 10. Example: last visible position 10 shows it,
                // 9 hides it.
                if (listView.getLastVisiblePosition() > 9) {
                    img_top.setVisibility(View.VISIBLE);
                } else {
                    img_top.setVisibility(View.GONE);
                }
            }
        });

       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(rootActivity, TangQuanDetailActivity.class);
				// The click position is one ahead of the mDatas index, so position - 1 picks the
				// bean that was tapped.
				intent.putExtra("headsmall", mDatas.get(position - 1).getHeadsmall());
				intent.putExtra("nickname", mDatas.get(position - 1).getNickname());
				intent.putExtra("disease_type", mDatas.get(position - 1).getDisease_type());
				intent.putExtra("type", mDatas.get(position - 1).getType());
				intent.putExtra("content", mDatas.get(position - 1).getContent());
				intent.putExtra("create_time", mDatas.get(position - 1).getCreate_time());
				intent.putExtra("id", mDatas.get(position - 1).getId());
				intent.putExtra("user_id", mDatas.get(position - 1).getUser_id());
				intent.putExtra("phone", mDatas.get(position - 1).getPhone());
				intent.putExtra("tangbi", mDatas.get(position - 1).getTangbi());
				intent.putExtra("is_collect", mDatas.get(position - 1).getIs_collect());
				// The remaining extras depend on the post type. Each string from "0" to "5" and
				// "7" has its own block, and type "0" adds nothing.
				if ("0".equals(mDatas.get(position - 1).getType())) {
				}
				if ("1".equals(mDatas.get(position - 1).getType())) {
					// Joins the image URLs with ";". Example: ["a","b","c"] gives ";b;c" in the
					// loop, then "a" is put in front to make "a;b;c". A single empty entry or an
					// empty array gives "".
					String[] strs = mDatas.get(position - 1).getImages();
					String str = "";
					if (strs.length == 1) {
						if (!TextUtils.isEmpty(strs[0]))
							str = strs[0];
					} else if (strs.length > 1) {
						for (int i = 1; i < strs.length; i++) {
							str = str + ";" + strs[i];
						}
						str = strs[0] + str;
					}
					intent.putExtra("img", str);
				}
				if ("2".equals(mDatas.get(position - 1).getType())) {
					intent.putExtra("video_img", mDatas.get(position - 1).getVideo_img());
					intent.putExtra("video", mDatas.get(position - 1).getVideo());
				}
				if ("3".equals(mDatas.get(position - 1).getType())) {
					// Glucose data is sent as a JSON string made by Gson. The blood pressure block
					// for type "5" does the same under the "xueya" key.
					Gson gson = new Gson();
					String xuetang = gson.toJson(mDatas.get(position - 1).getGlucose());
					intent.putExtra("xuetang", xuetang);
				}
				if ("4".equals(mDatas.get(position - 1).getType())) {
					intent.putExtra("is_vote", mDatas.get(position - 1).getIf_vote());
					intent.putExtra("user_vote_id", mDatas.get(position - 1).getUser_vote_id());
					intent.putExtra("vote", mDatas.get(position - 1).getVote());
				}
				if ("5".equals(mDatas.get(position - 1).getType())) {
					Gson gson = new Gson();
					String xuetang = gson.toJson(mDatas.get(position - 1).getPress());
					intent.putExtra("xueya", xuetang);
				}
				if ("7".equals(mDatas.get(position - 1).getType())) {
					intent.putExtra("content_text", mDatas.get(position - 1).getContent_text());
				}
				startActivity(intent);
			}
		});
		// The footer stays hidden until a response has more than one item. setGoneFootView(false)
		// is only ever called from the response handlers.
		listView.setGoneFootView(true);
		listView.setLoadMoreEnable(true);
		listView.setSmoothListViewListener(this);

		// These receivers must be unregistered in onDestroy. Otherwise the activity keeps
		// references to this fragment after it is destroyed.
		IntentFilter intentFilter = new IntentFilter("refresh_tangquan");
		rootActivity.registerReceiver(refresh, intentFilter);

		IntentFilter intentFilter2 = new IntentFilter("refresh_delete");
		rootActivity.registerReceiver(refreshDelete, intentFilter2);

		getData(1, true, true);
	}

	/**
	 * Clears the saved background-submit entry, then reloads page 1 through refresh(), which also
	 * resets page and requestType to 1.
	 */
	BroadcastReceiver refresh = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			save.setData(Constant.SUBMIT_DATA_IN_BACKGROUND_TANGQUAN, "");
			refresh();
		}
	};
	BroadcastReceiver refreshDelete = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads page 1 in replace mode with the blocking dialog, as the first load does.
			getData(1, true, true);
		}
	};

	private void initEvent() {
		img_top.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_top:
			listView.smoothScrollToPosition(0);
			// The button is hidden at once, and the scroll listener shows it again if the list is
			// scrolled past row 9.
			img_top.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh always reloads page 1 and replaces the list. It shows no dialog, because
		// the list's own refresh header is already visible.
		page = 1;
		isAdd = true;
		getRefreshData(page, isAdd, false);
	}

	@Override
	public void onLoadMore() {
		// Load-more moves to the next page and appends, because isAdd is false. The page counter
		// is rolled back if the request fails.
		page++;
		isAdd = false;
		getMoreData(page, isAdd, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters both receivers that initView registered on rootActivity.
		rootActivity.unregisterReceiver(refresh);
		rootActivity.unregisterReceiver(refreshDelete);
	}

	/**
	 * page is the page number sent to the server with 10 items per page. isAdd true replaces
	 * mDatas, false appends to it. isLoading controls the blocking dialog.
	 */
	private void getData(int page, final boolean isAdd, final boolean isLoading) {
		if (NetWorkUtils.isConnected(rootActivity)) {
			if (isLoading)
				LodingDialog.getInstance().startLoding(rootActivity);
			// Sends the user id, page, 0, page size 10 and requestType. The reply is handled on
			// the callback that Api.tangQuan uses.
			Api.tangQuan(LoginManager.getInstance().getUserID(rootActivity), page, 0, 10, requestType,
					new JsonResponseHandler() {

						@Override
						public void onSuccess(int state, ApiResponse apiResponse) {
							if (isLoading)
								LodingDialog.getInstance().stopLoding();
							if (apiResponse.getCode() == 0) {
								List<TangQuanBean> list = JSON.parseArray(apiResponse.getData(), TangQuanBean.class);
								// firstId takes the first item's id from every non-empty page that
								// arrives here, appended pages included.
								if (!list.isEmpty())
									firstId = list.get(0).getId();
								if (list.size() > 1)
									listView.setGoneFootView(false);
								if (isAdd) {
									listView.setLoadMoreEnable(true);
									mDatas.clear();
									mDatas.addAll(list);
									listView.stopRefresh();
									// In replace mode a new adapter is built over the same mDatas
									// and set on the list, so the notifyDataSetChanged below goes
									// to that new adapter.
									adapter = new TangQuanAdapter(rootActivity, mDatas);
									listView.setAdapter(adapter);
								} else {
									mDatas.addAll(list);
									listView.stopLoadMore();
								}
								adapter.notifyDataSetChanged();
							} else {
								ToastUtils.showToast(apiResponse.getMessage());
							}
						}

						@Override
						public void onFailure(int statusCode, String error_msg) {
							if (isLoading)
								LodingDialog.getInstance().stopLoding();
							ToastUtils.showToast(error_msg);
						}
					}, rootActivity);
		} else {
			ToastUtils.showToast("网络不可用");
		}
	}

	/**
	 * Refresh variant of getData. It reads firstId but does not update it, and on failure it only
	 * stops the refresh header and shows the error.
	 */
	private void getRefreshData(int page, final boolean isAdd, final boolean isLoading) {
		if (NetWorkUtils.isConnected(rootActivity)) {
			if (isLoading)
				LodingDialog.getInstance().startLoding(rootActivity);
			Api.tangQuan(LoginManager.getInstance().getUserID(rootActivity), page, 0, 10, requestType,
					new JsonResponseHandler() {

						@Override
						public void onSuccess(int statusCode, ApiResponse apiResponse) {
							super.onSuccess(statusCode, apiResponse);
							if (isLoading)
								LodingDialog.getInstance().stopLoding();
							if (apiResponse.getCode() == 0) {
								List<TangQuanBean> list = JSON.parseArray(apiResponse.getData(), TangQuanBean.class);
								if (list.size() > 1)
									listView.setGoneFootView(false);
								if (isAdd) {
									listView.setLoadMoreEnable(true);
									mDatas.clear();
									mDatas.addAll(list);
									listView.stopRefresh();
									adapter = new TangQuanAdapter(rootActivity, mDatas);
									listView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									// Same first item as before: switch the request type and reload
									if (!TextUtils.isEmpty(firstId) && !list.isEmpty()
											&& firstId.equals(list.get(0).getId())) {
										// Example: requestType is 1 and the refreshed first id
										// equals firstId, so it becomes 2 and resetData(2) reloads
										// page 1 with type 2. A later match switches it back to 1.
										if (requestType == 1) {
											requestType = 2;
										} else {
											requestType = 1;
										}
										resetData(requestType);
									}
								} else {
									mDatas.addAll(list);
									listView.stopLoadMore();
									adapter.notifyDataSetChanged();
								}
							} else {
								ToastUtils.showToast(apiResponse.getMessage());
							}
						}

						@Override
						public void onFailure(int statusCode, String error_msg) {
							listView.stopRefresh();
							ToastUtils.showToast(error_msg);
						}
					}, rootActivity);
		} else {
			ToastUtils.showToast("网络不可用");
		}
	}

	/**
	 * Load-more variant of getData. On failure it closes the load-more footer and undoes the page
	 * increment from onLoadMore, without a toast.
	 */
	private void getMoreData(int page, final boolean isAdd, final boolean isLoading) {
		if (NetWorkUtils.isConnected(rootActivity)) {
			if (isLoading)
				LodingDialog.getInstance().startLoding(rootActivity);
			Api.tangQuan(LoginManager.getInstance().getUserID(rootActivity), page, 0, 10, requestType,
					new JsonResponseHandler() {

						@Override
						public void onSuccess(int statusCode, ApiResponse apiResponse) {
							super.onSuccess(statusCode, apiResponse);
							if (isLoading)
								LodingDialog.getInstance().stopLoding();
							if (apiResponse.getCode() == 0) {
								List<TangQuanBean> list = JSON.parseArray(apiResponse.getData(), TangQuanBean.class);
								if (list.size() > 1)
									listView.setGoneFootView(false);
								if (isAdd) {
									listView.setLoadMoreEnable(true);
									mDatas.clear();
									mDatas.addAll(list);
									listView.stopRefresh();
									adapter = new TangQuanAdapter(rootActivity, mDatas);
									listView.setAdapter(adapter);
								} else {
									mDatas.addAll(list);
									listView.stopLoadMore();
								}
								adapter.notifyDataSetChanged();
							} else {
								ToastUtils.showToast(apiResponse.getMessage());
							}
						}

						@Override
						public void onFailure(int statusCode, String error_msg) {
							listView.stopLoadMore();
							// The parameter page hides the field, so the field is named through
							// TangQuanFragment.this. Example: a failed request for page 3 sets the
							// field back to 2, and the next load-more asks for page 3 again.
							TangQuanFragment.this.page--;
						}
					}, rootActivity);
		} else {
			ToastUtils.showToast("网络不可用");
		}
	}

	/**
	 * Reloads page 1 with type 1 and replaces the list. It does not change firstId, and failures
	 * are ignored.
	 */
	private void refresh() {
		page = 1;
		requestType = 1;
		if (NetWorkUtils.isConnected(rootActivity)) {
			Api.tangQuan(LoginManager.getInstance().getUserID(rootActivity), 1, 0, 10, 1, new JsonResponseHandler() {

				@Override
				public void onSuccess(int statusCode, ApiResponse apiResponse) {
					super.onSuccess(statusCode, apiResponse);
					if (apiResponse.getCode() == 0) {
						List<TangQuanBean> list = JSON.parseArray(apiResponse.getData(), TangQuanBean.class);
						listView.setGoneFootView(false);
						listView.setLoadMoreEnable(true);
						mDatas.clear();
						mDatas.addAll(list);
						listView.stopRefresh();
						adapter = new TangQuanAdapter(rootActivity, mDatas);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// requestType was set to 1 above, so a matching first id reloads type 1
						// again through resetData, which then updates firstId.
						if (!TextUtils.isEmpty(firstId) && !list.isEmpty()
								&& firstId.equals(list.get(0).getId())) {
							resetData(requestType);
						}
					} else {
						ToastUtils.showToast(apiResponse.getMessage());
					}
				}

				@Override
				public void onFailure(int statusCode, String error_msg) {

				}
			}, rootActivity);
		} else {
			ToastUtils.showToast("网络不可用");
		}
	}

	/**
	 * The parameter hides the field of the same name. Callers pass the field, so the request uses
	 * whatever type is current.
	 */
	private void resetData(int requestType) {
		if (NetWorkUtils.isConnected(rootActivity)) {
			Api.tangQuan(LoginManager.getInstance().getUserID(rootActivity), 1, 0, 10, requestType,
					new JsonResponseHandler() {

						@Override
						public void onSuccess(int statusCode, ApiResponse apiResponse) {
							super.onSuccess(statusCode, apiResponse);
							if (apiResponse.getCode() == 0) {
								List<TangQuanBean> list = JSON.parseArray(apiResponse.getData(), TangQuanBean.class);
								// Stores the new first id, so the next refresh compares against
								// the first item loaded for this request type.
								if (!list.isEmpty())
									firstId = list.get(0).getId();
								if (list.size() > 1)
									listView.setGoneFootView(false);
								listView.setLoadMoreEnable(true);
								mDatas.clear();
								mDatas.addAll(list);
								listView.stopRefresh();
								adapter = new TangQuanAdapter(rootActivity, mDatas);
								listView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							} else {
								ToastUtils.showToast(apiResponse.getMessage());
							}
						}

						@Override
						public void onFailure(int statusCode, String error_msg) {

						}
					}, rootActivity);
		} else {
			ToastUtils.showToast("网络不可用");
		}
	}
}
