/*
 * Shows one user's posts, picked by the uid given at construction, in a pull-to-refresh list that
 * pages through Api.getCommentSugar results. getData serves three cases: the first load,
 * pull-to-refresh (replace mode) and load-more (append mode). A "refresh_tangquan" broadcast calls
 * refresh(), which reloads page 1. All paths share mDatas, the page counter and the adapter, and
 * replace mode builds a new adapter over the same list. Tapping a row copies that post's fields
 * into an Intent for TangQuanDetailActivity and adds extras that depend on the post type, while a
 * scroll listener shows a back-to-top button.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.TangQuanAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.TangQuanBean;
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
 * Silences the lint rule for fragments without a no-argument constructor, since uid arrives only
 * through this constructor.
 */
@SuppressLint("ValidFragment")
public class TangQuanFragment3 extends BaseFragment implements View.OnClickListener, SmoothListView.ISmoothListViewListener {
	private SmoothListView listView;
	private TangQuanAdapter adapter;
	private List<TangQuanBean> mDatas;
	/**
	 * User whose posts are requested; it is sent with every call to Api.getCommentSugar.
	 */
	private String uid;
	private ImageView img_top;
	/**
	 * Page of the last request: it starts at 1, refresh and onRefresh reset it to 1, onLoadMore
	 * raises it, and a failed load-more lowers it again.
	 */
	private int page = 1;
	/**
	 * onRefresh sets this to true and onLoadMore sets it to false before passing it to getData;
	 * getData reads only its own parameter.
	 */
	private boolean isAdd = false;
	private TextView txt_no_them;

	public TangQuanFragment3(String uid) {
		super();
		this.uid = uid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tangquan, container, false);
		initView(view);
		initEvent();
		return view;
	}

	private void initView(View view) {
		// Registered here and unregistered in onDestroy, so the receiver lives from view creation
		// until the fragment is destroyed.
		IntentFilter intentFilter = new IntentFilter("refresh_tangquan");
		rootActivity.registerReceiver(refresh, intentFilter);
		img_top = (ImageView) view.findViewById(R.id.img_top);
		txt_no_them = (TextView) view.findViewById(R.id.txt_no_them);
		txt_no_them.setText("该用户还没有发表任何评论哦");
		listView = (SmoothListView) view.findViewById(R.id.listView);
		mDatas = new ArrayList<>();
		adapter = new TangQuanAdapter(rootActivity, mDatas);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The button appears once the last visible row index exceeds 9, for example at row
				// 10, and hides again above that.
				if (listView.getLastVisiblePosition() > 9)
					img_top.setVisibility(View.VISIBLE);
				else
					img_top.setVisibility(View.GONE);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(rootActivity, TangQuanDetailActivity.class);
				// Rows are read at position - 1 because the list's position 0 does not map to
				// mDatas, so mDatas.get(0) backs position 1.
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
				// Type "0" adds no extras beyond the common ones set above.
				if ("0".equals(mDatas.get(position - 1).getType())) {

				}
				if ("1".equals(mDatas.get(position - 1).getType())) {
					String[] imgs = mDatas.get(position - 1).getImages();
					String img = "";
					// An empty images array matches neither branch and leaves img empty.
					if (imgs.length == 1) {
						if (!TextUtils.isEmpty(imgs[0]))
							img = imgs[0];
					} else if (imgs.length > 1) {
						// join image urls with ';'
						for (int i = 1; i < imgs.length; i++) {
							img = img + ";" + imgs[i];
						}
						// For imgs = {a, b, c} the loop builds ";b;c", then the first url is
						// prepended, giving "a;b;c" with no leading separator.
						img = imgs[0] + img;
					}
					intent.putExtra("img", img);
				}
				if ("2".equals(mDatas.get(position - 1).getType())) {
					intent.putExtra("video_img", mDatas.get(position - 1).getVideo_img());
					intent.putExtra("video", mDatas.get(position - 1).getVideo());
				}
				if ("3".equals(mDatas.get(position - 1).getType())) {
					Gson gson = new Gson();
					// Glucose data is serialized to JSON with Gson and passed under "xuetang";
					// type 5 does the same with pressure data under "xueya".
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
		// The footer starts hidden and is shown only after the first successful response.
		listView.setGoneFootView(true);
		listView.setLoadMoreEnable(true);
		listView.setSmoothListViewListener(this);
		// The first load uses replace mode with page 1, which matches the field's initial value,
		// and shows no loading dialog.
		getData(1, true, false);
	}

	/**
	 * Always fetches page 1 and replaces the list, and resets page, so a later onLoadMore
	 * continues from page 2.
	 */
	private void refresh() {
		if (NetWorkUtils.isConnected(rootActivity)) {
			Api.getCommentSugar(uid, 1, new JsonResponseHandler() {
				@Override
				public void onFailure(int statusCode, String error_msg) {

				}

				@Override
				public void onSuccess(int state, ApiResponse response) {
					if (response.getCode() == 0) {
						List<TangQuanBean> list = JSON.parseArray(response.getData(), TangQuanBean.class);
						// An empty result swaps the list for the no-content text.
						if (list.size() > 0) {
							txt_no_them.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						} else {
							listView.setVisibility(View.GONE);
							txt_no_them.setVisibility(View.VISIBLE);
						}
						listView.setGoneFootView(false);
						listView.setLoadMoreEnable(true);
						page = 1;
						mDatas.clear();
						mDatas.addAll(list);
						listView.stopRefresh();
						// A new adapter is set instead of reusing the old one, and it wraps the
						// same mDatas list.
						adapter = new TangQuanAdapter(rootActivity, mDatas);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else
						ToastUtils.showToast(response.getMessage());
				}
			}, rootActivity);
		} else
			ToastUtils.showToast("网络不可用");
	}

	BroadcastReceiver refresh = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with the refresh_tangquan action reloads page 1.
			refresh();
		}
	};

	private void initEvent() {
		img_top.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_top:
			// Hides the button at once; afterwards the scroll listener sets its visibility from
			// the list position.
			listView.smoothScrollToPosition(0);
			img_top.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts from page 1 in replace mode.
		page = 1;
		isAdd = true;
		getData(page, isAdd, false);
	}

	@Override
	public void onLoadMore() {
		// Load-more advances the page before requesting; the counter is rolled back if the
		// request fails, but not if it returns nothing.
		page += 1;
		isAdd = false;
		getData(page, isAdd, false);
	}

	/**
	 * The page and isAdd parameters shadow the fields of the same name; the callbacks read
	 * these captured parameters.
	 */
	private void getData(int page, boolean isAdd, boolean isLoading) {
		if (NetWorkUtils.isConnected(rootActivity)) {
			if (isLoading)
				LodingDialog.getInstance().startLoding(rootActivity);
			Api.getCommentSugar(uid, page, new JsonResponseHandler() {
				@Override
				public void onFailure(int statusCode, String error_msg) {
					// Replace mode only ends the refresh animation. Append mode also undoes
					// onLoadMore's increment, and it must go through TangQuanFragment3.this
					// because the local page parameter shadows the field.
					if (isAdd) {
						listView.stopRefresh();
					} else {
						listView.stopLoadMore();
						TangQuanFragment3.this.page--;
					}
					ToastUtils.showToast(error_msg);
				}

				@Override
				public void onSuccess(int state, ApiResponse response) {
					if (isLoading)
						LodingDialog.getInstance().stopLoding();
					if (response.getCode() == 0) {
						// A non-zero code only shows the server message; stopRefresh and
						// stopLoadMore are not called then.
						List<TangQuanBean> list = JSON.parseArray(response.getData(), TangQuanBean.class);
						listView.setGoneFootView(false);
						// Replace mode clears and refills mDatas and sets the empty-state text.
						// Append mode adds rows to the end and leaves that text alone.
						if (isAdd) {
							if (list.size() > 0) {
								txt_no_them.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
							} else {
								txt_no_them.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
							listView.setLoadMoreEnable(true);
							mDatas.clear();
							mDatas.addAll(list);
							listView.stopRefresh();
							adapter = new TangQuanAdapter(rootActivity, mDatas);
							listView.setAdapter(adapter);
						} else {
							// An empty page appends nothing, and load-more stays enabled, so
							// further pulls keep incrementing page.
							mDatas.addAll(list);
							listView.stopLoadMore();
						}
						// Runs in both modes so the current adapter redraws after mDatas has
						// changed.
						adapter.notifyDataSetChanged();
					} else
						ToastUtils.showToast(response.getMessage());
				}
			}, rootActivity);
		} else
			ToastUtils.showToast("网络不可用");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView.
		rootActivity.unregisterReceiver(refresh);
	}
}
