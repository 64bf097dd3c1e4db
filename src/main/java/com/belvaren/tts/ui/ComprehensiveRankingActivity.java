/*
 * Shows two paged ranking lists, a sugar-control ranking and a steps ranking, as swipeable pages
 * of a ViewPager with a sliding underline under two tab labels. onCreate builds both pages,
 * requests page 1 of each list and places the underline. Pull-to-refresh and load-more events from
 * either list reach one listener, which picks the list by currIndex; the page-change listener
 * keeps currIndex in step with the visible page. Each list keeps its own page counter, data list
 * and adapter, and each server reply also sets the state of that tab's reward button. Claiming a
 * reward shows a banner that a delayed Handler message hides again, and onResume and onPause
 * report page views to the analytics SDK.
 */
package com.belvaren.tts.ui;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.StepsRankingAdapter;
import com.belvaren.tts.adapter.SugarRankingAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.MyStepsRanking;
import com.belvaren.tts.bean.MySugarRanking;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.bean.StepsRankingAll;
import com.belvaren.tts.bean.StepsRankingBean;
import com.belvaren.tts.bean.SugarRankingAll;
import com.belvaren.tts.bean.SugarRankingBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.share_login.ShareHelper;
import com.belvaren.tts.utils.ActivityUtils;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComprehensiveRankingActivity extends BaseActivity implements View.OnClickListener, SmoothListView.ISmoothListViewListener {
    // 糖币显示
    private RelativeLayout toa_ranking;
    private ImageView toa_bu;
    private TextView toa_tv;
    private TextView steps_Layout, sugar_Layout;
    private ImageView scrollbar;
    private ViewPager viewPager;// 页卡内容
    private RelativeLayout region_left;
    private TextView center_text;
    private ImageView img_right;
    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号
    private int bmpW;// 动画图片宽度
    private int one;// 单个水平动画位移
    /**
     * Holds the two inflated pages in tab order, index 0 sugar and index 1 steps. The pager
     * adapter hands out these same View objects rather than inflating new ones.
     */
    private ArrayList<View> pageview;
    private Button steps_invite_friends, steps_reward, sugar_invite_friends, sugar_reward;
    private PersonInfo po;
    private SmoothListView sugar_ranking_list, steps_ranking_list;

    private List<SugarRankingBean> sugarAll;
    private List<StepsRankingBean> stepsAll;
    private MyStepsRanking stepsAlls;
    private StepsRankingAdapter steps_adapter;
    private SugarRankingAdapter sugar_adapter;
    private MySugarRanking mySugarRanking;
    private String steps_getTangbi, sugar_getTangbi;
    /**
     * Mode of the latest request: true for refresh (replace the list and re-enable load-more),
     * false for load-more (append). Each request captures the value as a parameter when it is
     * sent, so the field only records the last mode chosen.
     */
    private boolean isAdd = true;
    /**
     * Starts at 1 and is reset to 1 on refresh. It is raised on load-more and lowered again by the
     * sugar failure callback, so a failed page is asked for again next time.
     */
    private int page = 1;// 加载更多加数
    /**
     * Follows the same rules as page: reset to 1 on a steps refresh, raised on a steps load-more,
     * and lowered again when a steps load-more fails.
     */
    private int stepsPageSize = 1;// the steps tab pages on its own
    private ShareHelper shareHelper;
    //友盟统计
    private HashMap<String, String> map = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comprehensive_ranking);
        // 控件
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        LayoutInflater inflater = getLayoutInflater();
        // Both pages are inflated with no parent because the pager adapter attaches them itself in
        // instantiateItem.
        View view1 = inflater.inflate(R.layout.sugar_raning, null);
        View view2 = inflater.inflate(R.layout.steps_raning, null);
        // 控糖排行
        sugar_ranking_list = (SmoothListView) view1.findViewById(R.id.sugar_ranking_list);
        sugar_reward = (Button) view1.findViewById(R.id.sugar_reward);
        sugar_invite_friends = (Button) view1.findViewById(R.id.sugar_invite_friends);
        // 运动排行
        steps_ranking_list = (SmoothListView) view2.findViewById(R.id.steps_ranking_list);
        steps_reward = (Button) view2.findViewById(R.id.steps_reward);
        steps_invite_friends = (Button) view2.findViewById(R.id.steps_invite_friends);

        center_text = (TextView) findViewById(R.id.center_text);
        sugar_Layout = (TextView) findViewById(R.id.sugar_Layout);
        steps_Layout = (TextView) findViewById(R.id.steps_Layout);
        toa_tv = (TextView) findViewById(R.id.toa_tv);
        scrollbar = (ImageView) findViewById(R.id.scrollbar);
        region_left = (RelativeLayout) findViewById(R.id.region_left);
        toa_ranking = (RelativeLayout) findViewById(R.id.toa_ranking);
        img_right = (ImageView) findViewById(R.id.img_right);
        toa_bu = (ImageView) findViewById(R.id.toa_bu);

        img_right.setImageResource(R.mipmap.icon_share);
        center_text.setText("综合排行");
        // Loads the signed-in user's stored profile; its nickname and small head image are used
        // later to build the share content.
        po = InfoResolver.getInstance(ComprehensiveRankingActivity.this).queryInfo(LoginManager.getInstance().getUserID(ComprehensiveRankingActivity.this));
        // 数据集合
        sugarAll = new ArrayList<SugarRankingBean>();
        stepsAll = new ArrayList<StepsRankingBean>();
        shareHelper = ShareHelper.getInstance(ComprehensiveRankingActivity.this);
        // 数据
        sugar_ranking_list.setRefreshEnable(true);
        sugar_ranking_list.setLoadMoreEnable(true);
        sugar_ranking_list.setSmoothListViewListener(this);

        steps_ranking_list.setRefreshEnable(true);
        steps_ranking_list.setLoadMoreEnable(true);
        steps_ranking_list.setSmoothListViewListener(this);
        // 监听
        sugar_Layout.setOnClickListener(this);
        steps_Layout.setOnClickListener(this);
        region_left.setOnClickListener(this);
        img_right.setOnClickListener(this);
        sugar_reward.setOnClickListener(this);
        toa_bu.setOnClickListener(this);
        sugar_invite_friends.setOnClickListener(this);
        steps_reward.setOnClickListener(this);
        steps_invite_friends.setOnClickListener(this);
        pageview = new ArrayList<View>();
        pageview.add(view1);
        pageview.add(view2);
        // The first load of each list runs as a refresh of page 1, and that refresh branch is what
        // creates each list's adapter; the load-more branch of the response handlers notifies the
        // adapter a refresh created.
        getSugarData(isAdd, page);
        getStepsData(isAdd, page);
        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageview.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the page View itself as its key, so identity comparison
                // is enough to match a view to its key.
                return arg0 == arg1;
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
        // The sugar tab starts highlighted to match item 0; onPageSelected swaps the two colours
        // on each page change.
        sugar_Layout.setTextColor(Color.rgb(54, 201, 119));
        steps_Layout.setTextColor(Color.rgb(51, 51, 51));
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // Only the bitmap's width is used, to size the underline's movement.
        bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.scrollbar).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Centres the underline within one half of the screen. For example, with a 1080-pixel
        // screen and a 60-pixel bitmap, offset = (540 - 60) / 2 = 240 and one = 240 * 2 + 60 =
        // 540, so a move by one shifts the underline one half-screen, over the second tab.
        offset = (screenW / 2 - bmpW) / 2;
        one = offset * 2 + bmpW;
        Matrix matrix = new Matrix();
        // The ImageView draws its bitmap through this matrix, which puts it over the first tab;
        // later moves are translate animations applied on top of this position.
        matrix.postTranslate(offset, 0);
        scrollbar.setImageMatrix(matrix);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending banner-hiding message posted by getReward so it does not run after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 运动排行
     */
    private void getStepsData(final boolean isAdd, int page) {
        if (NetWorkUtils.isConnected(ComprehensiveRankingActivity.this)) {
            Api.stepsRanking(LoginManager.getInstance().getUserID(ComprehensiveRankingActivity.this), String.valueOf(page), new JsonResponseHandler() {

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    // A failed load-more undoes the stepsPageSize increment from onLoadMore so the
                    // same page is asked for again; a failed refresh only stops the indicator.
                    if (isAdd) {
                        steps_ranking_list.stopRefresh();
                    } else {
                        steps_ranking_list.stopLoadMore();
                        stepsPageSize--;
                    }
                    ToastUtils.showToast(error_msg);
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        StepsRankingAll steps = JSON.parseObject(apiResponse.getData(), StepsRankingAll.class);
                        steps_getTangbi = steps.getGet_tangbi();
                        // A get_tangbi of "0" makes the reward button claimable and "1" shows it
                        // as already claimed; any other value leaves the button as it was.
                        if (steps_getTangbi.equals("0")) {
                            steps_reward.setBackgroundResource(R.drawable.reward_bac);
                            steps_reward.setEnabled(true);
                            steps_reward.setText("领取奖励");
                        } else if (steps_getTangbi.equals("1")) {
                            steps_reward.setBackgroundResource(R.drawable.reward_bacs);
                            steps_reward.setEnabled(false);
                            steps_reward.setText("已领取");
                        }
                        // Refresh builds a new adapter over the same stepsAll list object and
                        // re-enables load-more, which an earlier empty page may have switched off.
                        if (isAdd) {
                            stepsAll.clear();
                            stepsAll.addAll(steps.getList_sort());
                            stepsAlls = steps.getMy_sort();
                            steps_ranking_list.stopRefresh();
                            steps_ranking_list.setLoadMoreEnable(true);
                            steps_adapter = new StepsRankingAdapter(ComprehensiveRankingActivity.this, stepsAll, stepsAlls);
                            steps_ranking_list.setAdapter(steps_adapter);
                            steps_adapter.notifyDataSetChanged();
                        } else {
                            // Appends to the list the existing adapter already holds, so
                            // notifyDataSetChanged is enough. An empty page means there is nothing
                            // more to load, so load-more stays off until the next refresh.
                            stepsAll.addAll(steps.getList_sort());
                            stepsAlls = steps.getMy_sort();
                            steps_ranking_list.stopLoadMore();
                            steps_adapter.notifyDataSetChanged();
                            if (steps.getList_sort().size() == 0) {
                                steps_ranking_list.setLoadMoreEnable(false);
                            }
                        }

                    } else {
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }

            }, this);
        } else {
            ToastUtils.showToast("网络错误");
        }
    }

    /**
     * 控糖排行
     */
    private void getSugarData(final boolean isadd, int pages) {
        if (NetWorkUtils.isConnected(ComprehensiveRankingActivity.this)) {
            Api.sugarRanking(LoginManager.getInstance().getUserID(ComprehensiveRankingActivity.this), String.valueOf(pages), new JsonResponseHandler() {

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    if (isadd) {
                        sugar_ranking_list.stopRefresh();
                    } else {
                        sugar_ranking_list.stopLoadMore();
                        // Decrements the field page, not the pages parameter; the two hold the
                        // same value because onLoadMore passes the field.
                        page--;
                    }
                    ToastUtils.showToast(error_msg);
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        // Before parsing, the raw data string is stored through LoginManager under
                        // a key built from the user id plus a fixed suffix.
                        LoginManager.getInstance().setString(ComprehensiveRankingActivity.this,
                                LoginManager.getInstance().getUserID(ComprehensiveRankingActivity.this) + "/appapi/ranking/contr", apiResponse.getData());
                        SugarRankingAll sugar = JSON.parseObject(apiResponse.getData(), SugarRankingAll.class);
                        sugar_getTangbi = sugar.getGet_tangbi();
                        if (sugar_getTangbi.equals("0")) {
                            sugar_reward.setBackgroundResource(R.drawable.reward_bac);
                            sugar_reward.setEnabled(true);
                            sugar_reward.setText("领取奖励");
                        } else if (sugar_getTangbi.equals("1")) {
                            sugar_reward.setBackgroundResource(R.drawable.reward_bacs);
                            sugar_reward.setEnabled(false);
                            sugar_reward.setText("已领取");
                        }
                        if (isadd) {
                            sugarAll.clear();
                            sugarAll.addAll(sugar.getList_sort());
                            sugar_ranking_list.stopRefresh();
                            sugar_ranking_list.setLoadMoreEnable(true);
                            mySugarRanking = sugar.getMy_sort();
                            sugar_adapter = new SugarRankingAdapter(ComprehensiveRankingActivity.this, sugarAll, mySugarRanking);
                            sugar_ranking_list.setAdapter(sugar_adapter);
                            sugar_adapter.notifyDataSetChanged();
                        } else {
                            sugarAll.addAll(sugar.getList_sort());
                            mySugarRanking = sugar.getMy_sort();
                            sugar_ranking_list.stopLoadMore();
                            sugar_adapter.notifyDataSetChanged();
                            if (sugar.getList_sort().size() == 0) {
                                sugar_ranking_list.setLoadMoreEnable(false);
                            }
                        }
                    } else {
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }

            }, ComprehensiveRankingActivity.this);
        } else {
            ToastUtils.showToast("网络错误");
        }

    }

    @Override
    public void onRefresh() {
        isAdd = true;
        if (currIndex == 0) {
            page = 1;
            getSugarData(isAdd, page);
        } else {
            stepsPageSize = 1;
            getStepsData(isAdd, stepsPageSize);
        }
    }

    @Override
    public void onLoadMore() {
        isAdd = false;
        if (currIndex == 0) {
            page++;
            getSugarData(isAdd, page);
        } else {
            stepsPageSize++;
            getStepsData(isAdd, stepsPageSize);
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves all clickable views, chosen by view id. The reward buttons call
        // getReward with "1" for sugar and "2" for steps, and getReward uses the same codes to
        // pick which button to update.
        switch (v.getId()) {
            case R.id.sugar_Layout:
                viewPager.setCurrentItem(0);
                break;
            case R.id.steps_Layout:
                viewPager.setCurrentItem(1);
                break;
            case R.id.toa_bu:
                toa_ranking.setVisibility(View.GONE);
                break;
            case R.id.steps_reward:
                getReward("2");
                break;
            case R.id.steps_invite_friends:
                ActivityUtils.jumpTo(ComprehensiveRankingActivity.this, InviteFriendActivity.class, false);
                break;
            case R.id.sugar_reward:
                getReward("1");
                break;
            case R.id.sugar_invite_friends:
                ActivityUtils.jumpTo(ComprehensiveRankingActivity.this, InviteFriendActivity.class, false);
                break;
            case R.id.region_left:    //左侧栏，退出当前页面
                this.finish();
                break;
            case R.id.img_right:    //分享
                // The two pages differ in the share title only: both pass the same address
                // patterns built from the current user id, differing in their from value, and the
                // profile read into po in onCreate.
                if (currIndex == 0) {
                    shareHelper.setData("http://api.ranking.example/appapi/ranking/constatic?user_id=" + LoginManager.getInstance().getUserID(this) + "&from=1", "2", po.getHeadsmall(), "http://api.ranking.example/appapi/ranking/constatic?user_id=" + LoginManager.getInstance().getUserID(this) + "&from=2",
                            po.getNickname() + "的控糖排行", po.getNickname() + "的控糖排行");
                    // The share pop-up is anchored to the share icon.
                    shareHelper.initPopWindow(ComprehensiveRankingActivity.this);
                    shareHelper.showPopWindow(img_right);
                } else {
                    shareHelper.setData("http://api.ranking.example/appapi/ranking/constatic?user_id=" + LoginManager.getInstance().getUserID(this) + "&from=1", "2", po.getHeadsmall(), "http://api.ranking.example/appapi/ranking/constatic?user_id=" + LoginManager.getInstance().getUserID(this) + "&from=2",
                            po.getNickname() + "的运动排行", po.getNickname() + "的运动排行");
                    shareHelper.initPopWindow(ComprehensiveRankingActivity.this);
                    shareHelper.showPopWindow(img_right);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps currIndex in step with the visible page and slides the underline between the two tabs.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            switch (arg0) {
                case 0:
                    // Page 0 animates from one back to 0; page 1 animates from offset to one. Both
                    // values are deltas from the matrix position set in onCreate.
                    animation = new TranslateAnimation(one, 0, 0, 0);
                    sugar_Layout.setTextColor(Color.rgb(54, 201, 119));
                    steps_Layout.setTextColor(Color.rgb(51, 51, 51));
                    break;
                case 1:
                    animation = new TranslateAnimation(offset, one, 0, 0);
                    sugar_Layout.setTextColor(Color.rgb(51, 51, 51));
                    steps_Layout.setTextColor(Color.rgb(54, 201, 119));
                    break;

            }
            // Updated whether the page changed by swipe or by a tab click through setCurrentItem;
            // onRefresh, onLoadMore and the share button all read it.
            currIndex = arg0;
            // Fill-after keeps the underline at its end point once the 200 ms animation finishes,
            // instead of snapping back.
            animation.setFillAfter(true);
            animation.setDuration(200);
            scrollbar.startAnimation(animation);
        }

        /**
         * Scroll progress is not tracked; the underline only moves once a page is selected.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    // 领取奖励
    private void getReward(final String type) {
        // The loading dialog starts before the network check, so each path below, the offline one
        // included, stops it again.
        LodingDialog.getInstance().startLoding(ComprehensiveRankingActivity.this);
        if (NetWorkUtils.isConnected(ComprehensiveRankingActivity.this)) {
            Api.reward(LoginManager.getInstance().getUserID(ComprehensiveRankingActivity.this), type, new JsonResponseHandler() {

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    // A failed request only closes the dialog: no message is shown and the button
                    // keeps its current state.
                    LodingDialog.getInstance().stopLoding();
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        // On success the matching button is shown as claimed and the banner shows
                        // the amount from the response data. Message 12120 is posted so the banner
                        // hides itself after 5000 ms; tapping toa_bu hides it sooner.
                        if (type.equals("1")) {
                            sugar_reward.setBackgroundResource(R.drawable.reward_bacs);
                            sugar_reward.setEnabled(false);
                            sugar_reward.setText("已领取");
                            toa_ranking.setVisibility(View.VISIBLE);
                            toa_tv.setText("领奖成功，糖币+" + apiResponse.getData());
                            handler.sendEmptyMessageDelayed(12120, 5000);
                        }
                        if (type.equals("2")) {
                            steps_reward.setBackgroundResource(R.drawable.reward_bacs);
                            steps_reward.setEnabled(false);
                            steps_reward.setText("已领取");
                            toa_ranking.setVisibility(View.VISIBLE);
                            toa_tv.setText("领奖成功，糖币+" + apiResponse.getData());
                            handler.sendEmptyMessageDelayed(12120, 5000);
                        }
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showCustomCenter(ComprehensiveRankingActivity.this, apiResponse.getMessage(),null);
                    } else {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showCustomCenter(ComprehensiveRankingActivity.this, apiResponse.getMessage(),null);
                    }
                }

            }, ComprehensiveRankingActivity.this);
        } else {
            LodingDialog.getInstance().stopLoding();
            ToastUtils.showToast("网络异常");
        }
    }

    // 隐藏领奖提示
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12120:
                    toa_ranking.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onResume() {
        // Each resume sends a statistics report to the app server, then reports the page start and
        // a find event, tagged with this page's name, to the analytics SDK.
        super.onResume();
        dotStatistics();// 打点统计
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("综合排行");
        map.put("type", "综合排行");
        MobclickAgent.onEvent(this, "find", map);
    }

    @Override
    protected void onPause() {
        // Ends the analytics page under the same name passed to onPageStart in onResume, so the
        // two calls pair up.
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("综合排行");
    }

    /**
     * 打点统计上报
     */
    private void dotStatistics() {
        if (NetWorkUtils.isConnected(ComprehensiveRankingActivity.this)) {
            Api.dotStatistics(LoginManager.getInstance().getUserID(ComprehensiveRankingActivity.this), "1", "19", new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    ToastUtils.showToast(apiResponse.getMessage());
                }
            }, ComprehensiveRankingActivity.this);
        }
    }
}
