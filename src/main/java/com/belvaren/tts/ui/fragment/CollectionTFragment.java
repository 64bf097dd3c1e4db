/*
 * Shows the signed-in user's collected posts in a paged list and opens a detail screen for a
 * tapped post. initView registers the refresh receiver, wires the list and scroll listeners, then
 * loads page 1 with a loading dialog. getData serves both the first load and load-more: it either
 * replaces mDatas and rebuilds the adapter, or appends to mDatas. refresh() reloads page 1 without
 * the dialog. The page field is shared between these paths, and onDestroy unregisters the receiver
 * registered in initView.
 */
package com.belvaren.tts.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.CollectionTAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.CollectionTBean;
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

/**
 * Shows the user's collected posts as a paged list; page 1 replaces the list, later pages append
 * to it. A "refresh_tangquan" broadcast reloads the first page into the list.
 */
@SuppressLint("ValidFragment")
public class CollectionTFragment extends BaseFragment implements View.OnClickListener, SmoothListView.ISmoothListViewListener {

	private SmoothListView listView;
	private List<CollectionTBean> mDatas;
	private CollectionTAdapter adapter;
	/**
	 * Back-to-top button; the scroll listener shows it and onClick hides it.
	 */
	private ImageView img_top;
	/**
	 * Page number of the last requested page; it starts at 1, onLoadMore raises it, and refresh
	 * and onRefresh set it back to 1.
	 */
	private int page = 1;
	/**
	 * Holds the mode last passed to getData; true means replace the list, false means append.
	 */
	private boolean isAdd = false;
	/**
	 * Empty-state text, shown only when a page-1 load returns no items.
	 */
	private TextView txt_no_collection;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tangquan, container, false);
		initView(view);
		initEvent();
		return view;
	}
	/**
	 * Registers the receiver that onDestroy unregisters, then ends by requesting page 1 in replace
	 * mode with the loading dialog.
	 */
	private void initView(View view) {
		IntentFilter intentFilter = new IntentFilter("refresh_tangquan");
		rootActivity.registerReceiver(refresh, intentFilter);
		img_top = (ImageView) view.findViewById(R.id.img_top);
		
		txt_no_collection = (TextView) view.findViewById(R.id.txt_no_collection);
		
		
		listView = (SmoothListView) view.findViewById(R.id.listView);
		mDatas = new ArrayList<CollectionTBean>();
		adapter = new CollectionTAdapter(rootActivity, mDatas);
		listView.setAdapter(adapter);
		// 监听内容改变的滑动
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The button appears once the last visible position is 10 or more; for example, at
				// position 9 it stays hidden.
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
				// The tapped position is lowered by one before indexing mDatas, so list position 1
				// reads mDatas index 0.
				intent.putExtra("headsmall", mDatas.get(position - 1).getResource().getHeadsmall());
				intent.putExtra("nickname", mDatas.get(position - 1).getResource().getNickname());
				intent.putExtra("disease_type", mDatas.get(position - 1).getResource().getDisease_type());
				intent.putExtra("type", mDatas.get(position - 1).getResource().getType());
				intent.putExtra("content", mDatas.get(position - 1).getResource().getContent());
				intent.putExtra("create_time", mDatas.get(position - 1).getCreate_time());
				intent.putExtra("id", mDatas.get(position - 1).getResource().getId());
	            intent.putExtra("user_id",mDatas.get(position - 1).getResource().getUser_id());
	            intent.putExtra("phone",mDatas.get(position - 1).getResource().getPhone());
	            intent.putExtra("tangbi",mDatas.get(position - 1).getResource().getTangbi());
				intent.putExtra("tangbi", mDatas.get(position - 1).getResource().getTangbi());
				intent.putExtra("is_collect", "1");
				if ("0".equals(mDatas.get(position - 1).getResource().getType())) {
				}
				if ("1".equals(mDatas.get(position - 1).getResource().getType())) {
					// Comma-separated image names are rejoined with semicolons: "a,b,c" builds
					// ";b;c" in the loop, then the first name is prefixed to give "a;b;c". A
					// single empty name leaves img as "".
					String[] imgs = mDatas.get(position-1).getResource().getImages().split(",");
					String img = "";
					if (imgs.length == 1) {
						if (!TextUtils.isEmpty(imgs[0])) {
							img = imgs[0];
						}
					} else {
						for (int i = 1; i < imgs.length; i++) {
							img = img + ";" + imgs[i];
						}
						img = imgs[0] + img;
					}
					intent.putExtra("img", img);
				}
				if ("2".equals(mDatas.get(position - 1).getResource().getType())) {
					intent.putExtra("video_img", mDatas.get(position - 1).getResource().getVideo_img());
					intent.putExtra("video", mDatas.get(position - 1).getResource().getVideo());
				}
				
				if ("3".equals(mDatas.get(position - 1).getResource().getType())) {
					final Gson gson = new Gson();
	                // The glucose object is turned into a JSON string with Gson so it can travel
	                // as a String extra.
	                final String xuetang = gson.toJson(mDatas.get(position - 1).getResource().getGlucose());
	                intent.putExtra("xuetang", xuetang);
				}
				
				if ("4".equals(mDatas.get(position - 1).getResource().getType())) {
					intent.putExtra("is_vote", mDatas.get(position - 1).getResource().getIf_vote());
					intent.putExtra("user_vote_id", mDatas.get(position - 1).getResource().getUser_vote_id());
					intent.putExtra("vote", mDatas.get(position - 1).getResource().getVote());
					Log.e("vote", "投票内容--" + mDatas.get(position - 1).getResource().getVote().toString());
				}
				rootActivity.startActivity(intent);
			}
		});
		// The footer stays hidden until the first successful response, load-more is on, and
		// pull-to-refresh is switched off.
		listView.setGoneFootView(true);
		listView.setLoadMoreEnable(true);
		listView.setSmoothListViewListener(this);
		listView.setRefreshEnable(false);
		getData(1, true, true);
	}
	 BroadcastReceiver refresh = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refresh();
			}
		};

	/**
	 * Reloads the first page and replaces the whole list with it, resetting page to 1.
	 * Failures are ignored.
	 */
	private void  refresh() {
		if (NetWorkUtils.isConnected(rootActivity)) {
			// Always asks for page 1 and never shows the loading dialog, unlike the first call
			// made through getData.
			Api.getCollection(LoginManager.getInstance().getUserID(rootActivity), 1, 3, new JsonResponseHandler() {

				@Override
				public void onFailure(int statusCode, String error_msg) {
				}
				@Override
				public void onSuccess(int state, ApiResponse apiResponse) {
					if (apiResponse.getCode() == 0) {
						List<CollectionTBean> list = JSON.parseArray(apiResponse.getData(), CollectionTBean.class);
						
						if (list.size()>0) {
							// "collection_complete" is broadcast only when the first page has at
							// least one item.
							Intent intent = new Intent("collection_complete");
							rootActivity.sendBroadcast(intent);
							txt_no_collection.setVisibility(View.GONE);
						}else {
							txt_no_collection.setVisibility(View.VISIBLE);
						}
						
						listView.setGoneFootView(false);
						listView.setLoadMoreEnable(true);
			
						mDatas.clear();
						mDatas.addAll(list);
						page = 1;
						listView.stopRefresh();
						// A new adapter is built over the same mDatas list and set on the view.
						adapter = new CollectionTAdapter(rootActivity, mDatas);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.showToast(apiResponse.getMessage());
					}
				}
			}, rootActivity);
		} else {
			ToastUtils.showToast("网络不可用");
		}
		
	}
	
	private void initEvent() {
		img_top.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Scrolls back to the top and hides the button; onScroll shows it again once the list
		// passes the threshold.
		switch (v.getId()) {
		case R.id.img_top:
			listView.smoothScrollToPosition(0);
			img_top.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	@Override
	public void onRefresh() {
		page = 1;
		isAdd = true;
		getData(page, isAdd, false);
	}
	@Override
	public void onLoadMore() {
		// page is a page number, not a size. It is stepped back if the request fails, so a
		// failed page is asked for again on the next load.
		page++;
		isAdd = false;
		getData(page, isAdd, false);
	}
	/**
	 * isAdd true clears mDatas and resets the adapter; false appends the page. isLoading controls
	 * the modal dialog, which both onSuccess and onFailure close.
	 */
	private void getData(int page, final boolean isAdd, final boolean isLoading) {
		if (NetWorkUtils.isConnected(rootActivity)) {
			if (isLoading) {
				LodingDialog.getInstance().startLoding(rootActivity);
			}
			// The page parameter shadows the field, so the failure handler goes through
			// CollectionTFragment.this to change the field.
			Api.getCollection(LoginManager.getInstance().getUserID(rootActivity), page, 3, new JsonResponseHandler() {

				@Override
				public void onFailure(int statusCode, String error_msg) {
					if (isLoading) {
						LodingDialog.getInstance().stopLoding();
					}
					listView.stopRefresh();
					listView.stopLoadMore();
					if (!isAdd) {
						CollectionTFragment.this.page--;
					}
					ToastUtils.showToast(error_msg);
				}
				@Override
				public void onSuccess(int state, ApiResponse apiResponse) {
					if (isLoading) {
						LodingDialog.getInstance().stopLoding();
					}
					if (apiResponse.getCode() == 0) {
						List<CollectionTBean> list = JSON.parseArray(apiResponse.getData(), CollectionTBean.class);
						
						// The footer is shown after every successful response, in both modes.
						listView.setGoneFootView(false);
						if (isAdd) {
							if (list.size()>0) {
								Intent intent = new Intent("collection_complete");
								rootActivity.sendBroadcast(intent);
								txt_no_collection.setVisibility(View.GONE);
							}else {
								txt_no_collection.setVisibility(View.VISIBLE);
							}
							listView.setLoadMoreEnable(true);
							mDatas.clear();
							mDatas.addAll(list);
							listView.stopRefresh();
							adapter = new CollectionTAdapter(rootActivity, mDatas);
							listView.setAdapter(adapter);
						} else {
							// Append mode adds to the list the current adapter already holds, so
							// notifyDataSetChanged is enough to show the new rows.
							mDatas.addAll(list);
							listView.stopLoadMore();
						}
						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.showToast(apiResponse.getMessage());
					}
				}
			}, rootActivity);
		} else {
			// Without a connection no request is sent and no dialog is opened.
			ToastUtils.showToast("网络不可用");
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initView.
		rootActivity.unregisterReceiver(refresh);
	}

}
