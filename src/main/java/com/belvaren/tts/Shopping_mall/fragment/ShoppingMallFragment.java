/*
 * Builds a shopping screen: a list with a banner header, a paged product list with pull-to-refresh
 * and load-more, a back-to-top button, a search button and vertical-swipe events. onCreateView
 * runs initView, initData and initEvent in that order, because initData and initEvent use the
 * views that initView finds. The banner is first filled from JSON saved under the user ID plus
 * "shopping_lunbo", then reloaded from the network and saved again. The fields page and isAdd are
 * shared by onRefresh, onLoadMore, getData and stopLoading to track which page is being fetched
 * and whether it replaces or extends the list.
 */
package com.belvaren.tts.Shopping_mall.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.ShoppingDetailActivity;
import com.belvaren.tts.Shopping_mall.ShoppingSearchActivity;
import com.belvaren.tts.Shopping_mall.adapter.ShoppingMallAdapter;
import com.belvaren.tts.Shopping_mall.bean.ShoppingCommodityBean;
import com.belvaren.tts.Shopping_mall.bean.ShoppingLunboBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.banner.MZBannerView;
import com.belvaren.tts.banner.holder.MZHolderCreator;
import com.belvaren.tts.banner.holder.MZViewHolder;
import com.belvaren.tts.eventBus.C;
import com.belvaren.tts.eventBus.Event;
import com.belvaren.tts.eventBus.EventBusUtil;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.WebActivity;
import com.belvaren.tts.ui.fragment.BaseFragment;
import com.belvaren.tts.utils.ActivityUtils;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城
 */
@SuppressLint("ValidFragment")
public class ShoppingMallFragment extends BaseFragment implements View.OnClickListener, SmoothListView.ISmoothListViewListener {
    private SmoothListView list_shopping_mall;
    private ImageView shopping_mall_back;
    private LayoutInflater infalter;
    /**
     * Backing list for the adapter; it is cleared and refilled on refresh and appended to on
     * load-more.
     */
    private List<ShoppingCommodityBean> shopmall;
    private ShoppingMallAdapter shoppingMallAdapter;
    /**
     * True when the current request is a refresh (page 1 replaces the list) and false for a
     * load-more (a page is appended).
     */
    private boolean isAdd = true;
    private int page = 1;
    private TextView shopping_search;
    private MZBannerView my_banner;
    private ImageView list_top;
    private List<ImageView> views = new ArrayList<>();
    /**
     * Set on every scroll-state change but not read within this class.
     */
    private boolean isScrollIdle = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shopping_mall, container, false);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View view) {

        list_shopping_mall = (SmoothListView) view.findViewById(R.id.list_shopping_mall);
        shopping_mall_back = (ImageView) view.findViewById(R.id.shopping_mall_back);
        list_top = (ImageView) view.findViewById(R.id.list_top);
        shopping_search = (TextView) view.findViewById(R.id.shopping_search);
    }

    private void initData() {
        shopmall = new ArrayList<>();
        infalter = LayoutInflater.from(rootActivity);
            // The header must be added before setAdapter on the next lines, so that it sits above
            // the product rows.
            View headview = infalter.inflate(R.layout.shopping_mall_heardview, null);
            list_shopping_mall.addHeaderView(headview);
        my_banner = (MZBannerView)headview.findViewById(R.id.my_banner);
        shoppingMallAdapter = new ShoppingMallAdapter(rootActivity, shopmall);
        list_shopping_mall.setAdapter(shoppingMallAdapter);
        // The list is still empty here; products arrive through onRefresh below.
        shoppingMallAdapter.notifyDataSetChanged();
        // The cache key is the user ID followed by "shopping_lunbo", so each user gets their own
        // saved banner JSON; nothing is parsed when the entry is empty.
        if(!TextUtils.isEmpty(LoginManager.getInstance().getString(rootActivity,LoginManager.getInstance().getUserID(rootActivity)+"shopping_lunbo"))) {
            List<ShoppingLunboBean> lunBoTuBeen = JSON.parseArray(LoginManager.getInstance().getString(rootActivity, LoginManager.getInstance().getUserID(rootActivity) + "shopping_lunbo"), ShoppingLunboBean.class);
            setBanner(lunBoTuBeen);
        }
        // Cached banners are shown first, then the network request replaces them, and onRefresh
        // loads page 1 of products.
        initSlider();
        onRefresh();

    }

    public void sendEventA() {
        EventBusUtil.sendEvent(new Event<>(C.EventCode.A));
    }

    public void sendEventB() {
        EventBusUtil.sendEvent(new Event<>(C.EventCode.B));
    }
    @Override
    public void onRefresh() {
        isAdd = true;
        page = 1;
        getData(page, isAdd);
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request goes out and is stepped back if the
        // request does not deliver the page.
        isAdd = false;
        page++;
        getData(page, isAdd);
    }

    /**
     * 轮播图
     */
    private void initSlider() {

        // Without a connection the banner keeps whatever the cache supplied, and failures are
        // ignored.
        if (NetWorkUtils.isConnected(rootActivity)) {
            Api.shoppingLunbo(new JsonResponseHandler() {

                @Override
                public void onFailure(int statusCode, String error_msg) {

                }

                @Override
                public void onSuccess(int state, ApiResponse response) {
                    if (response.getCode() == 0) {
                        List<ShoppingLunboBean> lunBoTuBeen = JSON.parseArray(response.getData(), ShoppingLunboBean.class);
                        // The raw data string is stored, not the parsed list, so initData can
                        // parse it the same way next time.
                        LoginManager.getInstance().setString(rootActivity, LoginManager.getInstance().getUserID(rootActivity) + "shopping_lunbo", response.getData());
                        setBanner(lunBoTuBeen);
                    }
                }
            }, rootActivity);
        }
    }


    /**
     * 分页加载商品
     *
     * @param page 页码
     */
    private void getData(int page, final boolean isAdds) {
        if (NetWorkUtils.isConnected(rootActivity)) {
            Api.shoppingMallCommodity(String.valueOf(page), new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    ToastUtils.showToast("网络异常");
                    stopLoading(isAdds);
                }

                @Override
                public void onSuccess(int statusCode, ApiResponse response) {
                    // Code 0 carries a page of products, and -2 is handled as "nothing more"
                    // without a toast. Any other code shows the server message and rolls back like
                    // a network failure.
                    if (response.getCode() == 0) {
                        List<ShoppingCommodityBean> list = JSON.parseArray(response.getData(), ShoppingCommodityBean.class);
                        // The footer is shown on every successful page, and a short first page
                        // hides it again below.
                        list_shopping_mall.setGoneFootView(false);
                        if (isAdds) {
                            list_shopping_mall.setLoadMoreEnable(true);
                            shopmall.clear();
                            shopmall.addAll(list);
                            // With fewer than 5 products on the first page, for example 3, the
                            // footer is hidden.
                            if (shopmall.size() < 5) {
                                list_shopping_mall.setGoneFootView(true);
                            }
                            // A new adapter is built and stored in the field, so the notify call
                            // below and later load-more pages use the same adapter the list shows.
                            shoppingMallAdapter = new ShoppingMallAdapter(rootActivity, shopmall);
                            list_shopping_mall.setAdapter(shoppingMallAdapter);
                            list_shopping_mall.stopRefresh();
                        } else {
                            shopmall.addAll(list);
                            list_shopping_mall.stopLoadMore();
                        }
                        shoppingMallAdapter.notifyDataSetChanged();
                    } else if (response.getCode() == -2) {
                        if (isAdds) {
                            list_shopping_mall.stopRefresh();
                        } else {
                            list_shopping_mall.stopLoadMore();
                            list_shopping_mall.setLoadMoreEnable(false);
                        }
                    } else {
                        ToastUtils.showToast(response.getMessage());
                        stopLoading(isAdds);
                    }
                }
            }, rootActivity);
        } else {
            ToastUtils.showToast("网络异常");
            stopLoading(isAdds);
        }
    }

    /**
     * Ends the refresh or load-more indicator. For a failed load-more it also steps page back by
     * one, so the next attempt asks for the same page again; for example, page 3 fails and returns
     * to 2, so the retry asks for 3.
     */
    private void stopLoading(boolean isAdds) {
        if (isAdds) {
            list_shopping_mall.stopRefresh();
        } else {
            list_shopping_mall.stopLoadMore();
            page--;
        }
    }

    private void initEvent() {
        shopping_mall_back.setOnClickListener(this);
        shopping_search.setOnClickListener(this);
        list_shopping_mall.setRefreshEnable(true);
        list_shopping_mall.setLoadMoreEnable(true);
        // The footer starts hidden until getData has a first successful page.
        list_shopping_mall.setGoneFootView(true);
        list_shopping_mall.setSmoothListViewListener(this);
        list_top.setOnClickListener(this);
        list_shopping_mall.setOnTouchListener(onTouchListener);
        list_shopping_mall.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {

            @Override
            public void onSmoothScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state is acted on; the back-to-top button is updated once
                // scrolling has stopped.
                isScrollIdle = (SCROLL_STATE_IDLE == scrollState);
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Once a second page has been requested the button is shown, but the next
                        // check hides it again whenever the first row (the banner header) is
                        // visible. For example, at page 2 with first visible position 4 it shows,
                        // and at position 0 it hides.
                        if (page >= 2) {
                            list_top.setVisibility(View.VISIBLE);
                        }
                        if (list_shopping_mall.getFirstVisiblePosition() == 0) {
                            list_top.setVisibility(View.GONE);
                        }
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int first,
                                 int visibleCount, int totalCount) {
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_top:
                setListViewPos(0);
                break;
            case R.id.shopping_mall_back:
                rootActivity.finish();
                break;
            case R.id.shopping_search:
                ActivityUtils.jumpTo(rootActivity,ShoppingSearchActivity.class,false);
                break;
        }
    }
    /**
     * Swipe-tracking state for onTouchListener: isTabShow records which event was sent last, and
     * downY is the Y position the swipe is measured from.
     */
    boolean isTabShow = true;
    float downY = 0;
    boolean isActionDown = false;

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false for every action, so the list still receives the touches for its own
            // scrolling, refresh and load-more.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isActionDown = true;
                    downY = event.getY();
                    break;


                case MotionEvent.ACTION_MOVE:
                    // If ACTION_DOWN was never seen, the first move sets the start point instead
                    // of comparing against an old one.
                    if (!isActionDown) {
                        isActionDown = true;
                        downY = event.getY();
                        break;
                    }
                    float nowY = event.getY();
                    // A move of more than 20 pixels up from the start sends event A once, and more
                    // than 20 down sends event B once; isTabShow stops repeats. For example, down
                    // at 500 and move to 470 gives -30, which sends A if B (or nothing) was last.
                    // downY is not reset, so within one gesture the reverse is measured from the
                    // same start.
                    if (nowY - downY < -20 && isTabShow) {
                        isTabShow = false;
                        sendEventA();
                    } else if (nowY - downY > 20 && !isTabShow) {
                        isTabShow = true;
                        sendEventB();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    isActionDown = false;
                    break;
            }
            return false;
        }
    };
    /**
     * 滚动到指定项的位置
     */
    private void setListViewPos(int pos) {
        // Smooth scrolling is used from API level FROYO on; older levels jump straight to the row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            list_shopping_mall.smoothScrollToPosition(pos);// 使ListView平滑滚动到第pos项
        } else {
            list_shopping_mall.setSelection(pos);
        }
        // The button is hidden right away, without waiting for the scroll to finish.
        list_top.setVisibility(View.GONE);
    }


    private void setBanner(List<ShoppingLunboBean> lunBoTuBeen) {
        // Each call replaces the banner pages and restarts autoplay; it runs once from the cache
        // and once more after a successful network load.
        my_banner.setPages(lunBoTuBeen, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        my_banner.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner's automatic paging when the fragment is destroyed.
        my_banner.pause();
    }

    /**
     * mImageView is assigned in createView and used in onBind, so the banner must call createView
     * on a holder before binding it.
     */
    public static class BannerViewHolder implements MZViewHolder<ShoppingLunboBean> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.remote_banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.remote_item_image);
            return view;
        }

        @Override
        public void onBind(final Context context, int position, final ShoppingLunboBean movie) {
            // The banner's pic value is appended to a fixed server base address, with a default
            // goods image shown while loading.
            Glide.with(context)
                    .load("http://api.mall.example"+movie.getPic())
                    .placeholder(R.mipmap.default_goods_img)
                    .into(mImageView);

            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A shop_type of "2" opens the product detail screen and passes the banner's
                    // url field as shop_id. Any other type, including null, opens the web page
                    // with its url and title.
                    if ("2".equals(movie.getShop_type())) {
                        Intent shop_detail = new Intent(context, ShoppingDetailActivity.class);
                        shop_detail.putExtra("shop_id",movie.getUrl());
                        context.startActivity(shop_detail);
                    } else {
                        Intent web = new Intent(context, WebActivity.class);
                        web.putExtra("weburl", movie.getUrl());
                        web.putExtra("textTitle", movie.getTitle());
                        web.putExtra("type", "lunbotu");
                        context.startActivity(web);
                    }
                }
            });

        }
    }
}
