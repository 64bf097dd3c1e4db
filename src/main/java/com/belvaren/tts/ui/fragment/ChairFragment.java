/*
 * Hosts a two-page pager (糖圈 first, then 讲座) under a tab switch, plus an overlay panel of six
 * publish buttons that each open XueTangReleseActivity with a different relese_type extra.
 * onCreateView finds the views, loads shared animations, reads the user's stored PersonInfo and
 * builds the pager, then attaches the header click handlers. The publish icon opens the panel; the
 * close button and each chosen publish action play the out animation, whose end listener hides the
 * panel. The sugar and pressure buttons first ask the server for the user's records and open the
 * editor only on code 0. Video players are released when the fragment is hidden or page 0 is
 * selected, and each resume logs page statistics.
 */
package com.belvaren.tts.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.belvaren.tts.R;
import com.belvaren.tts.adapter.TabPagerAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.ChairSerchActivity;
import com.belvaren.tts.ui.XueTangReleseActivity;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.MediaHelp;
import com.belvaren.tts.widget.TabSwitchView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Item 学讲座
 */
public class ChairFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    private ViewPager viewPager;
    private TabSwitchView tab_switch;
    private JiangzuoFragment jiangzuoFragment;
    private TangQuanFragment tangquanFragment;
    private ArrayList<Fragment> fragments;

    /**
     * Current user's locally stored profile, read in initData; the pressure publish action sends
     * its phone number to the server.
     */
    private PersonInfo po;

    /**
     * Overlay holding the publish buttons; openPanelView shows it, and only the out-animation end
     * listener hides it again.
     */
    private View mPanelView;
    private View mCloseButton;
    private View image_text_release;
    private View video_release;
    private View vote_release;
    private View sugar_release;
    private View pressure_release;
    private View ecg_release;//心电

    /**
     * Each animation is loaded once and reused by every button that plays it, so a listener set on
     * one instance applies to all of them.
     */
    private Animation mButtonInAnimation;
    private Animation mButtonScaleSmallAnimation;
    private Animation mButtonScaleLargeAnimation; //放大
    private Animation mButtonOutAnimation;
    private Animation mCloseRotateAnimation;

    private ImageView img_search, img_publish;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chair, container, false);
        // Order matters: initData builds the pager from views found in initView, and initEvent
        // sets listeners on the header icons found there.
        initView(view);
        initAnimation();
        initData();
        initEvent();
        return view;
    }

    /**
     * 控件的初始化
     */
    private void initView(View view) {
        img_search = (ImageView) view.findViewById(R.id.img_search);
        img_publish = (ImageView) view.findViewById(R.id.img_publish);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tab_switch = (TabSwitchView) view.findViewById(R.id.tab_switch);

        mPanelView = view.findViewById(R.id.panel);
        mCloseButton = view.findViewById(R.id.close);
        image_text_release = view.findViewById(R.id.image_text_release);
        video_release = view.findViewById(R.id.video_release);
        vote_release = view.findViewById(R.id.vote_release);
        sugar_release = view.findViewById(R.id.sugar_release);
        pressure_release = view.findViewById(R.id.pressure_release);
        ecg_release = view.findViewById(R.id.ecg_release);

        // Registering a click listener makes the panel clickable, so taps on its background are
        // consumed; onClick has no case for it, so they do nothing else.
        mPanelView.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);
        // The publish buttons get touch listeners, not click listeners: onTouch plays the press
        // animation and starts the chosen action itself.
        image_text_release.setOnTouchListener(this);
        video_release.setOnTouchListener(this);
        vote_release.setOnTouchListener(this);
        sugar_release.setOnTouchListener(this);
        pressure_release.setOnTouchListener(this);
        ecg_release.setOnTouchListener(this);
    }

    private void initAnimation() {
        mButtonInAnimation = AnimationUtils.loadAnimation(rootActivity, R.anim.button_in);
        mButtonOutAnimation = AnimationUtils.loadAnimation(rootActivity, R.anim.button_out);
        mButtonScaleLargeAnimation = AnimationUtils.loadAnimation(rootActivity, R.anim.button_scale_to_large);
        mButtonScaleSmallAnimation = AnimationUtils.loadAnimation(rootActivity, R.anim.button_scale_to_small);
        mCloseRotateAnimation = AnimationUtils.loadAnimation(rootActivity, R.anim.close_rotate);

        // Only the out animation has a listener; hiding the panel at its end lets the buttons
        // finish sliding out before the overlay disappears, and closePanelView depends on it to
        // hide the panel.
        mButtonOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPanelView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 数据的加载
     */
    private void initData() {
        // Looks up the stored profile by the logged-in user's ID; po is later read by the pressure
        // publish action.
        po = InfoResolver.getInstance(rootActivity).queryInfo(LoginManager.getInstance().getUserID(rootActivity));
        setFragment();
    }

    /**
     * 事件的处理
     */
    private void initEvent() {
        img_search.setOnClickListener(this);
        img_publish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_search:
                // Pauses any playing media before leaving for the search screen, as the publish
                // icon also does before opening the panel.
                MediaHelp.pause();
                Intent search = new Intent(rootActivity, ChairSerchActivity.class);
                startActivity(search);
                break;
            case R.id.img_publish:
                MediaHelp.pause();
                openPanelView();
                break;
            case R.id.close:
                closePanelView();
                break;
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the hidden case releases players; becoming visible again does nothing here.
        if (hidden) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    /**
     * 设置Fragment
     */
    private void setFragment() {
        fragments = new ArrayList<>();
        tangquanFragment = new TangQuanFragment();
        jiangzuoFragment = new JiangzuoFragment();
        // Insertion order fixes page indexes: 糖圈 is page 0 and 讲座 is page 1, matching the titles
        // array and the cases in onPageSelected.
        fragments.add(tangquanFragment);
        fragments.add(jiangzuoFragment);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, new String[]{"糖圈", "讲座"}));
        tab_switch.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0, true);
    }

    /**
     * ViewPager的滑动监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Selecting page 0 releases every video player; selecting page 1 does nothing.
            switch (arg0) {
                case 0:
                    JCVideoPlayer.releaseAllVideos();
                    break;
                case 1:
                    break;

            }

        }
    }

    /**
     * Reused on every resume; putting the same key overwrites it, so the event always carries
     * exactly one entry, type mapped to 学糖.
     */
    private HashMap<String, String> map = new HashMap<String, String>();

    @Override
    public void onResume() {
        super.onResume();
        // Reports a page visit to the server on each resume, before the analytics calls.
        dotStatistics();
        MobclickAgent.onResume(rootActivity);
        // This page name must match the one passed to onPageEnd in onPause so the two calls pair
        // up.
        MobclickAgent.onPageStart("学糖");
        map.put("type", "学糖");
        MobclickAgent.onEvent(rootActivity, "sugar", map);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(rootActivity);
        MobclickAgent.onPageEnd("学糖");
    }

    /**
     * 页面的点击量的统计
     */
    private void dotStatistics() {
        // Skipped entirely when offline; the visit is not queued for later.
        if (NetWorkUtils.isConnected(rootActivity))
            Api.dotStatistics(LoginManager.getInstance().getUserID(rootActivity), "1", "28", new JsonResponseHandler() {
                // Failures are ignored; on success the server's message is shown as a toast.
                @Override
                public void onFailure(int statusCode, String error_msg) {
                }

                @Override
                public void onSuccess(int statusCode, ApiResponse response) {
                    ToastUtils.showToast(response.getMessage());
                }
            }, rootActivity);
    }

    /**
     * 打开Item View
     */
    private void openPanelView() {
        // The panel is made visible before the buttons animate, because children of a GONE view
        // are not drawn and the slide-in would not be seen.
        mPanelView.setVisibility(View.VISIBLE);

        image_text_release.startAnimation(mButtonInAnimation);
        video_release.startAnimation(mButtonInAnimation);
        vote_release.startAnimation(mButtonInAnimation);
        sugar_release.startAnimation(mButtonInAnimation);
        pressure_release.startAnimation(mButtonInAnimation);
        ecg_release.startAnimation(mButtonInAnimation);
        // The close button rotates on open but is not animated when the panel closes.
        mCloseButton.startAnimation(mCloseRotateAnimation);
    }

    /**
     * 关闭Item View
     */
    private void closePanelView() {
        // Does not hide the panel directly; the listener set in initAnimation sets it to GONE when
        // the out animation ends.
        image_text_release.startAnimation(mButtonOutAnimation);
        video_release.startAnimation(mButtonOutAnimation);
        vote_release.startAnimation(mButtonOutAnimation);
        sugar_release.startAnimation(mButtonOutAnimation);
        pressure_release.startAnimation(mButtonOutAnimation);
        ecg_release.startAnimation(mButtonOutAnimation);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true at the end consumes every event, so these buttons never receive click
        // events and this handler is the only way a publish action starts.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.startAnimation(mButtonScaleLargeAnimation);
                break;
            // Both a lift and a cancelled gesture shrink the button and then run the publish
            // action for that view.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.startAnimation(mButtonScaleSmallAnimation);
                // Clears the shrink animation from the view 150 ms later.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.clearAnimation();
                    }
                }, 150);

                // Final so the network callbacks below can add the type extra and start the editor
                // after the response arrives.
                final Intent publish = new Intent(rootActivity, XueTangReleseActivity.class);
                switch (v.getId()) {
                    case R.id.image_text_release://图文
                        publish.putExtra("relese_type", "image_text");
                        startActivity(publish);
                        // Closing after starting the editor animates the buttons out and, through
                        // the out-animation listener, hides the panel.
                        closePanelView();
                        break;
                    case R.id.video_release://视频
                        publish.putExtra("relese_type", "video");
                        startActivity(publish);
                        closePanelView();
                        break;
                    case R.id.vote_release://投票
                        publish.putExtra("relese_type", "voat");
                        startActivity(publish);
                        closePanelView();
                        break;
                    case R.id.sugar_release://血糖
                        // Sugar and pressure publishing first ask the server for the user's
                        // records, with a loading dialog shown until either callback runs.
                        if (NetWorkUtils.isConnected(rootActivity)) {
                            LodingDialog.getInstance().startLoding(rootActivity);
                            Api.getAllShuJu(LoginManager.getInstance().getUserID(rootActivity), new JsonResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, String error_msg) {
                                    LodingDialog.getInstance().stopLoding();
                                }

                                @Override
                                public void onSuccess(int statusCode, ApiResponse response) {
                                    LodingDialog.getInstance().stopLoding();
                                    // Code 0 opens the editor, -2 means no records and shows a
                                    // notice, any other code shows the server's message; every
                                    // branch closes the panel.
                                    if (response.getCode() == 0) {
                                        publish.putExtra("relese_type", "sugar");
                                        // The screen may have been left while the request ran.
                                        if (isAdded()) {
                                            startActivity(publish);
                                        }
                                        closePanelView();
                                    } else if (response.getCode() == -2) {
                                        closePanelView();
                                        ToastUtils.showToast("您还没有血糖记录，无法发布血糖数据！");
                                    } else {
                                        closePanelView();
                                        ToastUtils.showToast(response.getMessage());
                                    }
                                }
                            }, rootActivity);
                        } else {
                            ToastUtils.showToast("网络不可用");
                        }
                        break;
                    case R.id.pressure_release://血压
                        if (NetWorkUtils.isConnected(rootActivity)) {
                            LodingDialog.getInstance().startLoding(rootActivity);
                            // Unlike the sugar request, which sends the user ID, this one sends
                            // the phone number from po, so it relies on initData having loaded the
                            // profile.
                            Api.getXueYaData(po.getPhone(), new JsonResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, String error_msg) {
                                    LodingDialog.getInstance().stopLoding();
                                }

                                @Override
                                public void onSuccess(int statusCode, ApiResponse response) {
                                    LodingDialog.getInstance().stopLoding();
                                    if (response.getCode() == 0) {
                                        publish.putExtra("relese_type", "xueya");
                                        // The screen may have been left while the request ran.
                                        if (isAdded()) {
                                            startActivity(publish);
                                        }
                                        closePanelView();
                                    } else if (response.getCode() == -2) {
                                        closePanelView();
                                        ToastUtils.showToast("您还没有血压记录，无法发布血压数据！");
                                    } else {
                                        closePanelView();
                                        ToastUtils.showToast(response.getMessage());
                                    }
                                }
                            }, rootActivity);
                        } else {
                            // Offline message text differs from the one shown for the sugar
                            // button.
                            ToastUtils.showToast("网络异常");
                        }
                        break;
                    case R.id.ecg_release://心电
                        publish.putExtra("relese_type", "ecg");
                        startActivity(publish);
                        closePanelView();
                        break;
                }
                // Other actions, such as ACTION_MOVE, fall through without effect but are still
                // consumed by the return below.
                break;
        }
        return true;
    }

}
