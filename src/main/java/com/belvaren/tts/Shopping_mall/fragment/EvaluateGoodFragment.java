/*
 * Lists one shop's evaluations in a pull-to-refresh list, paged from 1, fetched through
 * Api.shoppingEvaluateList with the fixed second argument "1". initData attaches the adapter over
 * beanLists and asks for page 1. onRefresh restarts at page 1 and swaps the rows, and onLoadMore
 * moves to the next page and appends. Both call getData, whose reply handlers keep beanLists, the
 * adapter, the footer and the empty view consistent.
 */
package com.belvaren.tts.Shopping_mall.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.adapter.EvaluateGoodAdapter;
import com.belvaren.tts.Shopping_mall.bean.EvaluateBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.ui.fragment.BaseFragment;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class EvaluateGoodFragment extends BaseFragment implements SmoothListView.ISmoothListViewListener {

    private SmoothListView evaluate_good_list;
    private View shopping_evaluate_null;
    private EvaluateGoodAdapter goodAdapter;
    /**
     * List behind the adapter. A reset empties and refills it, and a load-more adds to its end.
     */
    private List<EvaluateBean> beanLists;
    /**
     * Tells getData whether the reply replaces rows (true) or appends them (false). Each caller
     * sets it just before the call.
     */
    private boolean isAdd = true;
    private int page = 1;
    private String shop_id;

    public EvaluateGoodFragment() {
    }

    /**
     * The id comes from this constructor, which also saves it in the fragment arguments.
     */
    public EvaluateGoodFragment(String shop_id) {
        this.shop_id = shop_id;
        Bundle args = new Bundle();
        args.putString("shop_id", shop_id);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The id is taken from the arguments, so the constructor with the shop id must have been
        // used.
        shop_id = getArguments().getString("shop_id");
        View view = inflater.inflate(R.layout.fragment_shopping_evaluate_good, container, false);
        // Views are looked up before initData starts the request whose callbacks touch them.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View view) {
        evaluate_good_list = (SmoothListView) view.findViewById(R.id.evaluate_good_list);
        shopping_evaluate_null = view.findViewById(R.id.shopping_evaluate_null_good);
    }

    private void initData() {
        beanLists = new ArrayList<>();
        goodAdapter = new EvaluateGoodAdapter(rootActivity, beanLists);
        evaluate_good_list.setAdapter(goodAdapter);
        // The opening request has page 1 and isAdd true, so its reply fills the empty list.
        getData(page, isAdd);
    }

    private void getData(int page, final boolean isAdds) {
        // The page parameter hides the field of the same name. Only onRefresh, onLoadMore and
        // onFailure change the field.
        Api.shoppingEvaluateList(shop_id, "1", page, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    List<EvaluateBean> beanList = JSON.parseArray(apiResponse.getData(), EvaluateBean.class);
                    // A successful reply brings back the footer that initEvent hid.
                    evaluate_good_list.setGoneFootView(false);
                    if (isAdds) {
                        evaluate_good_list.setLoadMoreEnable(true);
                        beanLists.clear();
                        beanLists.addAll(beanList);
                        // A reset attaches a fresh adapter over the same beanLists, while a
                        // load-more just notifies the existing adapter.
                        goodAdapter = new EvaluateGoodAdapter(rootActivity, beanLists);
                        evaluate_good_list.setAdapter(goodAdapter);
                        evaluate_good_list.stopRefresh();
                    } else {
                        beanLists.addAll(beanList);
                        evaluate_good_list.stopLoadMore();
                    }
                    goodAdapter.notifyDataSetChanged();
                } else if (apiResponse.getCode() == -2) {
                    if (isAdds) {
                        evaluate_good_list.stopRefresh();
                        shopping_evaluate_null.setVisibility(View.VISIBLE);
                    } else {
                        evaluate_good_list.stopLoadMore();
                        evaluate_good_list.setLoadMoreEnable(false);
                        shopping_evaluate_null.setVisibility(View.GONE);
                    }
                }
            }

            // Failures stop the refresh or load-more spinner and step a load-more page back.
            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (isAdds) {
                    evaluate_good_list.stopRefresh();
                } else {
                    evaluate_good_list.stopLoadMore();
                    EvaluateGoodFragment.this.page--;
                }
            }
        }, rootActivity);
    }

    private void initEvent() {
        // The footer stays hidden until the first successful page.
        evaluate_good_list.setRefreshEnable(true);
        evaluate_good_list.setLoadMoreEnable(true);
        evaluate_good_list.setGoneFootView(true);
        evaluate_good_list.setSmoothListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // Refresh goes back to page 1, and its reply replaces the rows.
        isAdd = true;
        page = 1;
        getData(page, isAdd);
    }

    @Override
    public void onLoadMore() {
        isAdd = false;
        // The page count advances before the reply arrives, and a failure undoes it.
        page++;
        getData(page, isAdd);
    }
}
