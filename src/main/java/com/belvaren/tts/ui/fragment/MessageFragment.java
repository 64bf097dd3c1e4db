/*
 * Shows the chat conversation list under a header that holds four shortcut entries and an image
 * carousel, and changes the title bar's look as that header scrolls away. onCreateView runs
 * initView first, which loads the conversations from the chat manager and the group details from
 * the stored group JSON and hands both to a ConversationAdapter. initData then adds the header,
 * shows any carousel pages cached for this user and asks the server for fresh ones. normal_list
 * and groupMap are the same objects the adapter reads, so ref clears and refills them in place
 * before redrawing, and onResume calls ref every time the fragment comes back. Pull-to-refresh and
 * load-more only post delayed handler messages that end the refresh or switch load-more off.
 */
package com.belvaren.tts.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.Glide;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DensityUtil;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.ShoppingDetailActivity;
import com.belvaren.tts.Shopping_mall.bean.ShoppingLunboBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.banner.MZBannerView;
import com.belvaren.tts.banner.holder.MZHolderCreator;
import com.belvaren.tts.banner.holder.MZViewHolder;
import com.belvaren.tts.bean.MyGroupListBean;
import com.belvaren.tts.chat.others.ConversationAdapter;
import com.belvaren.tts.chat.others.LocalUserInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.AddressListActivity;
import com.belvaren.tts.ui.GlycemicIndexActivity;
import com.belvaren.tts.ui.HomeActivity;
import com.belvaren.tts.ui.ImageTextZiXunActivity;
import com.belvaren.tts.ui.JiJianKangActivity;
import com.belvaren.tts.ui.WebActivity;
import com.belvaren.tts.utils.ActivityUtils;
import com.belvaren.tts.utils.ColorUtil;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.video.activity.RecordActivity;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class MessageFragment extends BaseFragment implements View.OnClickListener,
        SmoothListView.ISmoothListViewListener {

    /**
     * Reads normal_list and groupMap directly, so both are refilled in place rather than replaced,
     * and this adapter keeps seeing current data.
     */
    private ConversationAdapter adapter;
    /**
     * Conversations holding at least one message, ordered newest last message first; filled by
     * loadConversationsWithRecentChat.
     */
    private List<EMConversation> normal_list = new ArrayList<>();
    /**
     * Cleared, refilled and sorted by loadConversationsWithRecentChat alongside normal_list; the
     * adapter is not given this list.
     */
    private List<EMConversation> top_list = new ArrayList<>();
    private TextView text_message;
    private TextView unreadAddressLable;
    private SmoothListView listView;
    private RelativeLayout re_duitangbi, re_jijiankang, re_jixuetang, re_wenyisheng;
    private LayoutInflater infalter;
    private RelativeLayout msg_title_bar;
    private ImageView im_serch_mf, addresslist_im, luck_draw;
    /**
     * Group details keyed by each group's huanxin_id, rebuilt by getGroupData from the group list
     * JSON that LoginManager returns.
     */
    private HashMap<String, MyGroupListBean> groupMap;
    /**
     * Placeholder image that stays visible until setBanner has pages to show, and is then hidden.
     */
    private ImageView binnar_bac;
    private MZBannerView my_banner;
    /**
     * True while the list is at rest; together with a negative banner margin it makes onScroll
     * skip recomputing the title bar.
     */
    private boolean isScrollIdle = true;
    /**
     * Top of the banner header in dp, relative to the list: positive while the header sits below
     * the list's top edge, negative once it has scrolled up past it.
     */
    private int bannerViewTopMargin;
    /**
     * Looked up on the first scroll that finds it, then reused for every later scroll.
     */
    private View itemHeaderBannerView;
    /**
     * Title bar height and banner height in dp; their difference is the scroll distance over which
     * the title bar reaches full color. bannerViewHeight is overwritten with the measured header
     * height on each scroll.
     */
    private int titleViewHeight = 48;
    private int bannerViewHeight = 175;
    public RelativeLayout errorItem;
    public TextView errorText;
    private List<ImageView> views = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before initData, because initData attaches listeners to the title bar
        // views and to listView, all of which initView looks up.
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        infalter = LayoutInflater.from(rootActivity);
        // Inflated with no parent and added as a list header, so the shortcuts and the carousel
        // scroll together with the conversations.
        View view = infalter.inflate(R.layout.message_fragment_heard, null);
        listView.addHeaderView(view);
        re_wenyisheng = (RelativeLayout) view.findViewById(R.id.re_wenyisheng);
        re_jijiankang = (RelativeLayout) view.findViewById(R.id.re_jijiankang);
        re_jixuetang = (RelativeLayout) view.findViewById(R.id.re_jixuetang);
        re_duitangbi = (RelativeLayout) view.findViewById(R.id.re_duitangbi);
        binnar_bac = (ImageView) view.findViewById(R.id.binnar_bac);
        // Made visible before any pages are set, so it remains on screen when neither the cache
        // nor the request yields pages.
        binnar_bac.setVisibility(View.VISIBLE);
        my_banner = (MZBannerView) view.findViewById(R.id.my_banner);
        //显示缓存的轮播图
        if (!TextUtils.isEmpty(LoginManager.getInstance().getString(rootActivity, LoginManager.getInstance().getUserID(rootActivity) + "_lunbo"))) {
            // The key is the user ID plus "_lunbo", the same key initSlider writes, so each
            // account sees its own last fetched pages before the network answers.
            List<ShoppingLunboBean> lunBoTuBeen = JSON.parseArray(LoginManager.getInstance().getString(rootActivity,
                    LoginManager.getInstance().getUserID(rootActivity) + "_lunbo"), ShoppingLunboBean.class);
            setBanner(lunBoTuBeen);
        }
        // Runs after the cached pages are shown; a successful response replaces them through
        // setBanner.
        initSlider();
        //根据轮播图头部的位置调整标题栏
        listView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any state other than idle, such as touch scrolling or fling, marks the list as
                // moving.
                isScrollIdle = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }

            @Override
            public void onSmoothScrolling(View view) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When the list is at rest with the header scrolled up, the title bar is left as
                // it is and nothing more is done in this callback.
                if (isScrollIdle && bannerViewTopMargin < 0) {
                    return;
                }
                if (itemHeaderBannerView == null) {
                    // Child indexes count from the first visible row, so 1 - firstVisibleItem is
                    // the child at list position 1; with firstVisibleItem 3 the index is -2,
                    // getChildAt returns null, and the lookup is tried again on a later scroll.
                    itemHeaderBannerView = listView.getChildAt(1 - firstVisibleItem);
                }
                if (itemHeaderBannerView != null) {
                    // Converted from pixels to dp so it matches the dp constants used in
                    // handleTitleBarColorEvaluate.
                    bannerViewTopMargin = DensityUtil.px2dip(rootActivity, itemHeaderBannerView.getTop());
                    bannerViewHeight = DensityUtil.px2dip(rootActivity, itemHeaderBannerView.getHeight());
                }
                handleTitleBarColorEvaluate();
            }
        });
        re_wenyisheng.setOnClickListener(this);
        re_jijiankang.setOnClickListener(this);
        luck_draw.setOnClickListener(this);
        re_jixuetang.setOnClickListener(this);
        re_duitangbi.setOnClickListener(this);
        addresslist_im.setOnClickListener(this);
        im_serch_mf.setOnClickListener(this);
        // Pull and load-more gestures are routed to onRefresh and onLoadMore through
        // setSmoothListViewListener.
        listView.setRefreshEnable(true);
        listView.setLoadMoreEnable(true);
        listView.setGoneFootView(true);
        listView.setSmoothListViewListener(this);
    }

    /**
     * Hides the placeholder and replaces the carousel pages, each drawn by a new BannerViewHolder;
     * it is called from both the cache path and the network path, so it can run twice per
     * creation.
     */
    private void setBanner(List<ShoppingLunboBean> lunBoTuBeen) {
        binnar_bac.setVisibility(View.GONE);
        my_banner.setPages(lunBoTuBeen, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        my_banner.start();
    }

    private void initView(View view) {
        errorItem = (RelativeLayout) view.findViewById(R.id.rl_error_item);
        errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
        im_serch_mf = (ImageView) view.findViewById(R.id.im_serch_mf);
        luck_draw = (ImageView) view.findViewById(R.id.luck_draw);
        msg_title_bar = (RelativeLayout) view.findViewById(R.id.msg_title_bar);
        addresslist_im = (ImageView) view.findViewById(R.id.addresslist_im);
        text_message = (TextView) view.findViewById(R.id.text_message);
        unreadAddressLable = (TextView) view.findViewById(R.id.ud_address_number);
        // Loaded before the adapter exists, so the first draw already holds the conversations.
        normal_list.addAll(loadConversationsWithRecentChat());
        listView = (SmoothListView) view.findViewById(R.id.list);
        groupMap = new HashMap<String, MyGroupListBean>();
        getGroupData();
        // The adapter keeps these same list and map objects, which ref later clears and refills,
        // so the fields must not be reassigned.
        adapter = new ConversationAdapter(rootActivity, normal_list, groupMap);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /***
     * 生成groupMap
     */
    private void getGroupData() {
        // Cleared first so that groups missing from the stored list disappear on every call; if
        // the stored JSON is empty the map stays empty.
        groupMap.clear();
        if (!TextUtils.isEmpty(LoginManager.getInstance().getGroupList(rootActivity))) {
            List<MyGroupListBean> messageGroupListBeen = JSON.parseArray(LoginManager.getInstance().getGroupList(rootActivity), MyGroupListBean.class);
            for (int i = 0; i < messageGroupListBeen.size(); i++) {
                // Each group is copied field by field into a new bean keyed by its huanxin_id, so
                // a later entry with the same id replaces an earlier one.
                MyGroupListBean gbean = new MyGroupListBean();
                gbean.setAdmin(messageGroupListBeen.get(i).getAdmin());
                gbean.setBelong(messageGroupListBeen.get(i).getBelong());
                gbean.setCreate_time(messageGroupListBeen.get(i).getCreate_time());
                gbean.setGroup_name(messageGroupListBeen.get(i).getGroup_name());
                gbean.setGroup_type(messageGroupListBeen.get(i).getGroup_type());
                gbean.setHuanxin_id(messageGroupListBeen.get(i).getHuanxin_id());
                gbean.setId(messageGroupListBeen.get(i).getId());
                gbean.setImg(messageGroupListBeen.get(i).getImg());
                gbean.setIs_doctor(messageGroupListBeen.get(i).getIs_doctor());
                gbean.setQrcode(messageGroupListBeen.get(i).getQrcode());
                gbean.setZombie(messageGroupListBeen.get(i).getZombie());
                gbean.setLat(messageGroupListBeen.get(i).getLat());
                gbean.setLng(messageGroupListBeen.get(i).getLng());
                groupMap.put(messageGroupListBeen.get(i).getHuanxin_id(), gbean);
            }
        }
    }

    private void initSlider() {
        // Skipped when offline, which leaves the cached pages or the placeholder in place; a
        // failed request is ignored in the same way.
        if (NetWorkUtils.isConnected(rootActivity)) {
            Api.MessaheLunbo(new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                }

                @Override
                public void onSuccess(int statusCode, ApiResponse response) {
                    // Only code 0 counts as success; the raw data string is cached under the
                    // per-user key before the pages are shown, so the next creation can show them
                    // at once.
                    if (response.getCode() == 0) {
                        List<ShoppingLunboBean> lunBoTuBeen = JSON.parseArray(response.getData(), ShoppingLunboBean.class);
                        LoginManager.getInstance().setString(rootActivity, LoginManager.getInstance().getUserID(rootActivity) + "_lunbo", response.getData());
                        setBanner(lunBoTuBeen);
                    }
                }
            },rootActivity);
        }
    }

    /**
     * Shows unreadAddressLable when any non-empty value is stored under messageAddNum and hides it
     * otherwise; the value itself is never displayed.
     */
    public void refsh() {
        if (!TextUtils.isEmpty(LoginManager.getInstance().getString(rootActivity, "messageAddNum"))) {
            unreadAddressLable.setVisibility(View.VISIBLE);
        } else {
            unreadAddressLable.setVisibility(View.GONE);
        }
    }

    public void refresh() {
        // Redraws the current data without reloading it, and does nothing if called before
        // initView has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void ref() {
        // Reloads the conversations and group data into the objects the adapter already holds,
        // then redraws; the adapter is used without a null check, so initView must have run first.
        normal_list.clear();
        normal_list.addAll(loadConversationsWithRecentChat());
        getGroupData();
        adapter.notifyDataSetChanged();
    }

    /***
     * 设置会话列表
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        Hashtable<String, EMConversation> conversations = EMChatManager
                .getInstance().getAllConversations();
        List<EMConversation> list = new ArrayList<EMConversation>();
        List<EMConversation> topList1 = new ArrayList<>();
        for (EMConversation conversation : conversations.values()) {
            // Conversations without any message are left out of the returned list.
            if (conversation.getAllMessages().size() > 0) {
                list.add(conversation);
            }
        }
        // top_list is cleared and refilled in place, then sorted with the same rule as the
        // returned list.
        top_list.clear();
        top_list.addAll(topList1);
        sortConversationByLastChatTime(list);
        sortConversationByLastChatTime(top_list);
        return list;
    }

    /**
     * Sorts in place, newest last message first: when con2's message is newer the comparator
     * returns 1, which puts con2 ahead. With times 100 and 200, the conversation at 200 comes
     * first, and equal times keep their order because Collections.sort is stable.
     */
    private void sortConversationByLastChatTime(List<EMConversation> conversationList) {
        Collections.sort(conversationList, new Comparator<EMConversation>() {
            @Override
            public int compare(final EMConversation con1, final EMConversation con2) {
                EMMessage con2LastMessage = con2.getLastMessage();
                EMMessage con1LastMessage = con1.getLastMessage();
                if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
                    return 0;
                } else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The badge is checked again only when the fragment becomes visible.
        if (!hidden) {
            refsh();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Treats the host as HomeActivity; the conflict flag is tested first, so at most one of
        // the two keys is written.
        if (((HomeActivity) rootActivity).isConflict) {
            outState.putBoolean("isConflict", true);
        } else if (((HomeActivity) rootActivity).getCurrentAccountRemoved()) {
            outState.putBoolean("account_removed", true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the conversation list on every resume, so messages received while away appear on
        // return.
        ref();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_serch_mf:
                Intent video_min = new Intent(rootActivity, RecordActivity.class);
                startActivityForResult(video_min, 23);
                break;
            case R.id.addresslist_im:
                Intent friendList = new Intent(rootActivity, AddressListActivity.class);
                startActivity(friendList);
                break;
            case R.id.luck_draw:
                Intent weburl = new Intent(rootActivity, WebActivity.class);
                // The user ID and the interface key from LoginManager are appended to the page
                // address as query parameters.
                weburl.putExtra("weburl", "http://api.healthapp.example/appapi/PrizeDraw/index?id=" + LoginManager.getInstance().getUserID(rootActivity) + "&user_type=1&server_sign=" + LoginManager.getInstance().getInterfaceKey(rootActivity));
                weburl.putExtra("type", "PrizeDraw");
                startActivity(weburl);
                break;
            case R.id.re_wenyisheng:
                Intent intent = new Intent(rootActivity, ImageTextZiXunActivity.class);
                intent.putExtra("ask_type", "1");
                intent.putExtra("doc_type", "1");
                rootActivity.startActivity(intent);
                break;
            case R.id.re_jijiankang:
                Intent steps_sugar = new Intent(rootActivity, JiJianKangActivity.class);
                startActivity(steps_sugar);
                break;
            case R.id.re_jixuetang:
                ActivityUtils.jumpTo(rootActivity, GlycemicIndexActivity.class, false);
                break;
            case R.id.re_duitangbi:
                Intent steps_sugars = new Intent(rootActivity, WebActivity.class);
                steps_sugars.putExtra("type", "steps_sugar");
                // Built the same way as the draw page, with the user ID and interface key appended
                // to the address.
                steps_sugars.putExtra("weburl", "http://api.healthapp.example/appapi/ranking/sportreward33?user_id=" + LoginManager.getInstance().getUserID(rootActivity) + "&flag=1&from=1&server_sign=" + LoginManager.getInstance().getInterfaceKey(rootActivity));
                rootActivity.startActivity(steps_sugars);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed messages so the handler no longer reaches listView after
        // destruction; the carousel is paused too.
        messageHandler.removeCallbacksAndMessages(null);
        my_banner.pause();
    }

    /**
     * Bound to the looper of the thread that creates the fragment; onRefresh and onLoadMore post
     * delayed messages here instead of loading anything.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted 1500 ms after a pull: ends the refresh, re-enables load-more and reloads
                // the list.
                case 123:
                    listView.stopRefresh();
                    listView.setLoadMoreEnable(true);
                    ref();
                    break;
                case 1234:
                    // Posted 1500 ms after a load-more: turns load-more off until the next pull
                    // turns it back on.
                    listView.setLoadMoreEnable(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The end-of-refresh message is posted first, so the list stops refreshing after 1500 ms
     * whether or not a chat login runs; when the chat service reports no login, it logs in again
     * with the stored hxid as the user name.
     */
    @Override
    public void onRefresh() {
        //下拉刷新
        messageHandler.sendEmptyMessageDelayed(123, 1500);
        if (!LoginManager.getInstance().hxIsLogin(rootActivity)) {
            String phone = LocalUserInfo.getInstance(rootActivity).getUserInfo("hxid");
            String huanxin_id = LoginManager.getInstance().getUserID(rootActivity);
            login(phone, "YOUR_HX_PASSWORD", huanxin_id);
        } else {
            Log.e("环信已登录", "ok");
        }
    }

    /*
     * 进行登录
     */
    public void login(String userName, String pwd, String uid) {
        try {
            // Progress and errors are ignored; only success changes state.
            EMChatManager.getInstance().login(userName, pwd,
                    new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            // Recorded before the conversations are loaded, so hxIsLogin reports
                            // true on the next pull even if loading throws.
                            LoginManager.getInstance().hxLogin(rootActivity);
                            try {
                                // 加载所有会话到内存
                                EMChatManager.getInstance().loadAllConversations();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });

                            }
                        }

                        @Override
                        public void onProgress(int step, String status) {
                        }

                        @Override
                        public void onError(int code, String message) {
                        }
                    });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * No more data is fetched; after 1500 ms message 1234 turns load-more off.
     */
    @Override
    public void onLoadMore() {
        //上拉加载
        messageHandler.sendEmptyMessageDelayed(1234, 1500);
    }

    /**
     * Maps the banner's dp offset to the title bar. While the header sits below the list top,
     * opacity drops by 1/60 per dp: a margin of 30 gives alpha 0.5, and 60 or more gives 0. Once
     * it scrolls up, the bar is opaque and its background blends from transparent to the title
     * color across bannerViewHeight minus titleViewHeight: with 175 and 48, a margin of -127 gives
     * fraction 1.
     */
    private void handleTitleBarColorEvaluate() {
        if (bannerViewTopMargin > 0) {
            float fraction = bannerViewTopMargin * 1.0f / 60;
            fraction = 1.0f - fraction;
            if (fraction < 0)
                fraction = 0;
            msg_title_bar.setAlpha(fraction);
        } else {
            float fraction = (Math.abs((bannerViewTopMargin)) * 1.0f) / (bannerViewHeight - titleViewHeight);
            if (fraction < 0)
                fraction = 0;
            if (fraction > 1)
                fraction = 1;
            msg_title_bar.setAlpha(1);
            // At full fraction the solid color and the title text replace the blend, and the
            // address list icon switches to its other image.
            if (fraction >= 1.0){
                text_message.setVisibility(View.VISIBLE);
                addresslist_im.setImageResource(R.mipmap.message_tongxunlu);
                msg_title_bar.setBackgroundColor(rootActivity.getResources().getColor(R.color.title_bacs));
            }else {
                //轮播图可见时,按滚动比例渐变标题栏颜色
                text_message.setVisibility(View.GONE);
                addresslist_im.setImageResource(R.mipmap.message_tongxunlu_s);
                msg_title_bar.setBackgroundColor(ColorUtil.getNewColorByStartEndColor(rootActivity, fraction,
                        R.color.transparent, R.color.title_bacs));
            }

        }
    }

    /**
     * 轮播图
     */
    public static class BannerViewHolder implements MZViewHolder<ShoppingLunboBean> {
        /**
         * Set by createView and used by the onBind calls that follow, so each holder serves a
         * single page view.
         */
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.remote_banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.remote_item_image);
            return view;
        }

        @Override
        public void onBind(final Context context, int i, final ShoppingLunboBean movie) {
            // 数据绑定
            Glide.with(context).load("http://api.healthapp.example" + movie.getPic())
                    .placeholder(R.mipmap.default_goods_img)
                    .into(mImageView);
            // A page whose shop_type is "2" opens the product detail with its url as the shop id;
            // any other type opens the url as a web page with the page title.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (movie.getShop_type().equals("2")) {
                        Intent shop_detail = new Intent(context, ShoppingDetailActivity.class);
                        shop_detail.putExtra("shop_id", movie.getUrl());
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
