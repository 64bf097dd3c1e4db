/*
 * Shows one group-buy: the product, its members, how many places are left and a live countdown to
 * the group's end. The user can either join the group or invite friends. initData reads the group
 * id and join mode from the intent extras or a deep link, then getData fetches the group detail
 * and fills the views from the parsed GroupOkBean. The time left is kept in the timer field in
 * milliseconds: getData sets it from the server's end time, and each TimeCount lowers it by one
 * second and starts the next one through startTimeCount. onClick uses the same bean and group_type
 * to pick the next screen.
 */
package com.belvaren.tts.Shopping_mall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.adapter.GroupOkUserAdapter;
import com.belvaren.tts.Shopping_mall.bean.GroupOkBean;
import com.belvaren.tts.Shopping_mall.bean.GroupOkUserBean;
import com.belvaren.tts.Shopping_mall.utils.InjectUtil;
import com.belvaren.tts.Shopping_mall.utils.InjectView;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.CircleImageView;
import com.belvaren.tts.widget.ListViewForScrollView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * The activity is its own click listener. initEvent registers it on the back, share and bottom
 * button views.
 */
public class GroupPayOkActivity extends ShoppingBaseActivity implements View.OnClickListener {

    /**
     * Set true in initData. onResume runs after onCreate, so on first launch the group detail is
     * requested twice, and again on every later return to this screen.
     */
    private boolean isPush = false;

    @InjectView(R.id.group_ok_back)
    ImageView group_ok_back;//返回
    @InjectView(R.id.group_ok_share)
    ImageView group_ok_share;//分享
    @InjectView(R.id.group_user_lin)
    LinearLayout group_user_lin;//拼团
    @InjectView(R.id.invit_friend)
    TextView invit_friend;//拼团邀请好友

    @InjectView(R.id.group_ok_img)
    ImageView group_ok_img;//拼团图片
    @InjectView(R.id.group_ok_name)
    TextView group_ok_name;//拼团名称
    @InjectView(R.id.group_ok_text)
    TextView group_ok_text;//拼团名称
    @InjectView(R.id.group_ok_num)
    TextView group_ok_num;//开团人数
    @InjectView(R.id.group_ok_is_num)
    TextView group_ok_is_num;//还差 几人
    @InjectView(R.id.group_ok_price)
    TextView group_ok_price;//拼团价格

    @InjectView(R.id.group_ok_img_heard)
    CircleImageView group_ok_img_heard;//开团用户头像
    @InjectView(R.id.group_ok_img_heard2)
    CircleImageView group_ok_img_heard2;//开团用户头像2
    @InjectView(R.id.group_ok_num_p)
    TextView group_ok_num_p;//当前团用户人数
    @InjectView(R.id.heard_1group)
    RelativeLayout heard_1group;
    @InjectView(R.id.heard_2group)
    RelativeLayout heard_2group;
    @InjectView(R.id.num_lin)
    LinearLayout num_lin;

    @InjectView(R.id.time_day_0)
    TextView time_day_0;//day 0.
    @InjectView(R.id.time_day_1)
    TextView time_day_1;//day 1.
    @InjectView(R.id.time_hours_0)
    TextView time_hours_0;//小时 0.
    @InjectView(R.id.time_hours_1)
    TextView time_hours_1;//小时1.
    @InjectView(R.id.time_min_0)
    TextView time_min_0;//分钟 0.
    @InjectView(R.id.time_min_1)
    TextView time_min_1;//分钟 1.
    @InjectView(R.id.time_miao_0)
    TextView time_miao_0;//秒 0.
    @InjectView(R.id.time_miao_1)
    TextView time_miao_1;//秒 1.
    @InjectView(R.id.group_no_all)
    LinearLayout group_no_all;//还差几人
    @InjectView(R.id.group_ok_all)
    LinearLayout group_ok_all;//拼团成功

    @InjectView(R.id.group_ok_list)
    ListViewForScrollView group_ok_list;//拼团列表

    /**
     * The pending one-second step of the countdown. startTimeCount replaces it and onDestroy
     * cancels it.
     */
    private TimeCount time;//计时器

    private GroupOkUserAdapter user_adapter;
    /**
     * Null until the first successful response. onClick reads it and ignores taps until then.
     */
    private GroupOkBean bean;//数据实体
    /**
     * Milliseconds left until the group ends. getData sets it, and each TimeCount.onFinish lowers
     * it by 1000.
     */
    private long timer;

    private String group_id;
    /**
     * A non-empty value puts the screen in join mode. The bottom button then reads as joining, and
     * onClick opens the order screen instead of the invite screen.
     */
    private String group_type;//参团的方式

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_group_payok_activity);
        // Views must be bound before initData, which sets their text and visibility.
        InjectUtil.InjectView(this);
        initData();
        initEvent();
    }

    private void initEvent() {
        group_ok_share.setOnClickListener(this);
        group_ok_back.setOnClickListener(this);
        invit_friend.setOnClickListener(this);
    }

    private void initData() {
        isPush = true;
        group_id = getIntent().getStringExtra("group_id");
        group_type = getIntent().getStringExtra("group_type");

        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        Log.e("scheme:", "" + scheme);
        // Data from a deep link overrides the extras. shop_type "1" forwards to the product detail
        // with the link's id and closes this screen. shop_type "2" opens this screen in join mode
        // for the group with that id. getQueryParameter returns null when shop_type is absent, and
        // neither branch is then taken.
        if (uri != null) {
            if ("1".equals(uri.getQueryParameter("shop_type"))) {
                Intent shop_detail = new Intent(GroupPayOkActivity.this, ShoppingDetailActivity.class);
                shop_detail.putExtra("shop_id", uri.getQueryParameter("id"));
                startActivity(shop_detail);
                finish();
                return;
            } else if ("2".equals(uri.getQueryParameter("shop_type"))) {
                group_type = "ok";
                group_id = uri.getQueryParameter("id");
            }
        }

        // The starting label and join-row visibility depend only on group_type. getData may change
        // both once the member list has arrived.
        if (!TextUtils.isEmpty(group_type)) {
            group_user_lin.setVisibility(View.VISIBLE);
            invit_friend.setText("我也要参团");
        } else {
            invit_friend.setText("邀请好友参团");
            group_user_lin.setVisibility(View.GONE);
        }
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPush) {
            getData();
        }
    }

    /**
     * Requests the group detail for group_id. On response code 0 it rebuilds every view from the
     * data and restarts the countdown; any other code shows the server's message. With no
     * connection it only shows a toast and sends no request.
     */
    private void getData() {
        if (NetWorkUtils.isConnected(this)) {
            Api.groupPayDetail(group_id, new JsonResponseHandler() {

                @Override
                public void onFailure(int i, String s) {

                }

                @Override
                public void onSuccess(int i, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        String bean_str = apiResponse.getData();
                        // The data string is parsed with fastjson into the bean that onClick reads
                        // later.
                        bean = JSON.parseObject(bean_str, GroupOkBean.class);
                        group_ok_text.setText("" + bean.getWares_name());
                        group_ok_name.setText("" + bean.getWares_name());
                        group_ok_num.setText("" + bean.getGroup_num());
                        // The price arrives as a string and is shown rounded to a whole number, so
                        // "19.6" is shown as 20.
                        float gp = Float.parseFloat(bean.getGroup_price());
                        group_ok_price.setText("" + Math.round(gp));
                        // A group without a member list counts as one with no members yet.
                        if (bean.getUser_lists() == null) {
                            bean.setUser_lists(new ArrayList<GroupOkUserBean>());
                        }
                        // At most two avatars are shown. With one member only the first is
                        // visible; a second member adds the second avatar. Above two members the
                        // total count is shown as well, e.g. 4 for four members.
                        if (bean.getUser_lists().size() >= 1) {
                            heard_1group.setVisibility(View.VISIBLE);
                            heard_2group.setVisibility(View.GONE);
                            num_lin.setVisibility(View.GONE);
                            Glide.with(GroupPayOkActivity.this).load(bean.getUser_lists().get(0).getImg()).placeholder(R.mipmap.default_h).into(group_ok_img_heard);
                        }
                        if (bean.getUser_lists().size() >= 2) {
                            heard_2group.setVisibility(View.VISIBLE);
                            Glide.with(GroupPayOkActivity.this).load(bean.getUser_lists().get(1).getImg()).placeholder(R.mipmap.default_h).into(group_ok_img_heard2);
                        }
                        if (bean.getUser_lists().size() > 2) {
                            num_lin.setVisibility(View.VISIBLE);
                            group_ok_num_p.setText("" + bean.getUser_lists().size());
                        }

                        // A new adapter is built on each response, so a reload from onResume
                        // replaces the list rather than adding to it.
                        user_adapter = new GroupOkUserAdapter(bean.getUser_lists(), GroupPayOkActivity.this);
                        group_ok_list.setAdapter(user_adapter);
                        user_adapter.notifyDataSetChanged();

                        // Places left are group_num minus the member count. With group_num 5 and 3
                        // members, the not-full panel shows 2; a result of 0 shows the full panel
                        // instead.
                        if (Integer.parseInt(bean.getGroup_num()) - bean.getUser_lists().size() == 0) {
                            group_ok_all.setVisibility(View.VISIBLE);
                            group_no_all.setVisibility(View.GONE);
                        } else {
                            group_no_all.setVisibility(View.VISIBLE);
                            group_ok_all.setVisibility(View.GONE);
                            group_ok_is_num.setText(""+(Integer.parseInt(bean.getGroup_num()) - bean.getUser_lists().size()));
                        }

                        // The image path from the server is relative, so it is prefixed with the
                        // server host before Glide loads it into the product image.
                        Glide.with(GroupPayOkActivity.this).load("http://api.mall.example" + bean.getWares_small_img()).placeholder(R.mipmap.default_image).into(group_ok_img);
                        // end_time is in seconds, so it is scaled to milliseconds before the
                        // current time is subtracted.
                        timer = (Long.parseLong(bean.getEnd_time()) * 1000) - System.currentTimeMillis();
                        Integer ss = 1000;
                        Integer mi = ss * 60;
                        Integer hh = mi * 60;
                        Integer dd = hh * 24;

                        // Splits the remaining milliseconds into units. For example, 93,784,000 ms
                        // gives 1 day (86,400,000 ms), then 2 hours from the remaining 7,384,000,
                        // 3 minutes from 184,000 and 4 seconds from the last 4,000.
                        Long day = timer / dd;
                        Long hour = (timer - day * dd) / hh;
                        Long minute = (timer - day * dd - hour * hh) / mi;
                        Long second = (timer - day * dd - hour * hh - minute * mi) / ss;
                        String text = "";
                        //day
                        if (day >= 10) {
                            char[] day_zhuan = String.valueOf(day).toCharArray();
                            text = "" + day_zhuan[0];
                            time_day_0.setText("" + text);
                            text = "" + day_zhuan[1];
                            time_day_1.setText("" + text);
                        } else {
                            time_day_0.setText("0");
                            time_day_1.setText("" + day);
                        }
                        //小时
                        if (hour >= 10) {
                            char[] hour_zhuan = String.valueOf(hour).toCharArray();
                            text = "" + hour_zhuan[0];
                            time_hours_0.setText("" + text);
                            text = "" + hour_zhuan[1];
                            time_hours_1.setText("" + text);
                        } else {
                            time_hours_0.setText("0");
                            time_hours_1.setText("" + hour);
                        }
                        //分钟
                        if (minute >= 10) {
                            char[] min_zhuan = String.valueOf(minute).toCharArray();
                            text = "" + min_zhuan[0];
                            time_min_0.setText("" + text);
                            text = "" + min_zhuan[1];
                            time_min_1.setText("" + text);
                        } else {
                            time_min_0.setText("0");
                            time_min_1.setText("" + minute);
                        }
                        //秒
                        if (second >= 10) {
                            char[] miao_zhuan = String.valueOf(second).toCharArray();
                            text = "" + miao_zhuan[0];
                            time_miao_0.setText("" + text);
                            text = "" + miao_zhuan[1];
                            time_miao_1.setText("" + text);
                        } else {
                            time_miao_0.setText("0");
                            time_miao_1.setText("" + second);
                        }
                        // Starts the one-second chain from the freshly computed timer, cancelling
                        // any chain still running.
                        startTimeCount();

                        //判断底部当前是分享还是参团
                        for (int j = 0; j < bean.getUser_lists().size(); j++) {
                            if (bean.getUser_lists().get(j).getUser_id().equals(LoginManager.getInstance().getUserID(GroupPayOkActivity.this))) {
                                invit_friend.setText("邀请好友参团");
                                group_user_lin.setVisibility(View.GONE);
                                break;
                            } else {
                                invit_friend.setText("我也要参团");
                                group_user_lin.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, this);
        } else {
            ToastUtils.showToast("网络异常");
        }
    }

    //开始计时
    private void startTimeCount() {
        // A new one-shot one-second CountDownTimer starts on every call, after any pending one is
        // cancelled. getData runs from both initData and onResume, so each call replaces the chain
        // already running.
        if (time != null) {
            time.cancel();
        }
        // Both arguments are one second, so onTick does nothing useful and onFinish fires once,
        // one second later.
        time = new TimeCount(1000, 1000);
        time.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending step so that no later onFinish updates views or starts another step
        // after the activity is destroyed.
        if (time != null) {
            time.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        Intent invaitFriend;
        switch (v.getId()) {
            case R.id.group_ok_back:
                finish();
                break;
            case R.id.group_ok_share:
                break;
            case R.id.invit_friend:
                // bean is only set after a successful response. A tap before that happens
                // does nothing.
                if (bean == null) {
                    break;
                }
                if (!TextUtils.isEmpty(group_type)) {
                    // Join mode opens the order screen as a group order (order_type "2") for this
                    // group, passing the current member count as a string.
                    Intent order_detailg = new Intent(GroupPayOkActivity.this, OrderDetailActivity.class);
                    order_detailg.putExtra("wares_ids", bean.getWares_id());
                    order_detailg.putExtra("order_type", "2");
                    order_detailg.putExtra("group_id", group_id);
                    order_detailg.putExtra("groupok_num", "" + bean.getUser_lists().size());
                    startActivity(order_detailg);
                } else {
                    // Otherwise opens the invite screen. Title and content are both the product
                    // name, and the image uses the same host prefix as the product image.
                    invaitFriend = new Intent(GroupPayOkActivity.this, InvaitFriendActivity.class);
                    invaitFriend.putExtra("group_id", group_id);
                    invaitFriend.putExtra("title", bean.getWares_name());
                    invaitFriend.putExtra("content", bean.getWares_name());
                    invaitFriend.putExtra("imgurl", "http://api.mall.example" + bean.getWares_small_img());
                    startActivity(invaitFriend);
                }
                break;
        }
    }

    /**
     * One one-second step of the countdown. It acts only in onFinish, which advances the shared
     * timer, redraws the digits and starts the next step.
     */
    class TimeCount extends CountDownTimer {
        /**
         * Both values are in milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {//参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            time.cancel();
            // Subtracts the second that just passed from the shared timer. The digit views are
            // then redrawn with the same split into days, hours, minutes and seconds as in
            // getData.
            timer = timer - 1000;
            Integer ss = 1000;
            Integer mi = ss * 60;
            Integer hh = mi * 60;
            Integer dd = hh * 24;

            Long day = timer / dd;
            Long hour = (timer - day * dd) / hh;
            Long minute = (timer - day * dd - hour * hh) / mi;
            Long second = (timer - day * dd - hour * hh - minute * mi) / ss;
            String text = "";
            //day
            if (day >= 10) {
                char[] day_zhuan = String.valueOf(day).toCharArray();
                text = "" + day_zhuan[0];
                time_day_0.setText("" + text);
                text = "" + day_zhuan[1];
                time_day_1.setText("" + text);
            } else {
                time_day_0.setText("0");
                time_day_1.setText("" + day);
            }
            //小时
            if (hour >= 10) {
                char[] hour_zhuan = String.valueOf(hour).toCharArray();
                text = "" + hour_zhuan[0];
                time_hours_0.setText("" + text);
                text = "" + hour_zhuan[1];
                time_hours_1.setText("" + text);
            } else {
                time_hours_0.setText("0");
                time_hours_1.setText("" + hour);
            }
            //分钟
            if (minute >= 10) {
                char[] min_zhuan = String.valueOf(minute).toCharArray();
                text = "" + min_zhuan[0];
                time_min_0.setText("" + text);
                text = "" + min_zhuan[1];
                time_min_1.setText("" + text);
            } else {
                time_min_0.setText("0");
                time_min_1.setText("" + minute);
            }
            //秒
            if (second >= 10) {
                char[] miao_zhuan = String.valueOf(second).toCharArray();
                text = "" + miao_zhuan[0];
                time_miao_0.setText("" + text);
                text = "" + miao_zhuan[1];
                time_miao_1.setText("" + text);
            } else {
                time_miao_0.setText("0");
                time_miao_1.setText("" + second);
            }

            // The chain stops when every unit is zero or the timer is already past zero.
            if (timer > 0 && (second != 0 || hour != 0 || minute != 0 || day != 0)) {
                startTimeCount();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
        }
    }
}
