/*
 * Shows a paged, pull-to-refresh list of goods of the Presenter.ALLGOODS type, and opens a detail
 * screen for a tapped item. A refresh fetches page 1 and replaces mData; a load-more fetches the
 * next page and appends it. The page and isAdd fields are shared by the list callbacks, getData
 * and stopLoading. Each successful page is written to ACache under "allGoods" so an offline
 * refresh can show it, and a loading dialog covers each network request.
 */
package com.belvaren.tts.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.AllGoodsAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.GoodsBean;
import com.belvaren.tts.chat.db.ACache;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.presenter.Presenter;
import com.belvaren.tts.presenter.shopmanager.AllGoodsMall;
import com.belvaren.tts.presenter.shopmanager.ShoppingMall;
import com.belvaren.tts.ui.GoodsDetailsActivity;
import com.belvaren.tts.ui.fragment.BaseFragment;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class AllGoodsFragment extends BaseFragment implements SmoothListView.ISmoothListViewListener, AdapterView.OnItemClickListener {    //  点击item跳转页面
    private SmoothListView goods_list;
    private AllGoodsAdapter adapter;

    /**
     * The adapter wraps this list. Refreshes clear and refill it rather than replacing it, so
     * every adapter built in this class shares the same instance.
     */
    private List<GoodsBean> mData;

    /**
     * True when the current request is a refresh, false for a load-more.
     */
    private boolean isAdd = false;
    /**
     * 1-based index of the page last asked for; onRefresh resets it to 1.
     */
    private int page = 1;

    private ACache mCache;//缓存

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods, container, false);
        shopping = new AllGoodsMall(rootActivity, Presenter.ALLGOODS);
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
        adapter = new AllGoodsAdapter(rootActivity, mData);
        goods_list.setAdapter(adapter);

        // Starts the first load as a refresh, so the list fills with page 1 as soon as the view is
        // built.
        onRefresh();
    }

    /**
     * The page and isAdd parameters shadow the fields of the same name. stopLoading changes the
     * field page, not this parameter.
     */
    private void getData(final int page, final boolean isAdd) {
        if (!NetWorkUtils.isConnected(rootActivity)) {
            ToastUtils.showToast("网络不可用,请检查网络");
            stopLoading(isAdd);
            // When offline, the cache holds only the most recently fetched page, so only a
            // refresh shows it; a load-more taken offline keeps the list and its page number.
            if (isAdd && mCache.file("allGoods") != null) {
                JSONArray jsonArray = mCache.getAsJSONArray("allGoods");
                if (jsonArray.size() > 0) {
                    List<GoodsBean> array = JSON.parseArray(jsonArray.toString(), GoodsBean.class);
                    mData.clear();
                    mData.addAll(array);
                    adapter = new AllGoodsAdapter(rootActivity, mData);
                    goods_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // Both onFailure and onSuccess stop this dialog, so every response closes it.
            LodingDialog.getInstance().startLoding(rootActivity);
            Api.getGoodsList(LoginManager.getInstance().getUserID(rootActivity), Presenter.ALLGOODS, page, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    stopLoading(isAdd);
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int state, final ApiResponse apiResponse) {
                    LodingDialog.getInstance().stopLoding();
                    if (apiResponse.getCode() == 0) {
                        List<GoodsBean> array = JSON.parseArray(apiResponse.getData(), GoodsBean.class);
                        // Each success overwrites this entry. After loading pages 1 and 2 it holds
                        // only page 2.
                        mCache.put("allGoods", apiResponse.getData());
                        if (isAdd) {
                            // A refresh turns load-more back on, because a short page loaded
                            // earlier may have switched it off.
                            goods_list.setLoadMoreEnable(true);
                            goods_list.stopRefresh();
                            mData.clear();
                            mData.addAll(array);
                            adapter = new AllGoodsAdapter(rootActivity, mData);
                            goods_list.setAdapter(adapter);
                        } else {
                            goods_list.stopLoadMore();
                            mData.addAll(array);
                        }
                        // A page of fewer than 20 items turns load-more off.
                        if (array.size() < 20) {
                            goods_list.setLoadMoreEnable(false);
                        }
                        adapter.notifyDataSetChanged();
                        // The footer was marked gone in initView and is shown only after some page
                        // has loaded.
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
            // Example: a load-more from page 2 sets page to 3. If that request fails, page drops
            // back to 2, so the next load-more asks for 3 again.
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
        // page goes up before the request and is rolled back on failure, so a failed load is
        // asked again next time.
        isAdd = false;
        page++;
        getData(page, isAdd);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        Log.e("AllGoodsFragment", "点击商品条目跳转");

        Intent intent = new Intent(rootActivity, GoodsDetailsActivity.class);
        // List positions run one ahead of mData here, so position 1 opens mData.get(0). GoodsBean
        // must be Serializable or Parcelable for putExtra to accept it.
        intent.putExtra("goods", mData.get(position - 1));
        startActivity(intent);
    }
}
