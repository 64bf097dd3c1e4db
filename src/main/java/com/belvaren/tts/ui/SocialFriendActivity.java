/*
 * Shows one user's notes on three swipeable pages: a paged pull-to-refresh list of posts, a web
 * page of history, and a list of steps. The target user id ktUid comes from the fUid extra, or
 * from the logged-in user when that extra is empty, and every request is made for it. The page
 * listener keeps currIndex up to date, and the shared refresh and load-more callbacks read it to
 * pick which page to load. The shared fields isAdd and page decide whether a notes response
 * replaces fdata or is appended to it. initView must run before onRefresh and initData, because it
 * sets ktUid and finds the views they use.
 */
package com.belvaren.tts.ui;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.MyStepsAdapter;
import com.belvaren.tts.adapter.SocialFriendAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.DynamicBean;
import com.belvaren.tts.bean.MyStepsBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the pull-to-refresh listener for both lists, so onRefresh and onLoadMore must check
 * currIndex to know which page is asking.
 */
public class SocialFriendActivity extends BaseActivity implements SmoothListView.ISmoothListViewListener,
        View.OnClickListener {
    private TextView tv_title;
    private ImageView iv_back;
    // 好友信息
    private String fUid, fNick;
    /**
     * Backing list for the notes adapter; a refresh clears and refills it, and a load-more appends
     * the next page to it.
     */
    private List<DynamicBean> fdata = new ArrayList<DynamicBean>();
    SmoothListView pull_refresh_list;
    SocialFriendAdapter adapter;
    /**
     * True means the next notes response replaces fdata (refresh); false means it is appended
     * (load more).
     */
    private boolean isAdd = false;
    /**
     * One-based page number of the notes list; every refresh resets it to 1, and only onLoadMore
     * on the first tab increments it.
     */
    private int page = 1;
    /**
     * Intent extra; when it equals "1", getData sends "0" instead of the default "1" as its
     * request flag.
     */
    private String doctor;

    private TextView kongtang_data;
    private TextView xuetang_data;
    private TextView steps_data;

    private SmoothListView my_steps_list;

    private WebView xuetang_web;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_social_friend);
        // initView must come first because it sets ktUid and finds the lists and web view.
        // currIndex starts at 0, so onRefresh here requests the first page of notes.
        initView();
        onRefresh();
        initData();
    }

    private void initData() {
        WebSettings setting = xuetang_web.getSettings();
        setting.setJavaScriptEnabled(true);// 设置支持JS交互。默认是不支持的。
        setting.setDefaultTextEncodingName("GBK");// 设置字符集GBK
        xuetang_web.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);// 设置滚动条样式
        // The history page is addressed by ktUid, so it shows the friend's data when fUid was
        // passed. It is signed with the interface key from LoginManager.
        String weburl = "http://api.service.example/appapi/xuetang/history?user_id=" + ktUid
                + "&is_app=1" + "&server_sign=" + LoginManager.getInstance().getInterfaceKey(this);
        if (!TextUtils.isEmpty(weburl)) {
            xuetang_web.loadUrl(weburl);
            // Keeps link navigation inside this WebView instead of handing the URL to another app.
            xuetang_web.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }
        // Loads the steps tab up front; the request sends neither argument, so the whole list is
        // fetched.
        getMyStepsData(page, isAdd);
    }

    /**
     * Starting x of the tab indicator; because bmpW is a third of the screen width, this works out
     * to 0.
     */
    private int offset = 0;
    /**
     * Pixel left edges of the second and third tabs: one and two indicator widths from the left.
     */
    private int one, two;
    private int bmpW;
    private ViewPager viewPager;
    /**
     * The three pages are inflated once and kept for the activity's lifetime, so the pager adds
     * and removes the same views and their list and web state survive swiping.
     */
    private ArrayList<View> pageview;
    /**
     * Index of the selected page, set by MyOnPageChangeListener; onRefresh and onLoadMore read it
     * to pick what to load.
     */
    private int currIndex = 0;
    private ImageView scrollbar;

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        LayoutInflater inflater = getLayoutInflater();
        View view1 = inflater.inflate(R.layout.kongtang_data_view, null);
        View view2 = inflater.inflate(R.layout.xuetang_data_view, null);
        View view3 = inflater.inflate(R.layout.steps_data_view, null);
        fUid = getIntent().getStringExtra("fUid");
        fNick = getIntent().getStringExtra("fNick");
        doctor = getIntent().getStringExtra("doctor");
        // An empty or absent fUid means the screen shows the logged-in user's own notes. ktUid
        // then drives every request and the notes type chosen in getData.
        if (!TextUtils.isEmpty(fUid)) {
            ktUid = fUid;
        } else {
            ktUid = LoginManager.getInstance().getUserID(this);
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(fNick)) {

            tv_title.setText(fNick + "的笔记");
        } else {
            tv_title.setText("我的笔记");
        }
        iv_back = (ImageView) findViewById(R.id.iv_backaa);
        kongtang_data = (TextView) findViewById(R.id.kongtang_data);
        xuetang_data = (TextView) findViewById(R.id.xuetang_data);
        steps_data = (TextView) findViewById(R.id.steps_data);
        scrollbar = (ImageView) findViewById(R.id.scrollbar);
        kongtang_data.setOnClickListener(this);
        xuetang_data.setOnClickListener(this);
        steps_data.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        pull_refresh_list = (SmoothListView) view1.findViewById(R.id.pull_refresh_list);

        // Only the notes list pages, so only it has load more; the steps list hides its footer
        // instead.
        pull_refresh_list.setLoadMoreEnable(true);
        pull_refresh_list.setRefreshEnable(true);
        pull_refresh_list.setSmoothListViewListener(this);

        xuetang_web = (WebView) view2.findViewById(R.id.xuetang_web);
        my_steps_list = (SmoothListView) view3.findViewById(R.id.my_steps_list);
        my_steps_list.setRefreshEnable(true);
        my_steps_list.setGoneFootView(true);
        my_steps_list.setSmoothListViewListener(this);

        pageview = new ArrayList<View>();
        pageview.add(view1);
        pageview.add(view2);
        pageview.add(view3);
        // Serves the fixed pages by identity: instantiateItem attaches the stored view and returns
        // it as the key, and isViewFromObject compares the two with ==.
        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageview.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(pageview.get(position));

            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(pageview.get(position));
                return pageview.get(position);
            }
        };
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setCurrentItem(0);
        // Page 0 starts selected, so the first tab gets the green highlight that onPageSelected
        // would otherwise set.
        kongtang_data.setTextColor(Color.rgb(54, 201, 119));
        xuetang_data.setTextColor(Color.rgb(51, 51, 51));
        steps_data.setTextColor(Color.rgb(51, 51, 51));
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int displayWidth = dm.widthPixels;
        // Worked example: a screen 1080 px wide gives bmpW 360, offset 0, one 360 and two 720, the
        // left edges of the three tabs.
        bmpW = displayWidth / 3;
        offset = (displayWidth / 3 - bmpW);
        one = bmpW;
        two = bmpW * 2;
        Matrix matrix = new Matrix();
        // 初始化偏移量
        matrix.postTranslate(offset, 0);
        scrollbar.setImageMatrix(matrix);
    }

    @Override
    public void onClick(View arg0) {
        // Tab clicks only change the pager page; the page listener then recolors the tabs, moves
        // the indicator and updates currIndex.
        switch (arg0.getId()) {
            case R.id.iv_backaa:
                finish();
                break;
            case R.id.kongtang_data:
                viewPager.setCurrentItem(0);
                break;
            case R.id.xuetang_data:
                viewPager.setCurrentItem(1);
                break;
            case R.id.steps_data:
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the notes list from the JSON that getData caches under the logged-in user's id plus
     * the endpoint suffix, and passes the current jsons along.
     */
    private void initBData() {
        List<DynamicBean> dyb = JSON.parseArray(LoginManager.getInstance().getString(SocialFriendActivity.this,
                LoginManager.getInstance().getUserID(SocialFriendActivity.this)
                        + "wodektbi/appapi/dynamic/dynamic_show"), DynamicBean.class);
        adapter = new SocialFriendAdapter(SocialFriendActivity.this, dyb, jsons);
        pull_refresh_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private String jsons;

    /**
     * Fetches one page of notes for ktUid. Nothing is sent while offline, and a failed request is
     * ignored.
     */
    private void getData(int page_num, final boolean isAdds) {
        String coc = "1";
        if (!TextUtils.isEmpty(doctor)) {
            if (doctor.equals("1")) {
                coc = "0";
            } else {
                coc = "1";
            }
        }
        if (NetWorkUtils.isConnected(SocialFriendActivity.this)) {
            String type;
            // Type "3" is sent when ktUid is the logged-in user, and "2" for anyone else.
            if (LoginManager.getInstance().getUserID(SocialFriendActivity.this).equals(ktUid)) {
                type = "3";// 我的笔记
            } else {
                type = "2";// 他人的笔记
            }
            Api.getDynamic(LoginManager.getInstance().getUserID(SocialFriendActivity.this), ktUid, coc, type,
                    page_num, new JsonResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, String error_msg) {

                        }

                        @Override
                        public void onSuccess(int statusCode, ApiResponse response) {
                            if (response.getCode() == 0) {
                                List<DynamicBean> dyb = JSON.parseArray(response.getData(), DynamicBean.class);
                                jsons = response.getData();
                                // The cache key is built from the logged-in user's id, not ktUid,
                                // so viewing a friend's notes writes to the same entry as one's
                                // own.
                                LoginManager.getInstance().setString(SocialFriendActivity.this,
                                        LoginManager.getInstance().getUserID(SocialFriendActivity.this) +
                                                "wodektbi/appapi/dynamic/dynamic_show", response.getData());
                                // A refresh swaps in a fresh adapter over the refilled fdata and
                                // turns load more back on after an earlier -2 reply.
                                if (isAdds) {
                                    fdata.clear();
                                    fdata.addAll(dyb);
                                    pull_refresh_list.setLoadMoreEnable(true);
                                    pull_refresh_list.stopRefresh();
                                    adapter = new SocialFriendAdapter(SocialFriendActivity.this, fdata, jsons);
                                    pull_refresh_list.setAdapter(adapter);
                                } else {
                                    // Appending reuses the adapter set by the last refresh, which
                                    // holds fdata, so notifying it shows the new rows.
                                    fdata.addAll(dyb);
                                    pull_refresh_list.stopLoadMore();
                                }
                                adapter.notifyDataSetChanged();

                            } else if (response.getCode() == -2) {
                                pull_refresh_list.setLoadMoreEnable(false);
                            }

                        }
                    }, SocialFriendActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        dotStatistics();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("我的笔记"); // 统计页面
        map.put("type", "我的笔记");
        MobclickAgent.onEvent(this, "find", map);
        // Every resume reloads page 1 of the notes. On first start this follows the request
        // already made by onRefresh in onCreate.
        isAdd = true;
        page = 1;
        if (pull_refresh_list != null) {

            getData(page, isAdd);
        }
    }

    // 打点统计
    private void dotStatistics() {
        if (NetWorkUtils.isConnected(SocialFriendActivity.this)) {
            Api.dotStatistics(LoginManager.getInstance().getUserID(this), "1", "16", new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {

                }

                @Override
                public void onSuccess(int statusCode, ApiResponse response) {
                    // Shows the server's message for the statistics call whatever its code.
                    ToastUtils.showToast(response.getMessage());
                }
            }, SocialFriendActivity.this);
        }
    }

    /**
     * Event attribute map kept across resumes; only its "type" entry is written, with the same
     * value each time.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    private String ktUid;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("我的笔记");
    }

    @Override
    public void onRefresh() {
        // The web tab (index 1) has no refresh action.
        if (currIndex == 0) {
            isAdd = true;
            page = 1;
            getData(page, isAdd);
        } else if (currIndex == 2) {
            isAdd = true;
            page = 1;
            // This also resets page and isAdd, which the notes list shares.
            getMyStepsData(page, isAdd);
        }
    }

    @Override
    public void onLoadMore() {
        // Only the notes list pages. For example, after a refresh page is 1, so the first load
        // more asks for page 2 and appends it.
        if (currIndex == 0) {
            isAdd = false;
            ++page;
            getData(page, isAdd);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Recolors the tabs, slides the indicator between the tab offsets and records the page in
         * currIndex for the refresh handlers.
         */
        public void onPageSelected(int arg0) {
            Animation animation = null;
            switch (arg0) {
                case 0:
                    animation = new TranslateAnimation(one, 0, 0, 0);
                    kongtang_data.setTextColor(Color.rgb(54, 201, 119));
                    xuetang_data.setTextColor(Color.rgb(51, 51, 51));
                    steps_data.setTextColor(Color.rgb(51, 51, 51));
                    break;
                case 1:
                    animation = new TranslateAnimation(bmpW, one, 0, 0);
                    kongtang_data.setTextColor(Color.rgb(51, 51, 51));
                    xuetang_data.setTextColor(Color.rgb(54, 201, 119));
                    steps_data.setTextColor(Color.rgb(51, 51, 51));
                    break;
                case 2:
                    animation = new TranslateAnimation(one, two, 0, 0);
                    kongtang_data.setTextColor(Color.rgb(51, 51, 51));
                    steps_data.setTextColor(Color.rgb(54, 201, 119));
                    xuetang_data.setTextColor(Color.rgb(51, 51, 51));
                    break;
            }
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            // The slide takes 200 ms.
            animation.setDuration(200);
            scrollbar.startAnimation(animation);
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {

        }
    }

    private MyStepsAdapter stepsAdapter;

    private void getMyStepsData(int page, boolean isAdd) {
        if (NetWorkUtils.isConnected(SocialFriendActivity.this)) {
            // Only ktUid is sent, and a success builds a new adapter over the whole returned list,
            // so a refresh replaces the steps rather than appending.
            Api.my_steps_data(ktUid, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {

                }

                @Override
                public void onSuccess(int statusCode, ApiResponse response) {
                    if (response.getCode() == 0) {
                        List<MyStepsBean> stepsBean = JSON.parseArray(response.getData(), MyStepsBean.class);
                        stepsAdapter = new MyStepsAdapter(stepsBean, SocialFriendActivity.this);
                        my_steps_list.stopRefresh();
                        my_steps_list.setAdapter(stepsAdapter);
                        stepsAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(response.getMessage());
                    }
                }
            }, SocialFriendActivity.this);
        } else {
            // Unlike getData, the steps loader tells the user when there is no connection.
            ToastUtils.showToast("网络异常");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back destroys the WebView before closing the activity; the method returns false for
        // every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            xuetang_web.destroy();
            finish();
        }
        return false;
    }

}
