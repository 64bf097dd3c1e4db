/*
 * Shows one category of goods in a list that refreshes on pull and loads further pages on demand,
 * and opens a detail screen for a tapped item. onRefresh and onLoadMore set page and isAdd, then
 * getData fetches that page from the server or, offline, falls back to the last cached response.
 * mData is the list every adapter here displays and onItemClick indexes.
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
import com.belvaren.tts.adapter.GoodsThreeAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.GoodsBean;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.chat.db.ACache;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.presenter.shopmanager.ShoppingMall;
import com.belvaren.tts.ui.GoodsDetailsActivity;
import com.belvaren.tts.ui.fragment.BaseFragment;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment3 extends BaseFragment implements SmoothListView.ISmoothListViewListener,
		AdapterView.OnItemClickListener {

	private SmoothListView goods_list;
	private List<GoodsBean> mData;
	private GoodsThreeAdapter adapter;
	/**
	 * Page to request next: reset to 1 by onRefresh, raised by onLoadMore and lowered again by
	 * stopLoading.
	 */
	private int page = 1;
	private boolean isAdd = false;
	private ACache mCache;
	private String type;
	private ShoppingMall shopping;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goods, container, false);
		initView(view);
		return view;
	}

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
		adapter = new GoodsThreeAdapter(rootActivity, mData);
		goods_list.setAdapter(adapter);
		// type must be set before onRefresh, since getData sends it with every request.
		type = Constant.TABGBI_TYPE_3;
		// 初始化首次加载
		onRefresh();
	}

	/**
	 * isAdd true means a refresh: the list is cleared and the adapter rebuilt. False means
	 * load-more: the page is appended to mData. Offline, a refresh shows the cached page
	 * and a load-more keeps the list.
	 */
	private void getData(final int page, final boolean isAdd) {
		if (!NetWorkUtils.isConnected(rootActivity)) {
			ToastUtils.showToast("网络不可用,请检查网络");
			stopLoading(isAdd);
			// A refresh shows cached goods only when the cache file exists and its array is
			// non-empty; otherwise the list keeps its current items.
			if (isAdd && mCache.file("goods3") != null && mCache.getAsJSONArray("goods3").size() > 0) {
				final List<GoodsBean> list = JSON.parseArray(mCache.getAsJSONArray("goods3").toString(),
						GoodsBean.class);
				mData.clear();
				mData.addAll(list);
				adapter = new GoodsThreeAdapter(rootActivity, mData);
				goods_list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		} else {
			// The handler captures page and isAdd as final values, so a later onRefresh or
			// onLoadMore cannot change how this response is applied.
			Api.getGoodsList(LoginManager.getInstance().getUserID(rootActivity), type, page, new JsonResponseHandler() {
				
				@Override
				public void onFailure(int statusCode, String error_msg) {
					stopLoading(isAdd);
					ToastUtils.showToast("网络异常");
				}

				@Override
				public void onSuccess(int state, ApiResponse apiResponse) {
					if (apiResponse.getCode() == 0) {
						final List<GoodsBean> list = JSON.parseArray(apiResponse.getData(), GoodsBean.class);
						// Every successful response, including load-more pages, overwrites the
						// goods3 entry, so the cache holds only the most recent page rather than
						// the whole list.
						mCache.put("goods3", apiResponse.getData());
						if (isAdd) {
							goods_list.stopRefresh();
							goods_list.setLoadMoreEnable(true);
							mData.clear();
							mData.addAll(list);
							// On refresh a new adapter is built over the cleared mData and set on
							// the list; on load-more the existing adapter is just notified.
							adapter = new GoodsThreeAdapter(rootActivity, mData);
							goods_list.setAdapter(adapter);
						} else {
							goods_list.stopLoadMore();
							mData.addAll(list);
						}
						// A page of fewer than 20 items counts as the last page and disables
						// load-more.
						if (list.size() < 20) {
							goods_list.setLoadMoreEnable(false);
						}
						adapter.notifyDataSetChanged();
						// The footer stays hidden from initView until the first page with code 0
						// arrives.
						goods_list.setGoneFootView(false);

					} else if (apiResponse.getCode() == -2) {
						// Code -2 only turns load-more off; mData and the adapter stay as they
						// were.
						goods_list.setLoadMoreEnable(false);
					} else {
						ToastUtils.showToast(apiResponse.getMessage());
					}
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
			// Stepping back makes the next onLoadMore ask for the same page again, e.g. page 3
			// fails, page becomes 2, and the next scroll requests 3.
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
		isAdd = false;
		// The page counter advances before the request and is rolled back if the request fails, but
		// not if it returns an error code.
		page++;
		getData(page, isAdd);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(rootActivity, GoodsDetailsActivity.class);
		// Subtracting one maps the list position to an index in mData, so position 1 opens the
		// first item.
		intent.putExtra("goods", mData.get(position-1));
		startActivity(intent);
	}

}
