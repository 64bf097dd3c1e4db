/*
 * Shows one shop's evaluations as a paged, pull-to-refresh list, with a placeholder when the
 * server reports nothing to show. onCreateView reads shop_id from the arguments, binds the views,
 * attaches an adapter over a shared list and requests page 1. The list's refresh and load-more
 * callbacks reset or advance the shared page counter and then call getData. The getData response
 * handler either replaces or appends the list contents and stops the matching spinner. page is
 * shared state that the handler steps back after a failed load-more.
 */
package com.belvaren.tts.Shopping_mall.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.adapter.EvaluateZhongAdapter;
import com.belvaren.tts.Shopping_mall.bean.EvaluateBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.ui.fragment.BaseFragment;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes shop_id through a constructor, which also keeps it in the arguments, so the framework can
 * recreate this fragment with its no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class EvaluateZhongFragment extends BaseFragment implements SmoothListView.ISmoothListViewListener {
    private SmoothListView evaluate_zhong_list;
    /**
     * Made visible when a refresh gets code -2, and set to gone when a load-more gets -2; a
     * successful load does not change it.
     */
    private View shopping_evaluate_null;

    private List<EvaluateBean> beanLists;

    /**
     * isAdd and page describe the latest request: true with page 1 for a refresh, false with a
     * higher page for a load-more.
     */
    private boolean isAdd = true;
    private int page = 1;

    private EvaluateZhongAdapter zhongAdapter;

    private String shop_id;

    public EvaluateZhongFragment() {
    }

    public EvaluateZhongFragment(String shop_id) {
        this.shop_id = shop_id;
        Bundle args = new Bundle();
        args.putString("shop_id", shop_id);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Precondition: arguments must have been set, as the one-argument constructor does,
        // because getArguments() returns null otherwise and this line throws.
        shop_id = getArguments().getString("shop_id");
        View view = inflater.inflate(R.layout.fragment_shopping_evaluate_zhong, container, false);
        // initView must run first, since initData and initEvent both use the list view it looks
        // up.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View view) {
        evaluate_zhong_list = ((SmoothListView) view.findViewById(R.id.evaluate_zhong_list));
        shopping_evaluate_null = view.findViewById(R.id.shopping_evaluate_null_zhong);
    }

    private void initData() {
        beanLists = new ArrayList<>();
        // The adapter is built over beanLists itself, so filling that list and calling
        // notifyDataSetChanged updates the rows.
        zhongAdapter = new EvaluateZhongAdapter(rootActivity, beanLists);
        evaluate_zhong_list.setAdapter(zhongAdapter);

        getData(page, isAdd);
    }

    /**
     * isAdds true means a first page or refresh that replaces the list; false means a later page
     * that is appended. Failures stop the refresh or load-more indicator and step a load-more page
     * back.
     */
    private void getData(int page,final boolean isAdds) {
        // The reply arrives later, so the handler reads the isAdds captured here rather than the
        // isAdd field, which a newer refresh or load-more may already have changed.
        Api.shoppingEvaluateList(shop_id, "2", page, new JsonResponseHandler() {
            @Override
            public void onFailure(int i, String s) {
                if (isAdds) {
                    evaluate_zhong_list.stopRefresh();
                } else {
                    evaluate_zhong_list.stopLoadMore();
                    // Steps the field back, not the parameter, so the next load-more asks for the
                    // same page again; for example, a failed page 3 leaves page at 2.
                    EvaluateZhongFragment.this.page--;
                }
            }

            @Override
            public void onSuccess(int i, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    List<EvaluateBean> beanList = JSON.parseArray(apiResponse.getData(), EvaluateBean.class);

                    evaluate_zhong_list.setGoneFootView(false);

                    if (isAdds) {
                        // Turns load-more back on, because an earlier -2 on a load-more may have
                        // turned it off.
                        evaluate_zhong_list.setLoadMoreEnable(true);
                        beanLists.clear();
                        beanLists.addAll(beanList);

                        // Replaces the adapter set in initData with a new one over the same list;
                        // the field is reassigned so the notify below reaches the attached
                        // adapter.
                        zhongAdapter = new EvaluateZhongAdapter(rootActivity,beanLists);
                        evaluate_zhong_list.setAdapter(zhongAdapter);
                        evaluate_zhong_list.stopRefresh();
                    } else {
                        beanLists.addAll(beanList);
                        evaluate_zhong_list.stopLoadMore();
                    }
                    zhongAdapter.notifyDataSetChanged();
                } else if (apiResponse.getCode() == -2) {
                    // -2: no (more) data
                    if (isAdds) {
                        evaluate_zhong_list.stopRefresh();
                        shopping_evaluate_null.setVisibility(View.VISIBLE);
                    } else {
                        evaluate_zhong_list.stopLoadMore();
                        evaluate_zhong_list.setLoadMoreEnable(false);
                        shopping_evaluate_null.setVisibility(View.GONE);
                    }
                }
            }
        }, rootActivity);
    }

    private void initEvent() {
        evaluate_zhong_list.setRefreshEnable(true);
        evaluate_zhong_list.setLoadMoreEnable(true);
        evaluate_zhong_list.setGoneFootView(true);
        evaluate_zhong_list.setSmoothListViewListener(this);
    }

    @Override
    public void onRefresh() {
        isAdd = true;
        page = 1;
        getData(page, isAdd);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request and is rolled back on failure, but not on -2.
        isAdd = false;
        page ++;
        getData(page, isAdd);
    }
}
