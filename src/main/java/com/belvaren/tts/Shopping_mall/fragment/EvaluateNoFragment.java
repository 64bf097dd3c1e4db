/*
 * Displays one shop's evaluations in a pull-to-refresh list, paged from 1, loaded through
 * Api.shoppingEvaluateList with the fixed second argument "3". initData binds the adapter to
 * beanLists and fetches page 1. onRefresh starts over at page 1 and replaces the rows, and
 * onLoadMore fetches the following page and appends. Both route through getData, whose handlers
 * update beanLists, the adapter, the footer and the empty view together.
 */
package com.belvaren.tts.Shopping_mall.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.adapter.EvaluateNoAdapter;
import com.belvaren.tts.Shopping_mall.bean.EvaluateBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.ui.fragment.BaseFragment;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class EvaluateNoFragment extends BaseFragment implements SmoothListView.ISmoothListViewListener {

    private SmoothListView evaluate_no_list;
    private View shopping_evaluate_null;
    private EvaluateNoAdapter noAdapter;
    /**
     * Data behind the adapter. It is emptied and refilled on a reset and grown on a load-more.
     */
    private List<EvaluateBean> beanLists;
    /**
     * Selects replace (true) or append (false) for the next reply. onRefresh and onLoadMore set it
     * before calling getData.
     */
    private boolean isAdd = true;
    private int page = 1;
    private String shop_id;

    public EvaluateNoFragment() {
    }

    /**
     * The id comes from this constructor, which also saves it in the fragment arguments.
     */
    public EvaluateNoFragment(String shop_id) {
        this.shop_id = shop_id;
        Bundle args = new Bundle();
        args.putString("shop_id", shop_id);
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView depends on the arguments holding the shop id, which only the constructor
        // with the id stores.
        shop_id = getArguments().getString("shop_id");
        View view = inflater.inflate(R.layout.fragment_shopping_evaluate_no, container, false);
        // The views are found first because the request started in initData updates them in its
        // callbacks.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View view) {
        evaluate_no_list = (SmoothListView) view.findViewById(R.id.evaluate_no_list);
        shopping_evaluate_null = view.findViewById(R.id.shopping_evaluate_null_no);
    }

    private void initData() {
        beanLists = new ArrayList<>();
        noAdapter = new EvaluateNoAdapter(rootActivity, beanLists);
        evaluate_no_list.setAdapter(noAdapter);
        // The first call passes page 1 and isAdd true, so its rows replace the empty list.
        getData(page, isAdd);
    }

    private void getData(int page, final boolean isAdds) {
        // The page parameter shadows the field. The field moves only in onRefresh, onLoadMore and
        // onFailure.
        Api.shoppingEvaluateList(shop_id, "3", page, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    List<EvaluateBean> beanList = JSON.parseArray(apiResponse.getData(), EvaluateBean.class);
                    // Every successful page re-shows the footer hidden in initEvent.
                    evaluate_no_list.setGoneFootView(false);
                    if (isAdds) {
                        evaluate_no_list.setLoadMoreEnable(true);
                        beanLists.clear();
                        beanLists.addAll(beanList);
                        // A new adapter over the same beanLists is set on a reset. A load-more
                        // only calls notifyDataSetChanged on the current adapter.
                        noAdapter = new EvaluateNoAdapter(rootActivity, beanLists);
                        evaluate_no_list.setAdapter(noAdapter);
                        evaluate_no_list.stopRefresh();
                    } else {
                        beanLists.addAll(beanList);
                        evaluate_no_list.stopLoadMore();
                    }
                    noAdapter.notifyDataSetChanged();
                } else if (apiResponse.getCode() == -2) {
                    if (isAdds) {
                        evaluate_no_list.stopRefresh();
                        shopping_evaluate_null.setVisibility(View.VISIBLE);
                    } else {
                        evaluate_no_list.stopLoadMore();
                        evaluate_no_list.setLoadMoreEnable(false);
                        shopping_evaluate_null.setVisibility(View.GONE);
                    }
                }
            }

            // Failures stop the spinners started by refresh or load-more and step a load-more page
            // back.
            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (isAdds) {
                    evaluate_no_list.stopRefresh();
                } else {
                    evaluate_no_list.stopLoadMore();
                    EvaluateNoFragment.this.page--;
                }
            }
        }, rootActivity);
    }

    private void initEvent() {
        // The footer begins hidden and appears after the first successful page.
        evaluate_no_list.setRefreshEnable(true);
        evaluate_no_list.setLoadMoreEnable(true);
        evaluate_no_list.setGoneFootView(true);
        evaluate_no_list.setSmoothListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // Refresh returns to page 1, and its reply replaces the rows.
        isAdd = true;
        page = 1;
        getData(page, isAdd);
    }

    @Override
    public void onLoadMore() {
        isAdd = false;
        // Incremented before the request; a failed page is retried at the same number.
        page++;
        getData(page, isAdd);
    }
}
