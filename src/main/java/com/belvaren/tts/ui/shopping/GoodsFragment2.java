/*
 * Lists goods of type Constant.TABGBI_TYPE_2 with pull-to-refresh and paging, and opens a detail
 * screen for a tapped item. onRefresh and onLoadMore update the shared page and isAdd fields
 * before calling getData. On success, getData either rebuilds or extends mData and stores the raw
 * data in ACache under "goods2". stopLoading ends a load that brought no page and keeps the page
 * count consistent.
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
import com.belvaren.tts.adapter.GoodsTwoAdapter;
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

public class GoodsFragment2 extends BaseFragment implements SmoothListView.ISmoothListViewListener, AdapterView.OnItemClickListener {

    private SmoothListView goods_list;
    private GoodsTwoAdapter adapter;

    /**
     * The adapter's backing list. It is cleared and refilled rather than replaced, so each
     * GoodsTwoAdapter made here holds the same object.
     */
    private List<GoodsBean> mData;
    /**
     * Category for every request, read by getData; it is null until initView sets it.
     */
    private String type;

    private boolean isAdd = false;
    /**
     * Index of the last requested page, starting at 1.
     */
    private int page = 1;

    private ACache mCache;//缓存

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods, container, false);
        initView(view);
        return view;
    }

    private ShoppingMall shopping;

    private void initView(View view) {
        mCache = ACache.get(rootActivity);
        mData = new ArrayList<>();
        goods_list = (SmoothListView) view.findViewById(R.id.goods_list);
        goods_list.setLoadMoreEnable(true);
        goods_list.setRefreshEnable(true);
        goods_list.setSmoothListViewListener(this);
        goods_list.setGoneFootView(true);
        goods_list.setOnItemClickListener(this);   //  点击事件
        adapter = new GoodsTwoAdapter(rootActivity, mData);
        goods_list.setAdapter(adapter);
        // Set ahead of onRefresh, because the first request already sends type.
        type = Constant.TABGBI_TYPE_2;
        onRefresh();
    }

    /**
     * Refresh (isAdd true) replaces the list with page 1; load-more appends. When offline, a
     * refresh shows only the last cached page and a load-more keeps the list.
     */
    private void getData(final int page, final boolean isAdd) {
        if (!NetWorkUtils.isConnected(rootActivity)) {
            ToastUtils.showToast("网络不可用,请检查网络");
            stopLoading(isAdd);
            if (isAdd && mCache.file("goods2") != null) {
                // An empty cached array leaves the current list untouched.
                if (mCache.getAsJSONArray("goods2").size() > 0) {
                    List<GoodsBean> array = JSON.parseArray(mCache.getAsJSONArray("goods2").toString(), GoodsBean.class);
                    mData.clear();
                    mData.addAll(array);
                    adapter = new GoodsTwoAdapter(rootActivity, mData);
                    goods_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // onFailure ends the list's refresh or load-more state and steps a load-more page back.
            Api.getGoodsList(LoginManager.getInstance().getUserID(rootActivity), type, page, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    stopLoading(isAdd);
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int state, final ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        List<GoodsBean> array = JSON.parseArray(apiResponse.getData(), GoodsBean.class);
                        // Each success replaces this entry, so it holds only the newest page,
                        // whether from a refresh or a load-more.
                        mCache.put("goods2", apiResponse.getData());
                        if (isAdd) {
                            goods_list.stopRefresh();
                            // A refresh switches load-more back on, undoing any stop set by an
                            // earlier short page.
                            goods_list.setLoadMoreEnable(true);
                            mData.clear();
                            mData.addAll(array);
                            adapter = new GoodsTwoAdapter(rootActivity, mData);
                            goods_list.setAdapter(adapter);
                        } else {
                            goods_list.stopLoadMore();
                            mData.addAll(array);
                        }
                        // Pages of fewer than 20 items end paging.
                        if (array.size() < 20) {
                            goods_list.setLoadMoreEnable(false);
                        }
                        adapter.notifyDataSetChanged();
                        // The footer hidden in initView appears only after a successful page.
                        goods_list.setGoneFootView(false);
                    } else if (apiResponse.getCode() == -2) {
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
            // The field page is decremented here; getData's parameter shadows it but is not
            // changed.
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
        // The page number goes up first and is restored if the request fails.
        isAdd = false;
        // Example: page 1 becomes 2 for the request. If it fails, stopLoading sets page back to 1.
        page++;
        getData(page, isAdd);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        Intent intent = new Intent(rootActivity, GoodsDetailsActivity.class);
        // Rows run one ahead of mData, so position 1 maps to mData.get(0). The chosen GoodsBean
        // goes to GoodsDetailsActivity under the "goods" key.
        intent.putExtra("goods", mData.get(position - 1));
        startActivity(intent);
    }
}
