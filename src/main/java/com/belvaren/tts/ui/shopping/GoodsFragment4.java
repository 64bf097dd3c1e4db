/*
 * Lists the goods of a fourth category with pull-to-refresh and paging, caching the newest server
 * response for use offline and opening a details screen on tap. A refresh always asks for page 1
 * and replaces mData; a load-more asks for the next page and appends. stopLoading is the shared
 * exit for any request that returns no page, ending the spinner and, for load-more, undoing the
 * page increment.
 */
package com.belvaren.tts.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.GoodsFourAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.GoodsBean;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.chat.db.ACache;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.GoodsDetailsActivity;
import com.belvaren.tts.ui.fragment.BaseFragment;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment4 extends BaseFragment implements SmoothListView.ISmoothListViewListener,
		AdapterView.OnItemClickListener {

	private SmoothListView goods_list;
	private List<GoodsBean> mData;
	private GoodsFourAdapter adapter;
	/**
	 * Last page number requested; getData receives it as a parameter, so the field matters only to
	 * onRefresh, onLoadMore and stopLoading.
	 */
	private int page = 1;
	private boolean isAdd = false;
	private ACache mCache;
	/**
	 * Category sent with every request, fixed in initView before the first load.
	 */
	private String type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goods, container, false);
		initView(view);
		return view;
	}

	/**
	 * Must run before any refresh, since getData uses mCache, mData, goods_list and adapter, all
	 * created here.
	 */
	private void initView(View view) {
		mCache = ACache.get(rootActivity);
		mData = new ArrayList<GoodsBean>();
		goods_list = (SmoothListView) view.findViewById(R.id.goods_list);
		// 设置可以刷新和加载更多
		goods_list.setLoadMoreEnable(true);
		goods_list.setRefreshEnable(true);
		goods_list.setSmoothListViewListener(this);
		goods_list.setGoneFootView(true);
		goods_list.setOnItemClickListener(this);
		adapter = new GoodsFourAdapter(rootActivity, mData);
		goods_list.setAdapter(adapter);
		type = Constant.TABGBI_TYPE_4;
		// 初始化首次加载
		onRefresh();
	}

	/**
	 * isAdd true clears the list and rebuilds the adapter; false appends. Offline, a refresh shows the
	 * cached last page and a load-more keeps the list.
	 */
	private void getData(final int page, final boolean isAdd) {
		if (!NetWorkUtils.isConnected(rootActivity)) {
			ToastUtils.showToast("网络不可用,请检查网络");
			// Offline, the pending spinner is stopped first, and only then is the cached list
			// considered.
			stopLoading(isAdd);
			if (isAdd && mCache.file("goods4") != null && mCache.getAsJSONArray("goods4").size() > 0) {
				final List<GoodsBean> list = JSON.parseArray(mCache.getAsJSONArray("goods4").toString(),
						GoodsBean.class);
				mData.clear();
				mData.addAll(list);
				// A fresh adapter is set so the list rebinds to the restored items.
				adapter = new GoodsFourAdapter(rootActivity, mData);
				goods_list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		} else {
			Api.getGoodsList(LoginManager.getInstance().getUserID(rootActivity), type, page, new JsonResponseHandler() {
				
				@Override
				public void onSuccess(int state, ApiResponse apiResponse) {
					if (apiResponse.getCode() == 0) {
						final List<GoodsBean> list = JSON.parseArray(apiResponse.getData(), GoodsBean.class);
						// The raw data string is cached before it is applied, and it replaces
						// whatever page was stored under goods4 before.
						mCache.put("goods4", apiResponse.getData());
						if (isAdd) {
							goods_list.stopRefresh();
							// A successful refresh reopens load-more, which an earlier short page
							// or code -2 may have turned off.
							goods_list.setLoadMoreEnable(true);
							mData.clear();
							mData.addAll(list);
							adapter = new GoodsFourAdapter(rootActivity, mData);
							goods_list.setAdapter(adapter);
						} else {
							goods_list.stopLoadMore();
							mData.addAll(list);
						}
						// Fewer than 20 items is treated as the final page.
						if (list.size() < 20) {
							goods_list.setLoadMoreEnable(false);
						}
						// One notify covers both branches; mData is the list the current adapter
						// was built over.
						adapter.notifyDataSetChanged();
						goods_list.setGoneFootView(false);

					} else if (apiResponse.getCode() == -2) {
						// Code -2 disables paging without changing mData or showing a message.
						goods_list.setLoadMoreEnable(false);
					} else {
						ToastUtils.showToast(apiResponse.getMessage());
					}
				}
				
				@Override
				public void onFailure(int statusCode, String error_msg) {
					// Any transport failure ends the spinner and, for a load-more, undoes the page
					// step.
					stopLoading(isAdd);
					ToastUtils.showToast("网络异常");
				}
			}, rootActivity);
		}
	}

	/** Ends a refresh or load-more that got no page; a load-more steps its page back. */
	private void stopLoading(boolean isAdd) {
		if (isAdd) {
			goods_list.stopRefresh();
		} else {
			goods_list.stopLoadMore();
			page--;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh() {
		isAdd = true;
		page = 1;
		getData(page, isAdd);
	}

	@Override
	public void onLoadMore() {
		// page grows before the request and is stepped back if the request fails.
		isAdd = false;
		page++;
		getData(page, isAdd);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(rootActivity, GoodsDetailsActivity.class);
		// The list's positions run one ahead of mData, so position 1 sends mData.get(0) as the
		// goods extra.
		intent.putExtra("goods", mData.get(position-1));
		startActivity(intent);
	}

}
