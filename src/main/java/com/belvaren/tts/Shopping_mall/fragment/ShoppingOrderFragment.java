/*
 * Shows the signed-in user's shopping orders as six pager pages, each a pull-to-refresh list
 * filled from Api.shoppingOrderList with its own first argument. onCreateView builds the tab
 * header, inflates the six pages into a ViewPager and starts the first load of the "all" page.
 * After that, onPageSelected, onRefresh, onLoadMore and a broadcast receiver each pick a loader by
 * currIndex, and they share the page and isAdd fields to decide whether the reply replaces or
 * extends that page's list. Each loader handles reply code 0 as data and -2 as "nothing (more)",
 * and sends network failures to stopLoading.
 */
package com.belvaren.tts.Shopping_mall.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.adapter.OrderAllListAdapter;
import com.belvaren.tts.Shopping_mall.adapter.OrderGroupListAdapter;
import com.belvaren.tts.Shopping_mall.adapter.OrderPaymentListAdapter;
import com.belvaren.tts.Shopping_mall.adapter.OrderReceiptListAdapter;
import com.belvaren.tts.Shopping_mall.adapter.OrderShipListAdapter;
import com.belvaren.tts.Shopping_mall.adapter.OrderValuateListAdapter;
import com.belvaren.tts.Shopping_mall.bean.OrderListBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.ui.fragment.BaseFragment;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 *订单
 */
@SuppressLint("ValidFragment")
public class ShoppingOrderFragment extends BaseFragment implements View.OnClickListener, SmoothListView.ISmoothListViewListener {

    /**
     * Position of the pager page now shown, 0 to 5. Only onPageSelected writes it. onRefresh,
     * onLoadMore and the broadcast receiver read it to choose which loader to call. It starts at 0
     * to match the pager's initial item.
     */
    private int currIndex = 0;
    /**
     * Tab labels. tv_order_1 to tv_order_3 select pages 0 to 2, but tv_order_6 selects page 3,
     * tv_order_4 page 4 and tv_order_5 page 5. The selected label is drawn in rgb(252, 87, 65) and
     * the rest in rgb(34, 34, 34).
     */
    private TextView tv_order_1, tv_order_2, tv_order_3, tv_order_4, tv_order_5, tv_order_6;
    /**
     * Indicator views under the labels, numbered like the labels they sit under. Only the one for
     * the selected tab is VISIBLE; the others are GONE.
     */
    private View order_view1,order_view2,order_view3,order_view4,order_view5,order_view6;
    /**
     * Holds the six page views in the order they were added to order_pageview.
     */
    private ViewPager viewPager_order;            //页卡内容
    /**
     * Back button; onClick finishes the host activity.
     */
    private ImageView shopping_order_back;        //返回

    /**
     * Shared mode flag. True means the next reply replaces the list: refresh, tab change or
     * broadcast. False means it is appended: load-more. Each loader receives the value as a
     * parameter, so its callback keeps the mode of its own request even if this field changes
     * before the reply arrives.
     */
    private boolean isAdd = true;
    /**
     * The 1-based page number sent to the server. Refresh and tab changes reset it to 1, and each
     * load-more adds 1 to it.
     */
    private int page = 1;//第一页
    /**
     * One list per page, and all six use this fragment as their refresh and load-more listener.
     * For that reason onRefresh and onLoadMore cannot tell which list fired and rely on currIndex
     * instead.
     */
    private SmoothListView  order_all_list, order_payment_list, order_group_list, order_ship_list, order_receipt_list, order_evaluate_list;
    /**
     * Backing lists, one per page. A refresh clears and refills its list; a load-more appends to
     * it. Each list is created once, in its page's setup method.
     */
    private List<OrderListBean> alllists,alllists_payment,alllists_group,alllists_ship,alllists_receipt,alllists_valuate;
    /**
     * Each of these adapters is replaced on every refresh of its page. A load-more only calls
     * notifyDataSetChanged on the adapter the last refresh set, so the append branch needs an
     * earlier code 0 or -2 refresh reply on that page.
     */
    private OrderAllListAdapter allListAdapter;
    private OrderPaymentListAdapter paymentListAdapter;
    private OrderGroupListAdapter groupListAdapter;
    private OrderShipListAdapter shipListAdapter;
    private OrderReceiptListAdapter receiptListAdapter;
    private OrderValuateListAdapter valuateListAdapter;
    /**
     * Empty-state views, one per page. They become VISIBLE only when a refresh gets reply code -2,
     * and are hidden again by any code 0 reply.
     */
    private View order_all_null,order_payment_null,order_group_null,order_ship_null,order_receipt_null,order_evaluate_null;
    /**
     * Every page layout has its own view with the id shopping_order_null_text. Each is looked up
     * inside its own inflated page, so these six fields point at different views. The unsuffixed
     * one belongs to the evaluate page.
     */
    private TextView shopping_order_null_text, shopping_order_null_text_all,shopping_order_null_text_p,shopping_order_null_text_g
             ,shopping_order_null_text_s,shopping_order_null_text_r;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the returned view is attached by the fragment
        // framework.
        View view = inflater.inflate(R.layout.fragment_shopping_order,
                container, false);

        // initView must run first: initData styles the tab labels and sets the adapter on the
        // pager that initView looks up. initEvent likewise needs those label references.
        initView(view);

        // Registers the broadcast receiver and builds the pages. It also starts the first network
        // request, through getAllView.
        initData();

        initEvent();

        return view;
    }

    /**
     * Looks up only the header views and the pager. The list pages are inflated separately in
     * initData.
     */
    private void initView(View view) {

        tv_order_1 = view.findViewById(R.id.tv_order_1);
        tv_order_2 = view.findViewById(R.id.tv_order_2);
        tv_order_3 = view.findViewById(R.id.tv_order_3);
        tv_order_4 = view.findViewById(R.id.tv_order_4);
        tv_order_5 = view.findViewById(R.id.tv_order_5);
        tv_order_6 = view.findViewById(R.id.tv_order_6);
        order_view1 = view.findViewById(R.id.order_view1);
        order_view2 = view.findViewById(R.id.order_view2);
        order_view3 = view.findViewById(R.id.order_view3);
        order_view4 = view.findViewById(R.id.order_view4);
        order_view5 = view.findViewById(R.id.order_view5);
        order_view6 = view.findViewById(R.id.order_view6);


        viewPager_order = view.findViewById(R.id.viewPager_order);

        shopping_order_back = view.findViewById(R.id.shopping_order_back);


    }

    /**
     * Registers the refresh receiver and inflates the six pages. Their order of insertion into
     * order_pageview fixes the pager positions. It then attaches the pager adapter, styles tab 0
     * as selected and adds the page-change listener last.
     */
    private void initData() {

        // Any broadcast with this action reloads page 1 of the tab now shown. The matching
        // unregister is in onDestroy.
        IntentFilter filter=new IntentFilter("shoppingOrder.broadcast.action");
        rootActivity.registerReceiver(shoppingOrderReceiver,filter);

        // Uses the host activity's inflater, because the pages are built before the pager exists
        // as their parent.
        LayoutInflater light = rootActivity.getLayoutInflater();

        // Inflated with a null parent; the pager adapter adds each page to the pager later, in
        // instantiateItem.
        View all = light.inflate(R.layout.order_all, null);
        // Besides wiring the list, getAllView sends the first request for page 0. The initial page
        // is never reported through onPageSelected, so nothing else would load it.
        getAllView(all);

        View payment = light.inflate(R.layout.order_payment, null);
        getPaymentView(payment);

        View group = light.inflate(R.layout.order_group, null);
        getGroupView(group);

        View goods_ship = light.inflate(R.layout.order_goods_ship, null);
        getGoodShipView(goods_ship);

        View goods_receipt = light.inflate(R.layout.order_goods_receipt, null);
        getGoodReceiptView(goods_receipt);

        View valuate = light.inflate(R.layout.order_evaluate, null);
        getValuate(valuate);

        // Positions follow insertion order: 0 all, 1 payment, 2 group, 3 ship, 4 receipt, 5
        // evaluate. onPageSelected, onRefresh, onLoadMore and the receiver all assume this order.
        // The list must be filled before setAdapter, because getCount reads its size.
        order_pageview = new ArrayList<View>();
        order_pageview.add(all);
        order_pageview.add(payment);
        order_pageview.add(group);
        order_pageview.add(goods_ship);
        order_pageview.add(goods_receipt);
        order_pageview.add(valuate);

        viewPager_order.setAdapter(mPagerAdapter);
        // Page 0 also matches the starting value of currIndex.
        viewPager_order.setCurrentItem(0);//设置跳转到第几个页面

        // Same styling as case 0 in onPageSelected. It is applied by hand here because the
        // listener is not attached yet.
        tv_order_1.setTextColor(Color.rgb(252, 87, 65));
        tv_order_2.setTextColor(Color.rgb(34, 34, 34));
        tv_order_3.setTextColor(Color.rgb(34, 34, 34));
        tv_order_4.setTextColor(Color.rgb(34, 34, 34));
        tv_order_5.setTextColor(Color.rgb(34, 34, 34));
        tv_order_6.setTextColor(Color.rgb(34, 34, 34));
        order_view1.setVisibility(View.VISIBLE);
        order_view2.setVisibility(View.GONE);
        order_view3.setVisibility(View.GONE);
        order_view4.setVisibility(View.GONE);
        order_view5.setVisibility(View.GONE);
        order_view6.setVisibility(View.GONE);

        // Added after setCurrentItem(0), so that call causes no load. Every later page change
        // restyles the tabs and reloads page 1 of the newly selected list.
        viewPager_order.addOnPageChangeListener(new MyOnPageChangeListener());

    }

    /**
     * Wires the evaluate page (position 5): refresh and load-more are on, the footer is hidden,
     * and this fragment is the listener. No request is sent here; the page first loads when it is
     * selected.
     */
    private void getValuate(View valuate) {
        order_evaluate_list = valuate.findViewById(R.id.order_evaluate_list);
        order_evaluate_null = valuate.findViewById(R.id.order_evaluate_null);
        shopping_order_null_text = valuate.findViewById(R.id.shopping_order_null_text);
        alllists_valuate = new ArrayList<>();

        // Load-more starts enabled but the footer stays hidden until a reply with data arrives.
        order_evaluate_list.setRefreshEnable(true);
        order_evaluate_list.setLoadMoreEnable(true);
        order_evaluate_list.setGoneFootView(true);
        order_evaluate_list.setSmoothListViewListener(this);

    }

    /**
     * Loads the evaluate page by calling Api.shoppingOrderList with "4". Code 0 shows the footer,
     * then replaces or appends the rows. Code -2 shows the empty text on a refresh, and on a
     * load-more hides the footer again. Unlike the other pages, it never hides the footer for a
     * short first page.
     */
    private void getValuateData(int page, boolean isAdd) {
        Api.shoppingOrderList("4", page, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Stops the spinner and, for a load-more, may step page back; see stopLoading.
                stopLoading(order_evaluate_list, isAdd, page);
            }

            @Override
            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {

                    // The data field is parsed as a JSON array of OrderListBean.
                    List<OrderListBean> alllist_valuate = JSON.parseArray(apiResponse.getData(), OrderListBean.class);
                    // Any code 0 reply shows the footer, even one with only a few rows, because
                    // this loader has no size check.
                    order_evaluate_list.setGoneFootView(false);
                    order_evaluate_null.setVisibility(View.GONE);

                    // Refresh: load-more is switched back on, in case it was turned off, and the
                    // list restarts from this reply.
                    if(isAdd){
                        order_evaluate_list.setLoadMoreEnable(true);
                        alllists_valuate.clear();
                        alllists_valuate.addAll(alllist_valuate);
                        // A new adapter is set on every refresh, so the list is rebuilt and shows
                        // its first rows again.
                        valuateListAdapter = new OrderValuateListAdapter(rootActivity, alllists_valuate);
                        order_evaluate_list.setAdapter(valuateListAdapter);
                        order_evaluate_list.stopRefresh();
                    }else{
                        // Load-more keeps the current adapter and only grows its backing list.
                        alllists_valuate.addAll(alllist_valuate);
                        order_evaluate_list.stopLoadMore();
                    }

                    // Covers both branches. On the append path this relies on the adapter set by
                    // an earlier refresh.
                    valuateListAdapter.notifyDataSetChanged();


                }  else if (apiResponse.getCode() == -2) {
                    // Code -2 means the server had no orders for this request. A refresh empties
                    // the list and shows the empty view. A load-more leaves the loaded rows alone.
                    if(isAdd){
                        order_evaluate_list.setLoadMoreEnable(true);
                        alllists_valuate.clear();
                        // A fresh adapter over the now-empty list, so no old rows stay on screen.
                        valuateListAdapter = new OrderValuateListAdapter(rootActivity, alllists_valuate);
                        order_evaluate_list.setAdapter(valuateListAdapter);

                        order_evaluate_list.stopRefresh();
                        shopping_order_null_text.setText("亲，您还没有待评价订单");
                        valuateListAdapter.notifyDataSetChanged();
                        order_evaluate_null.setVisibility(View.VISIBLE);
                    }else{
                        // On this page only, "no more" after a load-more hides the footer and
                        // leaves load-more enabled.
                        order_evaluate_null.setVisibility(View.GONE);
                        order_evaluate_list.stopLoadMore();
                        order_evaluate_list.setGoneFootView(true);
                    }

                }
            }
        }, rootActivity);
    }

    /**
     * Wires the ship page (position 3) in the same way as the other pages. No request is sent
     * until the page is selected.
     */
    private void getGoodShipView(View goods_ship) {
        order_ship_list = goods_ship.findViewById(R.id.order_ship_list);
        order_ship_null = goods_ship.findViewById(R.id.order_ship_null);
        shopping_order_null_text_s = goods_ship.findViewById(R.id.shopping_order_null_text);
        alllists_ship = new ArrayList<>();

        order_ship_list.setRefreshEnable(true);
        order_ship_list.setLoadMoreEnable(true);
        order_ship_list.setGoneFootView(true);
        order_ship_list.setSmoothListViewListener(this);
    }

    /**
     * Loads the ship page by calling Api.shoppingOrderList with "5". On a refresh with fewer than
     * 10 rows it hides the footer. On a load-more that gets -2 it switches load-more off until the
     * next refresh.
     */
    private void getShipData(int page, boolean isAdd) {
        Api.shoppingOrderList("5", page, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Failure path shared by all six loaders; see stopLoading.
                stopLoading(order_ship_list, isAdd, page);
            }

            @Override
            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {

                    List<OrderListBean> alllist_ship = JSON.parseArray(apiResponse.getData(), OrderListBean.class);
                    order_ship_list.setGoneFootView(false);

                    if(isAdd){
                        order_ship_list.setLoadMoreEnable(true);
                        alllists_ship.clear();
                        alllists_ship.addAll(alllist_ship);

                        // Fewer than 10 rows on a refresh hides the footer. For example, 7 rows
                        // hide it, while 10 rows keep it shown so the user can pull page 2.
                        if(alllists_ship.size()<10){
                            order_ship_list.setGoneFootView(true);
                        }

                        // Replaced on each refresh; the else branch below depends on it.
                        shipListAdapter = new OrderShipListAdapter(rootActivity, alllists_ship);
                        order_ship_list.setAdapter(shipListAdapter);
                        order_ship_list.stopRefresh();
                    }else {
                        alllists_ship.addAll(alllist_ship);
                        order_ship_list.stopLoadMore();
                    }
                    // Runs for both branches, so data from a load-more also clears an empty view
                    // shown earlier.
                    order_ship_null.setVisibility(View.GONE);
                    shipListAdapter.notifyDataSetChanged();

                }  else if (apiResponse.getCode() == -2) {
                    if(isAdd){
                        // Re-enabled here because the load-more branch below may have switched it
                        // off.
                        order_ship_list.setLoadMoreEnable(true);
                        alllists_ship.clear();
                        shipListAdapter = new OrderShipListAdapter(rootActivity, alllists_ship);
                        order_ship_list.setAdapter(shipListAdapter);

                        order_ship_list.stopRefresh();
                        shopping_order_null_text_s.setText("亲，您还没有待发货订单");
                        shipListAdapter.notifyDataSetChanged();
                        order_ship_null.setVisibility(View.VISIBLE);
                    }else{
                        order_ship_null.setVisibility(View.GONE);
                        order_ship_list.stopLoadMore();
                        // No more pages: load-more stays off until the next refresh, tab change or
                        // broadcast turns it back on.
                        order_ship_list.setLoadMoreEnable(false);
                    }

                }
            }
        }, rootActivity);
    }

    /**
     * Wires the receipt page (position 4). No request is sent until the page is selected.
     */
    private void getGoodReceiptView(View goods_receipt) {
        order_receipt_list = goods_receipt.findViewById(R.id.order_receipt_list);
        order_receipt_null = goods_receipt.findViewById(R.id.order_receipt_null);
        shopping_order_null_text_r = goods_receipt.findViewById(R.id.shopping_order_null_text);
        alllists_receipt = new ArrayList<>();

        order_receipt_list.setRefreshEnable(true);
        order_receipt_list.setLoadMoreEnable(true);
        order_receipt_list.setGoneFootView(true);
        order_receipt_list.setSmoothListViewListener(this);
    }

    /**
     * Loads the receipt page by calling Api.shoppingOrderList with "3". It follows the same code 0
     * and -2 handling, and the same rule of hiding the footer below 10 rows, as getShipData.
     */
    private void getReceiptData(int page, boolean isAdd) {
        Api.shoppingOrderList("3", page, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, String error_msg) {
                stopLoading(order_receipt_list, isAdd, page);
            }

            @Override
            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {

                    List<OrderListBean> alllist_receipt = JSON.parseArray(apiResponse.getData(), OrderListBean.class);
                    order_receipt_list.setGoneFootView(false);

                    if(isAdd){
                        order_receipt_list.setLoadMoreEnable(true);
                        alllists_receipt.clear();
                        alllists_receipt.addAll(alllist_receipt);

                        // The list was just cleared and refilled, so its size equals this reply's
                        // row count.
                        if(alllists_receipt.size()<10){
                            order_receipt_list.setGoneFootView(true);
                        }

                        // Replaced on each refresh; appends notify this instance.
                        receiptListAdapter = new OrderReceiptListAdapter(rootActivity, alllists_receipt);
                        order_receipt_list.setAdapter(receiptListAdapter);
                        order_receipt_list.stopRefresh();
                    }else{
                        alllists_receipt.addAll(alllist_receipt);
                        order_receipt_list.stopLoadMore();
                    }
                    order_receipt_null.setVisibility(View.GONE);
                    receiptListAdapter.notifyDataSetChanged();

                }  else if (apiResponse.getCode() == -2) {
                    if(isAdd){
                        order_receipt_list.setLoadMoreEnable(true);
                        alllists_receipt.clear();
                        receiptListAdapter = new OrderReceiptListAdapter(rootActivity, alllists_receipt);
                        order_receipt_list.setAdapter(receiptListAdapter);

                        order_receipt_list.stopRefresh();
                        shopping_order_null_text_r.setText("亲，您还没有待收货订单");
                        receiptListAdapter.notifyDataSetChanged();
                        order_receipt_null.setVisibility(View.VISIBLE);
                    }else{
                        order_receipt_null.setVisibility(View.GONE);
                        order_receipt_list.stopLoadMore();
                        // Stops further load-more calls for this page until a refresh turns them
                        // back on.
                        order_receipt_list.setLoadMoreEnable(false);
                    }

                }
            }
        }, rootActivity);
    }

    /**
     * Wires the group page (position 2). No request is sent until the page is selected.
     */
    private void getGroupView(View group) {
        order_group_list = group.findViewById(R.id.order_group_list);
        order_group_null = group.findViewById(R.id.order_group_null);
        shopping_order_null_text_g = group.findViewById(R.id.shopping_order_null_text);
        alllists_group = new ArrayList<>();

        order_group_list.setRefreshEnable(true);
        order_group_list.setLoadMoreEnable(true);
        order_group_list.setGoneFootView(true);
        order_group_list.setSmoothListViewListener(this);

    }

    /**
     * Loads the group page by calling Api.shoppingOrderList with "2", with the same handling as
     * the ship and receipt loaders.
     */
    private void getGroupData(int page, boolean isAdd) {
        Api.shoppingOrderList("2", page, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, String error_msg) {
                stopLoading(order_group_list, isAdd, page);
            }

            @Override
            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {

                    List<OrderListBean> alllist_group = JSON.parseArray(apiResponse.getData(), OrderListBean.class);
                    order_group_list.setGoneFootView(false);

                    if(isAdd){
                        order_group_list.setLoadMoreEnable(true);
                        alllists_group.clear();
                        alllists_group.addAll(alllist_group);

                        // Checks the reply's own size. Right after clear and addAll, that equals
                        // the size of alllists_group.
                        if(alllist_group.size()<10){
                            order_group_list.setGoneFootView(true);
                        }

                        groupListAdapter = new OrderGroupListAdapter(rootActivity, alllists_group);
                        order_group_list.setAdapter(groupListAdapter);
                        order_group_list.stopRefresh();
                    }else{
                        alllists_group.addAll(alllist_group);
                        order_group_list.stopLoadMore();
                    }

                    groupListAdapter.notifyDataSetChanged();
                    order_group_null.setVisibility(View.GONE);

                }  else if (apiResponse.getCode() == -2) {
                    if(isAdd){
                        order_group_list.setLoadMoreEnable(true);
                        alllists_group.clear();
                        groupListAdapter = new OrderGroupListAdapter(rootActivity, alllists_group);
                        order_group_list.setAdapter(groupListAdapter);

                        order_group_list.stopRefresh();
                        shopping_order_null_text_g.setText("亲，您还没有待组团订单");
                        groupListAdapter.notifyDataSetChanged();
                        order_group_null.setVisibility(View.VISIBLE);
                    }else{
                        order_group_null.setVisibility(View.GONE);
                        order_group_list.stopLoadMore();
                        // Load-more stays off until the next refresh.
                        order_group_list.setLoadMoreEnable(false);
                    }

                }
            }
        }, rootActivity);
    }

    /**
     * Wires the payment page (position 1). No request is sent until the page is selected.
     */
    private void getPaymentView(View payment) {
        order_payment_list = payment.findViewById(R.id.order_payment_list);
        order_payment_null = payment.findViewById(R.id.order_payment_null);
        shopping_order_null_text_p = payment.findViewById(R.id.shopping_order_null_text);
        alllists_payment = new ArrayList<>();

        order_payment_list.setRefreshEnable(true);
        order_payment_list.setLoadMoreEnable(true);
        order_payment_list.setGoneFootView(true);
        order_payment_list.setSmoothListViewListener(this);
    }

    /**
     * Loads the payment page by calling Api.shoppingOrderList with "1", with the same handling as
     * the ship loader.
     */
    private void getPaymentData(int page, boolean isAdd) {
        Api.shoppingOrderList("1", page, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, String error_msg) {
                stopLoading(order_payment_list, isAdd, page);
            }

            @Override
            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {

                    List<OrderListBean> alllist_payment = JSON.parseArray(apiResponse.getData(), OrderListBean.class);
                    order_payment_list.setGoneFootView(false);

                    if(isAdd){
                        order_payment_list.setLoadMoreEnable(true);
                        alllists_payment.clear();
                        alllists_payment.addAll(alllist_payment);

                        // A first page of under 10 rows means there is nothing more to pull, so
                        // the footer is hidden.
                        if(alllists_payment.size()<10){
                            order_payment_list.setGoneFootView(true);
                        }

                        paymentListAdapter = new OrderPaymentListAdapter(rootActivity, alllists_payment);
                        order_payment_list.setAdapter(paymentListAdapter);
                        order_payment_list.stopRefresh();
                    }else{
                        alllists_payment.addAll(alllist_payment);
                        order_payment_list.stopLoadMore();
                    }

                    paymentListAdapter.notifyDataSetChanged();
                    order_payment_null.setVisibility(View.GONE);

                }  else if (apiResponse.getCode() == -2) {
                    if(isAdd){
                        order_payment_list.setLoadMoreEnable(true);
                        alllists_payment.clear();
                        paymentListAdapter = new OrderPaymentListAdapter(rootActivity, alllists_payment);
                        order_payment_list.setAdapter(paymentListAdapter);

                        order_payment_list.stopRefresh();
                        shopping_order_null_text_p.setText("亲，您还没有待付款订单");
                        paymentListAdapter.notifyDataSetChanged();
                        order_payment_null.setVisibility(View.VISIBLE);
                    }else{
                        order_payment_list.stopLoadMore();
                        order_payment_list.setLoadMoreEnable(false);
                        order_payment_null.setVisibility(View.GONE);
                    }
                    // Also runs after the -2 branches. Both leave paymentListAdapter set: the
                    // refresh branch sets it itself, and the load-more branch relies on an earlier
                    // refresh.
                    paymentListAdapter.notifyDataSetChanged();
                }
            }
        }, rootActivity);
    }

    /**
     * Wires the "all" page (position 0). Unlike the other setup methods, it also sends the first
     * request, using the field values of that moment: page 1 and isAdd true.
     */
    private void getAllView(View all) {

        order_all_list = all.findViewById(R.id.order_all_list);
        order_all_null = all.findViewById(R.id.order_all_null);
        shopping_order_null_text_all = all.findViewById(R.id.shopping_order_null_text);
        alllists = new ArrayList<>();

        order_all_list.setRefreshEnable(true);
        order_all_list.setLoadMoreEnable(true);
        order_all_list.setGoneFootView(true);
        order_all_list.setSmoothListViewListener(this);

        // Runs inside onCreateView. This is the only load that happens without a refresh,
        // load-more, tab change or broadcast.
        getAllData(page, isAdd);

    }

    /**
     * Loads the "all" page by calling Api.shoppingOrderList with "0". It handles codes 0 and -2
     * like getGroupData and shows the server message as a toast for any other code.
     */
    private void getAllData(int page, boolean isAdd) {
        Api.shoppingOrderList("0", page, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, String error_msg) {
                stopLoading(order_all_list, isAdd, page);
            }

            @Override
            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {

                    List<OrderListBean> alllist = JSON.parseArray(apiResponse.getData(), OrderListBean.class);
                    order_all_list.setGoneFootView(false);

                    if(isAdd){
                        order_all_list.setLoadMoreEnable(true);
                        alllists.clear();
                        alllists.addAll(alllist);

                        // Checks the reply's size, which here equals the cleared and refilled
                        // backing list.
                        if(alllist.size()<10){
                            order_all_list.setGoneFootView(true);
                        }

                        allListAdapter = new OrderAllListAdapter(rootActivity, alllists);
                        order_all_list.setAdapter(allListAdapter);
                        order_all_list.stopRefresh();

                    }else{
                        alllists.addAll(alllist);
                        order_all_list.stopLoadMore();
                    }

                    allListAdapter.notifyDataSetChanged();
                    order_all_null.setVisibility(View.GONE);

                }  else if (apiResponse.getCode() == -2) {
                    if(isAdd){
                        order_all_list.setLoadMoreEnable(true);
                        alllists.clear();
                        allListAdapter = new OrderAllListAdapter(rootActivity, alllists);
                        order_all_list.setAdapter(allListAdapter);

                        order_all_list.stopRefresh();
                        shopping_order_null_text_all.setText("亲，您还没有订单");
                        allListAdapter.notifyDataSetChanged();
                        order_all_null.setVisibility(View.VISIBLE);
                    }else{
                        order_all_null.setVisibility(View.GONE);
                        order_all_list.stopLoadMore();
                        // Switched back on by the next refresh.
                        order_all_list.setLoadMoreEnable(false);
                    }
                }else{
                    // Reached only for codes other than 0 and -2. The message from the reply is
                    // shown as is.
                    ToastUtils.showToast(apiResponse.getMessage());
                }
            }
        }, rootActivity);

    }

    /** Stops the list's refresh, or its load-more and steps back the page it asked, unless a newer page was asked since. */
    private void stopLoading(SmoothListView list, boolean isAdd, int page) {
        // The isAdd and page arguments are the request's own values, captured by the loader's
        // callback, not the current fields.
        if (isAdd) {
            list.stopRefresh();
        } else {
            list.stopLoadMore();
            // Steps back only if no newer request has changed page. For example: load-more moves
            // page from 1 to 2 and that request fails, so page goes back to 1 and the next pull
            // asks for 2 again. If a refresh had already reset page to 1, then 1 is not 2, and the
            // field is left alone.
            if (this.page == page) {
                this.page = page - 1;
            }
        }
    }

    /**
     * The six tab labels and the back button share onClick, which tells them apart by view id.
     */
    private void initEvent() {
        tv_order_1.setOnClickListener(this);
        tv_order_2.setOnClickListener(this);
        tv_order_3.setOnClickListener(this);
        tv_order_4.setOnClickListener(this);
        tv_order_5.setOnClickListener(this);
        tv_order_6.setOnClickListener(this);
        shopping_order_back.setOnClickListener(this);

    }

    /**
     * The six page views, built once in initData. They are kept here even while the pager has
     * removed them, so each list keeps its rows.
     */
    private ArrayList<View> order_pageview;//存放的是view

    /**
     * Serves the prebuilt views instead of creating new ones. instantiateItem adds the stored view
     * and returns that same view as the page key. destroyItem takes it out of the pager but keeps
     * it in order_pageview for reuse.
     */
    PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The key returned by instantiateItem is the view itself, so identity is the match.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // Always 6 after initData, one entry per page.
            return order_pageview.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(order_pageview.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(order_pageview.get(position));
            // Same object as was just added, which is what isViewFromObject compares against.
            return order_pageview.get(position);
        }

    };

    /**
     * The back button finishes the host activity. A tab click resets page and isAdd, then moves
     * the pager; restyling and loading are left to onPageSelected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Ends the whole host activity, not only this fragment.
            case R.id.shopping_order_back:
                rootActivity.finish();
                break;
            case R.id.tv_order_1:  //全部
                isAdd = true;
                page = 1;
                viewPager_order.setCurrentItem(0);
                break;
            case R.id.tv_order_2:  //待付款
                isAdd = true;
                page = 1;
                viewPager_order.setCurrentItem(1);
                break;
            case R.id.tv_order_3:  //待组团
                isAdd = true;
                page = 1;
                viewPager_order.setCurrentItem(2);
                break;
            // The fourth page, position 3, belongs to tv_order_6, not tv_order_4.
            case R.id.tv_order_6:  //待发货
                isAdd = true;
                page = 1;
                viewPager_order.setCurrentItem(3);
                break;
            // tv_order_4 selects position 4 and tv_order_5 selects position 5, one step off from
            // their number.
            case R.id.tv_order_4:  //待收货
                isAdd = true;
                page = 1;
                viewPager_order.setCurrentItem(4);
                break;
            case R.id.tv_order_5:  //待评价
                isAdd = true;
                page = 1;
                viewPager_order.setCurrentItem(5);
                break;
        }
    }

    /**
     * Pull-to-refresh from any of the six lists. It resets to page 1 in replace mode and reloads
     * only the page shown, chosen by currIndex.
     */
    @Override
    public void onRefresh() {
        isAdd = true;
        page = 1;
        // currIndex values 0 to 5 map to loaders in the order the pages were added.
        if (currIndex == 0) {
            getAllData(page, isAdd);
        } else if (currIndex == 1){
            getPaymentData(page, isAdd);
        } else if (currIndex == 2){
            getGroupData(page, isAdd);
        }  else if (currIndex == 3){
            getShipData(page, isAdd);
        }  else if (currIndex == 4){
            getReceiptData(page, isAdd);
        }  else if (currIndex == 5){
            getValuateData(page, isAdd);
        }

    }

    /**
     * Load-more from any list. It switches to append mode and asks for the next page. For example,
     * after a refresh page is 1, so the first pull fetches 2 and the next fetches 3. A failed pull
     * steps page back in stopLoading.
     */
    @Override
    public void onLoadMore() {

        isAdd = false;
        // The increment happens before the request, so the loader receives the new number. A reply
        // of -2 leaves it raised.
        page++;
        if (currIndex == 0) {
            getAllData(page, isAdd);
        } else if (currIndex == 1){
            getPaymentData(page, isAdd);
        } else if (currIndex == 2){
            getGroupData(page, isAdd);
        }  else if (currIndex == 3){
            getShipData(page, isAdd);
        }  else if (currIndex == 4){
            getReceiptData(page, isAdd);
        }  else if (currIndex == 5){
            getValuateData(page, isAdd);
        }

    }

    /**
     * Restyles the tab header for the chosen page and reloads that page from page 1, replacing its
     * rows.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Highlights the label for the new position and shows only its indicator. Positions 3,
            // 4 and 5 use tv_order_6, tv_order_4 and tv_order_5 with their matching order_view.
            switch (position) {
                case 0://全部
                    tv_order_1.setTextColor(Color.rgb(252, 87, 65));
                    tv_order_2.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_3.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_4.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_5.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_6.setTextColor(Color.rgb(34, 34, 34));
                    order_view1.setVisibility(View.VISIBLE);
                    order_view2.setVisibility(View.GONE);
                    order_view3.setVisibility(View.GONE);
                    order_view4.setVisibility(View.GONE);
                    order_view5.setVisibility(View.GONE);
                    order_view6.setVisibility(View.GONE);
                    break;
                case 1://待付款
                    tv_order_2.setTextColor(Color.rgb(252, 87, 65));
                    tv_order_1.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_3.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_4.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_5.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_6.setTextColor(Color.rgb(34, 34, 34));
                    order_view2.setVisibility(View.VISIBLE);
                    order_view1.setVisibility(View.GONE);
                    order_view3.setVisibility(View.GONE);
                    order_view4.setVisibility(View.GONE);
                    order_view5.setVisibility(View.GONE);
                    order_view6.setVisibility(View.GONE);
                    break;
                case 2://待组团
                    tv_order_3.setTextColor(Color.rgb(252, 87, 65));
                    tv_order_2.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_1.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_4.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_5.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_6.setTextColor(Color.rgb(34, 34, 34));
                    order_view3.setVisibility(View.VISIBLE);
                    order_view2.setVisibility(View.GONE);
                    order_view1.setVisibility(View.GONE);
                    order_view4.setVisibility(View.GONE);
                    order_view5.setVisibility(View.GONE);
                    order_view6.setVisibility(View.GONE);
                    break;
                // Position 3 is the ship page, so tv_order_6 and order_view6 are highlighted.
                case 3://待发货
                    tv_order_6.setTextColor(Color.rgb(252, 87, 65));
                    tv_order_2.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_3.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_1.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_5.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_4.setTextColor(Color.rgb(34, 34, 34));
                    order_view6.setVisibility(View.VISIBLE);
                    order_view2.setVisibility(View.GONE);
                    order_view3.setVisibility(View.GONE);
                    order_view1.setVisibility(View.GONE);
                    order_view5.setVisibility(View.GONE);
                    order_view4.setVisibility(View.GONE);
                    break;
                case 4://待收货
                    tv_order_4.setTextColor(Color.rgb(252, 87, 65));
                    tv_order_2.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_3.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_1.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_5.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_6.setTextColor(Color.rgb(34, 34, 34));
                    order_view4.setVisibility(View.VISIBLE);
                    order_view2.setVisibility(View.GONE);
                    order_view3.setVisibility(View.GONE);
                    order_view1.setVisibility(View.GONE);
                    order_view5.setVisibility(View.GONE);
                    order_view6.setVisibility(View.GONE);
                    break;
                case 5://待评价
                    tv_order_5.setTextColor(Color.rgb(252, 87, 65));
                    tv_order_2.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_3.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_4.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_1.setTextColor(Color.rgb(34, 34, 34));
                    tv_order_6.setTextColor(Color.rgb(34, 34, 34));
                    order_view5.setVisibility(View.VISIBLE);
                    order_view2.setVisibility(View.GONE);
                    order_view3.setVisibility(View.GONE);
                    order_view4.setVisibility(View.GONE);
                    order_view1.setVisibility(View.GONE);
                    order_view6.setVisibility(View.GONE);
                    break;
            }
            // Updated before the loaders run, so that a refresh or load-more from the new page
            // targets it.
            currIndex = position;
            isAdd = true;
            // A page change always restarts at page 1. The list being left may still have more
            // pages loaded, but the shared counter no longer tracks it.
            page = 1;

            // Every selection refetches page 1, even of a page loaded before, and replaces its
            // rows.
            if (currIndex == 0) {
                getAllData(page, isAdd);
            } else if (currIndex == 1) {
                getPaymentData(page, isAdd);
            } else if (currIndex == 2) {
                getGroupData(page, isAdd);
            } else if (currIndex == 3) {
                getShipData(page, isAdd);
            } else if (currIndex == 4) {
                getReceiptData(page, isAdd);
            } else if (currIndex == 5) {
                getValuateData(page, isAdd);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    //订单列表数据刷新
    BroadcastReceiver shoppingOrderReceiver = new BroadcastReceiver() {
        // Runs for each broadcast with the registered action. Like onRefresh, it reloads page 1 of
        // the page shown and replaces its rows.
        @Override
        public void onReceive(Context mcontext, Intent intent) {

            // Replace mode from page 1, so an earlier load-more position is dropped.
            isAdd = true;
            page = 1;

                if (currIndex == 0) {
                    getAllData(page, isAdd);
                } else if (currIndex == 1) {
                    getPaymentData(page, isAdd);
                } else if (currIndex == 2) {
                    getGroupData(page, isAdd);
                } else if (currIndex == 3) {
                    getShipData(page, isAdd);
                } else if (currIndex == 4) {
                    getReceiptData(page, isAdd);
                } else if (currIndex == 5) {
                    getValuateData(page, isAdd);
                }

        }
    };

    /**
     * Pairs with the registerReceiver call in initData on the same activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters on the same host activity the receiver was registered with.
        rootActivity.unregisterReceiver(shoppingOrderReceiver);
    }
}
