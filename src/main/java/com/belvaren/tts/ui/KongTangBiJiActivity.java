/*
 * Shows a paged social feed in a SmoothListView under a header holding today's step count, a
 * blood-sugar time label, a pulsing wave graphic and shortcut links. onRefresh and onLoadMore set
 * the page and call getData, which fetches from Api.getDynamic, puts locally queued submissions
 * from ListDataSave ahead of the server rows on a refresh, stores the raw JSON per user, and fills
 * the shared articles list that the adapter renders. Scroll events measure the header banner's
 * offset in dp and pass it to handleTitleBarColorEvaluate, which fades the title bar and swaps its
 * icons. A bound StepService pushes live step counts into the header, and two broadcast actions
 * either refetch the feed or rebuild it from stored data. onCreate must run inieView first and
 * initData before setListener, because setListener attaches clicks to header views that initData
 * creates.
 */
package com.belvaren.tts.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.easemob.util.DensityUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.SocialMainAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.DynamicBean;
import com.belvaren.tts.bean.XueTangResultBean;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.chat.db.ACache;
import com.belvaren.tts.framwork.ListDataSave;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.step.UpdateUiCallBack;
import com.belvaren.tts.step.service.StepService;
import com.belvaren.tts.utils.ActivityUtils;
import com.belvaren.tts.utils.ColorUtil;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KongTangBiJiActivity extends BaseActivity implements View.OnClickListener, SmoothListView.ISmoothListViewListener {

    /**
     * Title-bar and list views. They are found in inieView and only exist after it runs.
     */
    private TextView te_context;
    private ImageView tv_myBiji, tv_addpop, list_top, im_kongtangbiji_fanhui;
    private RelativeLayout re_title_tuwen;
    private SmoothListView list_jijiankang;
    private LinearLayout data_null;
    /**
     * Backing list of the feed adapter. getData and the broadcast receiver clear and refill it in
     * place.
     */
    private List<DynamicBean> articles;
    /**
     * Mirrors the mode of the last request: true for a refresh, false for a load-more.
     */
    private boolean isAdd = false;
    /**
     * Page number sent to the server. It is reset to 1 on refresh, raised by one on load-more, and
     * lowered again when a load-more fails so the next attempt asks for the same page.
     */
    private int page = 1;
    /**
     * Time in ms of the last title-bar tap, used to detect a second tap within 500 ms.
     */
    private long exitTime = 0;
    private SocialMainAdapter adapter;
    private View title_goneView;
    private ACache mCache;
    private ImageView mNormal;
    /**
     * Header widgets. Except for step_setting, they are looked up from headView in initData, so
     * they are null before it runs.
     */
    private TextView number_steps, blood_sugar_times, my_note, blood_sugar_data, motion_sugar, all_ranking;
    /**
     * Starts waves 2 to 4 when their delayed messages arrive, giving the staggered ring effect
     * that showWaveAnimation schedules.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WAVE2_ANIMATION:
                    mWave2.startAnimation(mAnimationSet2);
                    break;
                case MSG_WAVE3_ANIMATION:
                    mWave3.startAnimation(mAnimationSet3);
                    break;
                case MSG_WAVE4_ANIMATION:
                    mWave4.startAnimation(mAnimationSet4);
                    break;
            }
        }
    };

    private static final int MSG_WAVE2_ANIMATION = 1;
    private static final int MSG_WAVE3_ANIMATION = 2;
    private static final int MSG_WAVE4_ANIMATION = 3;
    private static final int MSG_STEPS_NOTFIT = 4;
    /**
     * Delay step in ms between waves. Waves 2, 3 and 4 start 600, 1200 and 1800 ms after wave 1,
     * which spreads the four rings evenly over the 2400 ms cycle set in initAnimationSet.
     */
    private static final int OFFSET = 600;
    private AnimationSet mAnimationSet1;
    private AnimationSet mAnimationSet2;
    private AnimationSet mAnimationSet3;
    private AnimationSet mAnimationSet4;
    private TextView step_setting;

    /**
     * Set from each scroll-state change. onScroll uses it to skip title recalculation once the
     * list has settled with the banner above the top.
     */
    private boolean isScrollIdle = true;

    /**
     * Top of the header banner in dp. It is positive while the banner sits below the list top and
     * negative once it has scrolled above it.
     */
    private int bannerViewTopMargin;

    /**
     * Title bar height in dp, subtracted from the banner height to get the scroll distance over
     * which the bar becomes opaque.
     */
    private int titleViewHeight = 48;
    private ImageView mWave1;
    private ImageView mWave2;
    private ImageView mWave3;
    private ImageView mWave4;
    private Dialog dialog;
    private LayoutInflater infalter;
    private View headView;
    private boolean isBind = false;
    /**
     * Header banner row, captured once in onScroll and then reused for every later measurement.
     */
    private View itemHeaderBannerView;
    /**
     * Banner height in dp. 325 is only the starting value; onScroll replaces it with the measured
     * height once the banner view is found.
     */
    private int bannerViewHeight = 325;
    private Button tuijian_ktbi;
    /**
     * Holds submissions queued for background upload under
     * Constant.SUBMIT_DATA_IN_BACKGROUND_JIYINSHI. Both getData and the broadcast receiver show
     * them above the server rows.
     */
    private ListDataSave save;//保存数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kongtangbiji);
        mCache = ACache.get(this);
        /*
        * 初始化控件
        * */
        inieView();
        // Key is the user id followed by a fixed suffix, so each user has a separate stored copy
        // of the feed.
        String id = LoginManager.getInstance().getString(this, LoginManager.getInstance().getUserID(this) + "ktbi/appapi/dynamic/dynamic_show");
        if (!TextUtils.isEmpty(id)) { //判断是否保存过离线数据
            // Shows the stored feed at once, before the network refresh below completes.
            initBData();
        }
        // Starts a page-1 load. When online, the result arrives later in the response callback.
        // When offline, the stored rows are applied and the spinner is stopped right away.
        onRefresh();
        // Installs an adapter over articles, replacing the one initBData set, so later getData
        // results are the rows that appear.
        initData();
        setListener();

    }

    /**
     * Parses this user's stored feed JSON into beans and shows it through a new adapter. It runs
     * only when that stored string is non-empty.
     */
    private void initBData() {
        List<DynamicBean> dyb = JSON.parseArray(LoginManager.getInstance().getString(this, LoginManager.getInstance().getUserID(this) + "ktbi/appapi/dynamic/dynamic_show"), DynamicBean.class);
        adapter = new SocialMainAdapter(this, dyb);
        list_jijiankang.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Must run after initData, because several of these views come from the header that initData
     * inflates.
     */
    private void setListener() {
        tv_myBiji.setOnClickListener(this);
        tv_addpop.setOnClickListener(this);
        my_note.setOnClickListener(this);
        mNormal.setOnClickListener(this);
        step_setting.setOnClickListener(this);
        list_top.setOnClickListener(this);
        re_title_tuwen.setOnClickListener(this);
        blood_sugar_data.setOnClickListener(this);
        motion_sugar.setOnClickListener(this);
        all_ranking.setOnClickListener(this);
        number_steps.setOnClickListener(this);
        im_kongtangbiji_fanhui.setOnClickListener(this);
        tuijian_ktbi.setOnClickListener(this);
        // Turns on pull-to-refresh and load-more, which call onRefresh and onLoadMore through the
        // listener set below.
        list_jijiankang.setRefreshEnable(true);
        list_jijiankang.setLoadMoreEnable(true);
        list_jijiankang.setGoneFootView(true);//是否有页尾数据
        list_jijiankang.setSmoothListViewListener(this);

    }

    /**
     * Builds the loading dialog, the adapter over articles and the list header, then finds the
     * header widgets. It also sets the time label, starts the waves, binds the step service and
     * attaches the touch and scroll listeners.
     */
    private void initData() {
        dialog = new Dialog(this, R.style.loading_dialog);
        adapter = new SocialMainAdapter(this, articles);
        list_jijiankang.setAdapter(adapter);
        infalter = LayoutInflater.from(this);
        headView = infalter.inflate(R.layout.ktbi_heard, null);
        list_jijiankang.addHeaderView(headView);
        mNormal = (ImageView) headView.findViewById(R.id.normal);
        // step_setting is looked up in the activity layout, not in the header.
        step_setting = (TextView) findViewById(R.id.step_setting);
        mWave1 = (ImageView) headView.findViewById(R.id.wave1);
        mWave2 = (ImageView) headView.findViewById(R.id.wave2);
        mWave3 = (ImageView) headView.findViewById(R.id.wave3);
        mWave4 = (ImageView) headView.findViewById(R.id.wave4);
        number_steps = (TextView) headView.findViewById(R.id.number_steps);
        blood_sugar_times = (TextView) headView.findViewById(R.id.blood_sugar_times);
        my_note = (TextView) headView.findViewById(R.id.my_note);
        blood_sugar_data = (TextView) headView.findViewById(R.id.blood_sugar_data);
        motion_sugar = (TextView) headView.findViewById(R.id.motion_sugar);
        all_ranking = (TextView) headView.findViewById(R.id.all_ranking);
        title_goneView = findViewById(R.id.title_goneView);
        // The current hour as 0 to 23 picks the blood-sugar label; for example, 14 gives the
        // after-lunch bucket.
        setTimeBucket(Integer.parseInt(DateUtils.format(System.currentTimeMillis(), "HH")));
        // Each wave view gets its own AnimationSet so the four can start at different times.
        mAnimationSet1 = initAnimationSet();
        mAnimationSet2 = initAnimationSet();
        mAnimationSet3 = initAnimationSet();
        mAnimationSet4 = initAnimationSet();
        // Clearing first means any earlier animation on the wave views is stopped before the new
        // start.
        clearWaveAnimation();
        showWaveAnimation();
        // Binding is asynchronous. Step counts appear only when mConn.onServiceConnected runs.
        setupService();

        /**
         * 点击收起软件盘
         * */
        list_jijiankang.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (adapter != null) {
                    adapter.hideCommentEditText();
                }
                // Returning false lets the list still handle the touch for scrolling and item
                // clicks.
                return false;
            }
        });
        /**
         * 集成SmoothListview(监听列表滑动)
         * */
        list_jijiankang.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {

            @Override
            public void onSmoothScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {
                // Any state other than idle, whether dragging or flinging, marks the list as
                // moving.
                isScrollIdle = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // page of 2 or more means at least one load-more has run, so the
                        // back-to-top button is worth showing.
                        if (page >= 2) {
                            list_top.setVisibility(View.VISIBLE);
                        }
                        // With the first row back in view, the title bar returns to its expanded,
                        // transparent look and the back-to-top button hides.
                        if (list_jijiankang.getFirstVisiblePosition() == 0) {
                            tv_addpop.setVisibility(View.GONE);
                            te_context.setVisibility(View.GONE);
                            tv_myBiji.setVisibility(View.VISIBLE);
                            im_kongtangbiji_fanhui.setImageResource(R.mipmap.back_icon);
                            re_title_tuwen.setBackgroundColor(getResources().getColor(R.color.none_color));
                            list_top.setVisibility(View.GONE);
                        }
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 改变标题栏背景大小并设置透明度
                if (isScrollIdle && bannerViewTopMargin < 0) {
                    return;
                }

                if (itemHeaderBannerView == null) {
                    // When firstVisibleItem is 0 this is child 1, and when it is 1 it is child 0.
                    // For 2 or more the index is negative, getChildAt returns null, and the
                    // capture waits for a later call.
                    itemHeaderBannerView = list_jijiankang.getChildAt(1 - firstVisibleItem);
                }
                if (itemHeaderBannerView != null) {
                    // Pixel values are converted to dp so that they compare with the dp constants
                    // titleViewHeight and bannerViewHeight.
                    bannerViewTopMargin = DensityUtil.px2dip(KongTangBiJiActivity.this, itemHeaderBannerView.getTop());
                    bannerViewHeight = DensityUtil.px2dip(KongTangBiJiActivity.this, itemHeaderBannerView.getHeight());
                }
                handleTitleBarColorEvaluate();

            }
        });
        // Another screen can open this one with a result to show. Any non-empty jixuetang_is extra
        // opens the dialog with the three xuetang extras.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("jixuetang_is"))) {
            showXueTangDialog(getIntent().getStringExtra("xuetang_data"), getIntent().getStringExtra("xuetang_num"), getIntent().getStringExtra("xuetang_time"));
        }
    }

    /**
     * isBind records whether bindService succeeded, so onDestroy unbinds only a connection that
     * was made.
     */
    private void setupService() {
        Intent intent = new Intent(this, StepService.class);
        isBind = this.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Asks for confirmation before leaving for StepSettingActivity. Both buttons dismiss the
     * dialog.
     */
    private void stepSetting() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_step_setting, null);
        TextView delete_cancel = (TextView) view.findViewById(R.id.delete_cancel);
        TextView delete_sure = (TextView) view.findViewById(R.id.delete_sure);
        delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        delete_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.jumpTo(KongTangBiJiActivity.this, StepSettingActivity.class, false);
                dialog.dismiss();
            }
        });
        // The window attributes and custom content are set after show(), once the dialog's own
        // layout exists, so the custom view replaces it.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setWindowAnimations(R.style.dialogstyle);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Uploads the step count with a Unix time in seconds; for example, 1,700,000,000,123 ms is
     * sent as "1700000000". Failures are ignored, and success only logs.
     */
    private void saveStepsNum(final int st) {
        if (NetWorkUtils.isConnected(this)) {
            Api.saveSteps(LoginManager.getInstance().getUserID(this), String.valueOf(st), String.valueOf(System.currentTimeMillis() / 1000), new JsonResponseHandler() {
                @Override
                public void onFailure(int i, String s) {

                }

                @Override
                public void onSuccess(int i, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        Log.e("步数上传成功", "步数 :" + st);
                    }
                }
            }, this);
        } else {
            ToastUtils.showToast("网络错误");
        }
    }

    /**
     * Maps a 24-hour clock hour to a meal-related label. Hours outside 0 to 23 leave the label
     * unchanged.
     */
    private void setTimeBucket(int hour) {
        switch (hour) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                blood_sugar_times.setText("凌晨");
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                blood_sugar_times.setText("早餐前");
                break;
            case 9:
                blood_sugar_times.setText("早餐后");
                break;
            case 10:
            case 11:
                blood_sugar_times.setText("午餐前");
                break;
            case 12:
            case 13:
            case 14:
                blood_sugar_times.setText("午餐后");
                break;
            case 15:
            case 16:
            case 17:
            case 18:
                blood_sugar_times.setText("晚餐前");
                break;
            case 19:
            case 20:
            case 21:
                blood_sugar_times.setText("晚餐后");
                break;
            case 22:
            case 23:
                blood_sugar_times.setText("睡前");
                break;
        }
    }

    /**
     * 处理标题栏颜色渐变
     */
    private void handleTitleBarColorEvaluate() {
        //颜色渐变算法：透明度范围在0~1
        if (bannerViewTopMargin > 0) {
            // Below the top, alpha falls as the banner moves down: a margin of 30 dp gives 1 −
            // 30/60 = 0.5, and 60 dp or more gives 0, a fully transparent bar.
            float fraction = 1 - (bannerViewTopMargin * 1.0f / 60.0f);//颜色渐变速度
            if (fraction < 0) {
                fraction = 0;
            }
            re_title_tuwen.setAlpha(fraction);
        } else {

            // Above the top, the scroll distance is measured against banner height minus title
            // height. With the defaults, a margin of −139 gives 139 / (325 − 48) ≈ 0.5, a color
            // halfway from transparent to title_bg.
            float distance = Math.abs(bannerViewTopMargin) * 1.0f;
            float fraction = distance / (bannerViewHeight - titleViewHeight);
            if (fraction < 0) {
                fraction = 0;
            }
            if (fraction > 1) {
                fraction = 1;
            }
            re_title_tuwen.setAlpha(1);
            // Reached once the banner has scrolled at least (bannerViewHeight − titleViewHeight)
            // dp. The bar becomes solid and shows the compact title, add button and divider view.
            if (fraction >= 1) {
                tv_addpop.setVisibility(View.VISIBLE);
                te_context.setVisibility(View.VISIBLE);
                tv_myBiji.setVisibility(View.GONE);
                title_goneView.setVisibility(View.VISIBLE);
                im_kongtangbiji_fanhui.setImageResource(R.mipmap.back);
                re_title_tuwen.setBackgroundColor(getResources().getColor(R.color.title_bg));
            } else {
                // While the bar is partly faded, the waves are restarted on each scroll event that
                // lands here.
                clearWaveAnimation();
                showWaveAnimation();
                tv_addpop.setVisibility(View.GONE);
                te_context.setVisibility(View.GONE);
                title_goneView.setVisibility(View.GONE);
                tv_myBiji.setVisibility(View.VISIBLE);
                im_kongtangbiji_fanhui.setImageResource(R.mipmap.back_icon);
                re_title_tuwen.setBackgroundColor(ColorUtil.getNewColorByStartEndColor(this, fraction, R.color.transparent, R.color.title_bg));
            }
        }
    }

    /**
     * With isAdds true, the list is replaced from page 1 (refresh). With false, the page is
     * appended (load more).
     */
    private void getData(final int page, final boolean isAdds) {
        // Offline requests never reach the server. The else branch below handles them from stored
        // data.
        if (NetWorkUtils.isConnected(this)) {
            Api.getDynamic(LoginManager.getInstance().getUserID(this), "", "", "1", page, new JsonResponseHandler() {
                @Override
                public void onFailure(int i, String s) {
                    // Ends the spinner that started the request. A failed load-more also rolls
                    // page back so the same page is asked for again.
                    if (isAdds) {
                        list_jijiankang.stopRefresh();
                    } else {
                        list_jijiankang.stopLoadMore();
                        KongTangBiJiActivity.this.page--;
                    }
                }

                @Override
                public void onSuccess(int i, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        List<DynamicBean> submit_dyb = null;
                        List<DynamicBean> dyb = JSON.parseArray(apiResponse.getData(), DynamicBean.class);
                        // Queued submissions are read only when the stored JSON is non-empty, so
                        // submit_dyb stays null when nothing is queued.
                        if (!TextUtils.isEmpty(save.getJson(Constant.SUBMIT_DATA_IN_BACKGROUND_JIYINSHI))) {
                            Gson gson = new Gson();
                            submit_dyb = gson.fromJson(save.getJson(Constant.SUBMIT_DATA_IN_BACKGROUND_JIYINSHI), new TypeToken<List<DynamicBean>>() {
                            }.getType());
                        }
                        // Written to two places. The ACache "dynamic" entry is a shared copy.
                        // The per-user LoginManager key feeds initBData, the offline branch
                        // below and the com.tts.kongtangbiji_re broadcast.
                        mCache.put("dynamic", apiResponse.getData());
                        // Each success overwrites this with only this response, so after a
                        // load-more it holds that later page rather than page 1.
                        LoginManager.getInstance().setString(KongTangBiJiActivity.this, LoginManager.getInstance().getUserID(KongTangBiJiActivity.this) + "ktbi/appapi/dynamic/dynamic_show", apiResponse.getData());
                        // The footer is shown only once a request has succeeded.
                        list_jijiankang.setGoneFootView(false);
                        // On refresh, queued items go first, then the server page, and load-more
                        // is enabled again in case an earlier −2 turned it off.
                        if (isAdds) {
                            list_jijiankang.setLoadMoreEnable(true);
                            data_null.setVisibility(View.GONE);
                            //清空之前的数据,添加现在的数据
                            articles.clear();
                            if (submit_dyb != null) {
                                articles.addAll(submit_dyb);
                            }
                            articles.addAll(dyb);
                            list_jijiankang.stopRefresh();
                        } else {
                            articles.addAll(dyb);
                            list_jijiankang.stopLoadMore();
                        }
                        adapter.notifyDataSetChanged();
                    } else if (apiResponse.getCode() == -2) {
                        list_jijiankang.stopRefresh();
                        if (isAdds) {
                            data_null.setVisibility(View.VISIBLE);
                        } else {
                            list_jijiankang.setLoadMoreEnable(false);
                        }
                    }
                }
            }, this);
        } else {
            // Offline, a refresh replaces the list with this user's stored page only when it has
            // at least one item. Otherwise the current rows stay.
            String stored = LoginManager.getInstance().getString(this, LoginManager.getInstance().getUserID(this) + "ktbi/appapi/dynamic/dynamic_show");
            if (isAdds && !TextUtils.isEmpty(stored)) {
                List<DynamicBean> dyb = JSON.parseArray(stored, DynamicBean.class);
                if (dyb != null && dyb.size() > 0) {
                    articles.clear();
                    articles.addAll(dyb);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            // Whether or not stored rows were applied, the active indicator stops, and a failed
            // load-more rolls page back.
            if (isAdds) {
                list_jijiankang.stopRefresh();
            } else {
                list_jijiankang.stopLoadMore();
                KongTangBiJiActivity.this.page--;
            }
            ToastUtils.showToast("网络异常");
        }

    }

    /**
     * Finds the title-bar views and creates articles and save. Both must exist before getData's
     * callbacks run. Also stores the user id under "sid" and registers the receiver that onDestroy
     * unregisters.
     */
    private void inieView() {
        tuijian_ktbi = (Button) findViewById(R.id.tuijian_ktbi);
        data_null = (LinearLayout) findViewById(R.id.data_null);
        tv_myBiji = (ImageView) findViewById(R.id.tv_myBiji);
        tv_addpop = (ImageView) findViewById(R.id.tv_addpop);
        list_top = (ImageView) findViewById(R.id.list_top);
        im_kongtangbiji_fanhui = (ImageView) findViewById(R.id.im_kongtangbiji_fanhui);
        te_context = (TextView) findViewById(R.id.te_context);
        re_title_tuwen = (RelativeLayout) findViewById(R.id.re_title_tuwen);
        list_jijiankang = (SmoothListView) findViewById(R.id.list_jijiankang);
        articles = new ArrayList<>();
        String sid = LoginManager.getInstance().getUserID(this);
        LoginManager.getInstance().setString(this, "sid", sid);
        save = new ListDataSave(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tts.kongtangbiji");
        filter.addAction("com.tts.kongtangbiji_re");
        registerReceiver(mMessageReceiver, filter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 2 lets onActivityResult show the blood-sugar result dialog when
            // GlycemicIndexActivity returns data.
            case R.id.normal:
                Intent jixuetang = new Intent(this, GlycemicIndexActivity.class);
                jixuetang.putExtra("jixuetang", "1");
                startActivityForResult(jixuetang, 2);
                break;

            case R.id.re_title_tuwen:
                // Double tap to scroll up. A tap more than 500 ms after the last only starts a new
                // window. A tap within 500 ms, for example at +300 ms, scrolls to the top.
                // exitTime is not reset, so a third quick tap scrolls again.
                if (System.currentTimeMillis() - exitTime > 500) {
                    exitTime = System.currentTimeMillis();

                } else {
                    setListViewPos(0);
                }
                break;

            case R.id.im_kongtangbiji_fanhui:
                finish();
                break;
            case R.id.tv_myBiji:
                Intent jijiankang = new Intent(this, JiJianKangActivity.class);
                jijiankang.putExtra("jijiankang", "1");
                // Request code 1 makes onActivityResult refresh the feed when this screen returns
                // data.
                startActivityForResult(jijiankang, 1);
                break;

            case R.id.tv_addpop:
                NotePopWindow note_pop = new NotePopWindow(this);
                note_pop.showPopupWindow(tv_addpop);
                break;
            case R.id.tuijian_ktbi:
                ActivityUtils.jumpTo(this, RecommendFriend.class, false);
                break;
            case R.id.list_top:
                setListViewPos(0);
                break;
            case R.id.step_setting:
                stepSetting();
                break;
            case R.id.my_note:
                Intent my_note = new Intent(this, SocialFriendActivity.class);
                my_note.putExtra("fUid", LoginManager.getInstance().getUserID(this));
                my_note.putExtra("fNick", "");
                my_note.putExtra("doctor", "0");
                startActivity(my_note);
                break;
            case R.id.blood_sugar_data:
                Intent sugar_data = new Intent(this, WebActivity.class);
                sugar_data.putExtra("type", "sugar_data");
                // The page URL carries the user id and LoginManager's interface key as query
                // parameters.
                sugar_data.putExtra("weburl", "https://api.sugar-notes.example/appapi/xuetang/history?user_id=" + LoginManager.getInstance().getUserID(this) +
                        "&is_app=1" + "&server_sign=" + LoginManager.getInstance().getInterfaceKey(this));
                startActivity(sugar_data);
                break;
            case R.id.motion_sugar:
                Intent steps_sugar = new Intent(this, WebActivity.class);
                steps_sugar.putExtra("type", "steps_sugar");
                steps_sugar.putExtra("weburl", "https://api.sugar-notes.example/appapi/ranking/sportreward33?user_id=" + LoginManager.getInstance().getUserID(this) +
                        "&flag=1&from=1&server_sign=" + LoginManager.getInstance().getInterfaceKey(this));
                startActivity(steps_sugar);
                break;
            case R.id.all_ranking:
                ActivityUtils.jumpTo(this, ComprehensiveRankingActivity.class, false);
                break;
            case R.id.number_steps:
                ActivityUtils.jumpTo(this, StepsTheAwardActivity.class, false);
                break;
        }

    }

    /**
     * Smooth scrolling is used on API 8 and above, with an instant jump below. The title bar is
     * reset to its expanded look at once, without waiting for scroll callbacks.
     */
    private void setListViewPos(int pos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            list_jijiankang.smoothScrollToPosition(pos);
        } else {
            list_jijiankang.setSelection(pos);
        }
        tv_addpop.setVisibility(View.GONE);
        list_top.setVisibility(View.GONE);
        te_context.setVisibility(View.GONE);
        tv_myBiji.setVisibility(View.VISIBLE);
        im_kongtangbiji_fanhui.setImageResource(R.mipmap.back_icon);
        re_title_tuwen.setBackgroundResource(R.color.transparent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this visit to the server each time the screen resumes.
        dotStatistics();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("控糖笔记");
        // map is a field reused across resumes. Each put overwrites the same "type" key before the
        // event is sent.
        map.put("type", "控糖笔记");
        MobclickAgent.onEvent(this, "find", map);
        // Clears and restarts the waves whenever the screen comes back to the foreground.
        clearWaveAnimation();
        showWaveAnimation();
    }

    /*发现打点*/
    private void dotStatistics() {
        // Sends nothing when offline. On success, the server's message is shown as a toast.
        if (NetWorkUtils.isConnected(this)) {
            Api.dotStatistics(LoginManager.getInstance().getUserID(this), "1", "13", new JsonResponseHandler() {
                @Override
                public void onFailure(int i, String s) {

                }

                @Override
                public void onSuccess(int i, ApiResponse apiResponse) {

                    ToastUtils.showToast(apiResponse.getMessage());
                }
            }, this);
        }
    }

    private HashMap<String, String> map = new HashMap<>();

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("控糖笔记");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending wave messages so the handler does not touch views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        clearWaveAnimation();
        // Pairs with registerReceiver in inieView.
        unregisterReceiver(mMessageReceiver);
        if (isBind) {
            this.unbindService(mConn);
        }

    }

    /**
     * 步数计步服务
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to StepService.MyBinder, so this connection only works with that
            // service's binder.
            StepService stepService = ((StepService.MyBinder) service).getService();
            number_steps.setText(stepService.getStepCount() + "");

            /**
             * 上传步数,
             * 必须是连接上服务之后(不然无法获取用户步数)
             * */
            int st = stepService.getStepCount();
            // Uploaded once per connection. Later counts from the callback only update the text.
            saveStepsNum(st);

            stepService.registerCallback(new UpdateUiCallBack() {
                /**监听变化*/
                @Override
                public void updateUi(int stepCount) {
                    number_steps.setText(stepCount + "");

                }

            });

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry an Intent are handled. Request 1 refreshes, and request 2 shows
        // the reading dialog and then refreshes.
        if (data != null) {
            if (requestCode == 1) {
                onRefresh();
            } else if (requestCode == 2) {
                if (data != null) {
                    xuetang_data = data.getStringExtra("xuetang_data");
                    showXueTangDialog(xuetang_data, data.getStringExtra("xuetang_num"), data.getStringExtra("xuetang_time"));
                    onRefresh();

                }
            }
        }

    }

    private String xuetang_data;

    /**
     * Reuses the Dialog built in initData, so it must not run before initData. xuetang_time and
     * xuetang_nums must be non-null, and xuetang_nums must be numeric for the Float.parseFloat
     * calls. Codes other than 1 to 9 leave the value and time label unset.
     */
    private void showXueTangDialog(String data_xuetang, String xuetang_nums, String xuetang_time) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.xuetang_dialog, null);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(view);
        RelativeLayout xuetang_bac = (RelativeLayout) view.findViewById(R.id.xuetang_bac);
        TextView xuetang_num = (TextView) view.findViewById(R.id.xuetang_num);
        TextView xuetang_isok = (TextView) view.findViewById(R.id.xuetang_isok);
        TextView xuetang_pj = (TextView) view.findViewById(R.id.xuetang_pj);
        TextView xuetang_sg = (TextView) view.findViewById(R.id.xuetang_sg);
        TextView xuetang_danbai = (TextView) view.findViewById(R.id.xuetang_danbai);
        TextView xuetang_bfz = (TextView) view.findViewById(R.id.xuetang_bfz);

        TextView xuetang_timesole = (TextView) view.findViewById(R.id.xuetang_timesole);

        Button xuetang_ok = (Button) view.findViewById(R.id.xuetang_ok);
        if (xuetang_time.equals("1")) { /*1凌晨血糖 2早餐前血糖 3早餐后血糖 4 午餐前血糖5午餐后血糖6晚餐前血糖7晚餐后血糖8睡前血糖*/
            xuetang_num.setText(xuetang_nums);
            xuetang_timesole.setText("凌晨血糖 ");
        } else if (xuetang_time.equals("2")) {
            xuetang_num.setText(xuetang_nums);
            xuetang_timesole.setText("早餐前血糖 ");
        } else if (xuetang_time.equals("3")) {
            xuetang_num.setText(xuetang_nums);
            xuetang_timesole.setText("早餐后血糖 ");
        } else if (xuetang_time.equals("4")) {
            xuetang_num.setText(xuetang_nums);
            xuetang_timesole.setText("午餐前血糖 ");
        } else if (xuetang_time.equals("5")) {
            xuetang_num.setText(xuetang_nums);
            xuetang_timesole.setText("午餐后血糖 ");
        } else if (xuetang_time.equals("6")) {
            xuetang_num.setText(xuetang_nums);
            xuetang_timesole.setText("晚餐前血糖 ");
        } else if (xuetang_time.equals("7")) {
            xuetang_num.setText(xuetang_nums);
            xuetang_timesole.setText("晚餐后血糖 ");
        } else if (xuetang_time.equals("8")) {
            xuetang_num.setText(xuetang_nums);
            xuetang_timesole.setText("睡前血糖 ");
        } else if (xuetang_time.equals("9")) {
            xuetang_num.setText(xuetang_nums);
            xuetang_timesole.setText("随机血糖 ");
        }

        // Codes 1, 2, 4, 6, 8 and 9 use the 3.9 to 6.1 range, and codes 3, 5 and 7 use 4.4 to 7.8.
        // For example, a reading of 7.0 with code 2 is high, but with code 5 it is normal.
        if (xuetang_time.equals("1") || xuetang_time.equals("2") || xuetang_time.equals("4") ||
                xuetang_time.equals("6") || xuetang_time.equals("8") || xuetang_time.equals("9")) {
            if (Float.parseFloat(xuetang_nums) >= 3.9 && Float.parseFloat(xuetang_nums) <= 6.1) {
                xuetang_bac.setBackgroundResource(R.mipmap.xuetang_ok);
                xuetang_isok.setText("本次血糖正常");
            } else if (Float.parseFloat(xuetang_nums) < 3.9) {
                xuetang_bac.setBackgroundResource(R.mipmap.xuetang_d);
                xuetang_isok.setText("本次血糖偏低");
            } else if (Float.parseFloat(xuetang_nums) > 6.1) {
                xuetang_bac.setBackgroundResource(R.mipmap.xuetang_g);
                xuetang_isok.setText("本次血糖偏高");
            }
        } else {
            if (Float.parseFloat(xuetang_nums) >= 4.4 && Float.parseFloat(xuetang_nums) <= 7.8) {
                xuetang_bac.setBackgroundResource(R.mipmap.xuetang_ok);
                xuetang_isok.setText("本次血糖正常");
            } else if (Float.parseFloat(xuetang_nums) < 4.4) {
                xuetang_bac.setBackgroundResource(R.mipmap.xuetang_d);
                xuetang_isok.setText("本次血糖偏低");
            } else if (Float.parseFloat(xuetang_nums) > 7.8) {
                xuetang_bac.setBackgroundResource(R.mipmap.xuetang_g);
                xuetang_isok.setText("本次血糖偏高");
            }
        }
        // data_xuetang is a JSON object giving the average, change, simulated HbA1c and index
        // values shown below.
        XueTangResultBean xuetangbean = JSON.parseObject(data_xuetang, XueTangResultBean.class);
        xuetang_pj.setText("本月同期血糖平均值：" + xuetangbean.getBeside_avg() + "mmol/L");
        if (!TextUtils.isEmpty(xuetangbean.getLast_time_val())) {
            // A leading minus marks a drop. The sign is stripped for display, so "−0.8" shows as a
            // decrease of 0.8. An empty value shows the rise label with no number.
            if (xuetangbean.getLast_time_val().substring(0, 1).equals("-")) {
                xuetang_sg.setText("比上一次同类血糖降低：" + xuetangbean.getLast_time_val().substring(1, xuetangbean.getLast_time_val().length()) + "mmol/L");
            } else {
                xuetang_sg.setText("比上一次同类血糖升高：" + xuetangbean.getLast_time_val() + "mmol/L");
            }
        } else {
            xuetang_sg.setText("比上一次同类血糖升高：" + " mmol/L");
        }
        xuetang_danbai.setText("模拟糖化血红蛋白：" + xuetangbean.getHba1c() + "%");
        xuetang_bfz.setText("并发症指数：" + xuetangbean.getExponent() + "%");
        xuetang_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Called by pull-to-refresh, onCreate, onActivityResult and the receiver. It always restarts
     * from page 1 in replace mode.
     */
    @Override
    public void onRefresh() {
        isAdd = true;
        page = 1;
        getData(page, isAdd);
    }

    @Override
    public void onLoadMore() {
        isAdd = false;
        page++;
        getData(page, isAdd);
    }


    /**
     * 初始化动画
     */
    private AnimationSet initAnimationSet() {
        // Each set scales a ring from 1× to 2.5× about its center while fading, over 2400 ms, and
        // repeats without end (a repeat count of −1).
        AnimationSet as = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(1.0f, 2.5f, 1.0f, 2.5f,
                Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF,
                (float) 0.5);
        sa.setDuration(2400);
        sa.setRepeatCount(-1);
        AlphaAnimation aa = new AlphaAnimation(3.0f, 0.1f);
        aa.setDuration(2400);
        aa.setRepeatCount(-1);
        as.addAnimation(sa);
        as.addAnimation(aa);
        return as;
    }

    /**
     * 开启动画
     */
    private void showWaveAnimation() {
        // Wave 1 starts now, and waves 2 to 4 start from mHandler messages 600, 1200 and 1800 ms
        // later.
        mWave1.startAnimation(mAnimationSet1);
        mHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, 1 * OFFSET);
        mHandler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, 2 * OFFSET);
        mHandler.sendEmptyMessageDelayed(MSG_WAVE4_ANIMATION, 3 * OFFSET);
    }

    /**
     * 清除动画
     */
    private void clearWaveAnimation() {
        // Stops all four rings. Messages already queued in mHandler can still start waves 2 to 4
        // afterwards.
        mWave1.clearAnimation();
        mWave2.clearAnimation();
        mWave3.clearAnimation();
        mWave4.clearAnimation();
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The first action refetches page 1 from the server.
            if (intent.getAction().equals("com.tts.kongtangbiji")) {
                onRefresh();
            }
            // The second action rebuilds the list without the network, from this user's stored
            // feed with queued submissions placed first, and installs a fresh adapter over
            // articles.
            if (intent.getAction().equals("com.tts.kongtangbiji_re")) {
                List<DynamicBean> dyb = JSON.parseArray(LoginManager.getInstance().getString(KongTangBiJiActivity.this, LoginManager.getInstance().getUserID(KongTangBiJiActivity.this) + "ktbi/appapi/dynamic/dynamic_show"), DynamicBean.class);
                Gson gson = new Gson();
                List <DynamicBean> submit_dyb=null;
                submit_dyb = gson.fromJson(save.getJson(Constant.SUBMIT_DATA_IN_BACKGROUND_JIYINSHI), new TypeToken<List<DynamicBean>>() {
                }.getType());
                articles.clear();
                if (submit_dyb != null) {
                    articles.addAll(submit_dyb);
                }
                if (dyb != null) {
                    articles.addAll(dyb);
                }
                adapter = new SocialMainAdapter(KongTangBiJiActivity.this, articles);
                list_jijiankang.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

    };


}
