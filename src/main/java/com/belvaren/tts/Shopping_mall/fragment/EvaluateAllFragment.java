/*
 * Shows one shop's evaluations in a pull-to-refresh list, paged from 1, requested from
 * Api.shoppingEvaluateList with the fixed second argument "0". initData attaches an adapter over
 * beanLists and requests page 1. onRefresh resets to page 1 and replaces the rows, while
 * onLoadMore advances page and appends them. Both go through getData, whose callbacks keep
 * beanLists, the adapter, the footer and the empty view in step with each reply.
 */
package com.belvaren.tts.Shopping_mall.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.adapter.EvaluateAllAdapter;
import com.belvaren.tts.Shopping_mall.bean.EvaluateBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.ui.fragment.BaseFragment;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class EvaluateAllFragment extends BaseFragment implements SmoothListView.ISmoothListViewListener {

    private SmoothListView evaluate_all_list;
    private View shopping_evaluate_null;
    private EvaluateAllAdapter allAdapter;
    /**
     * Backing list of the adapter. It is cleared and refilled on a reset and extended on a
     * load-more.
     */
    private List<EvaluateBean> beanLists;
    /**
     * True for a reset that replaces rows and false for a load-more that appends them. Only the
     * callers of getData set it.
     */
    private boolean isAdd = true;
    private int page = 1;
    /**
     * Kept in the arguments too, so a fragment rebuilt by the system through the no-arg
     * constructor reads it back.
     */
    private String shop_id;

    /**
     * onCreateView reads the shop id from the fragment arguments, and only the other constructor
     * puts it there.
     */
    public EvaluateAllFragment() {
    }

    public EvaluateAllFragment(String shop_id) {
        this.shop_id = shop_id;
        Bundle args = new Bundle();
        args.putString("shop_id", shop_id);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        shop_id = getArguments().getString("shop_id");
        View view = inflater.inflate(R.layout.fragment_shopping_evaluate_all, container, false);
        // The views must be looked up before initData, whose request callbacks use them.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View view) {
        evaluate_all_list = (SmoothListView) view.findViewById(R.id.evaluate_all_list);
        shopping_evaluate_null = view.findViewById(R.id.shopping_evaluate_null_all);
    }

    private void initData() {
        beanLists = new ArrayList<>();
        allAdapter = new EvaluateAllAdapter(rootActivity, beanLists);
        evaluate_all_list.setAdapter(allAdapter);
        // The first request uses page 1 with isAdd true, so its reply replaces the empty list.
        getData(page, isAdd);
    }

    private void getData(int page, final boolean isAdds) {
        // The page parameter shadows the field. The field changes only in onRefresh, onLoadMore
        // and onFailure.
        Api.shoppingEvaluateList(shop_id, "0", page, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    List<EvaluateBean> beanList = JSON.parseArray(apiResponse.getData(), EvaluateBean.class);
                    // Any successful page shows the footer that initEvent hid.
                    evaluate_all_list.setGoneFootView(false);
                    if (isAdds) {
                        evaluate_all_list.setLoadMoreEnable(true);
                        beanLists.clear();
                        beanLists.addAll(beanList);
                        // Each reset attaches a new adapter over the same beanLists. A load-more
                        // only notifies the current one.
                        allAdapter = new EvaluateAllAdapter(rootActivity, beanLists);
                        evaluate_all_list.setAdapter(allAdapter);
                        evaluate_all_list.stopRefresh();
                    } else {
                        beanLists.addAll(beanList);
                        evaluate_all_list.stopLoadMore();
                    }
                    allAdapter.notifyDataSetChanged();
                } else if (apiResponse.getCode() == -2) {
                    if (isAdds) {
                        evaluate_all_list.stopRefresh();
                        shopping_evaluate_null.setVisibility(View.VISIBLE);
                    } else {
                        evaluate_all_list.stopLoadMore();
                        evaluate_all_list.setLoadMoreEnable(false);
                        shopping_evaluate_null.setVisibility(View.GONE);
                    }
                }
            }

            // Network errors stop the refresh or load-more spinner and step a load-more page back.
            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (isAdds) {
                    evaluate_all_list.stopRefresh();
                } else {
                    evaluate_all_list.stopLoadMore();
                    EvaluateAllFragment.this.page--;
                }
            }
        }, rootActivity);
    }

    private void initEvent() {
        // The footer starts hidden, and the first successful page shows it.
        evaluate_all_list.setRefreshEnable(true);
        evaluate_all_list.setLoadMoreEnable(true);
        evaluate_all_list.setGoneFootView(true);
        evaluate_all_list.setSmoothListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // Refresh is a reset: page 1, with the reply replacing the rows.
        isAdd = true;
        page = 1;
        getData(page, isAdd);
    }

    @Override
    public void onLoadMore() {
        isAdd = false;
        // Incremented before the response; a failed request steps the page count back.
        page++;
        getData(page, isAdd);
    }
}
