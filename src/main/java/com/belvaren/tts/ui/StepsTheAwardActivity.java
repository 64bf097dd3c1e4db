/*
 * Shows the user's step rewards as a paged list, with pull-to-refresh and load-more. It also shows
 * a reward banner when a step-count broadcast arrives. initData makes the first request. onRefresh
 * and onLoadMore set the shared page and isAdd fields and then call getData. The response callback
 * fills the shared awards list, which the adapter displays. onDestroy clears pending handler
 * messages and unregisters the broadcast receiver that initData registered.
 */
package com.belvaren.tts.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.StepsAwardsAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.StepsAwardBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class StepsTheAwardActivity extends BaseActivity implements View.OnClickListener, SmoothListView.ISmoothListViewListener {
    private RelativeLayout region_left;
    private TextView center_text, toa_tv;
    private SmoothListView the_award_list;
    private StepsAwardsAdapter adapter;
    private List<StepsAwardBean> awards;
    /**
     * Tells the next response whether to replace the list (true, refresh) or append to it (false,
     * load-more). getData copies the value into a final parameter, so each callback acts in the
     * mode that was current when its request was sent.
     */
    private boolean isAdd = true;
    /**
     * The 1-based page number sent to the server. Refresh resets it to 1 and each load-more adds
     * one.
     */
    private int page = 1;
    private ImageView toa_bu;
    private RelativeLayout toa_steps;
    /**
     * The handler is created while the activity is constructed, so it runs on the main thread and
     * may touch views. Its only message hides the reward banner. The receiver posts that message
     * with a 5000 ms delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12120:
                    toa_steps.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.the_award_activity);
        // initView must run first, because initData sets text and listeners on the views it looks
        // up.
        initView();
        initData();
    }

    /**
     * The receiver is registered in initData and unregistered in onDestroy. It reads the count as
     * a decimal string. The branches are checked in order, so 6000 gives +1 and 10000 gives +5. A
     * value below 3000, such as 2999, shows nothing. Each broadcast posts a new delayed hide
     * without removing earlier ones.
     */
    BroadcastReceiver stepsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String stepsNum = intent.getStringExtra("stepsNum");
            //如果得到的步数是3k~6k，则奖励1个唐币
            if (Integer.parseInt(stepsNum) >= 3000 && Integer.parseInt(stepsNum) <= 6000) {
                toa_steps.setVisibility(View.VISIBLE);
                toa_tv.setText("领奖成功，糖币+1");
                handler.sendEmptyMessageDelayed(12120, 5000);
                //如果得到的步数是6k~10k，则奖励5个唐币
            } else if (Integer.parseInt(stepsNum) >= 6000 && Integer.parseInt(stepsNum) <= 10000) {
                toa_steps.setVisibility(View.VISIBLE);
                toa_tv.setText("领奖成功，糖币+5");
                handler.sendEmptyMessageDelayed(12120, 5000);
                //如果得到的步数是≥10k，则奖励6个唐币
            } else if (Integer.parseInt(stepsNum) >= 10000) {
                toa_steps.setVisibility(View.VISIBLE);
                toa_tv.setText("领奖成功，糖币+6");
                handler.sendEmptyMessageDelayed(12120, 5000);
            }
        }
    };

    private void initData() {
        // The list must exist before the first request, because the callback clears it and fills
        // it.
        awards = new ArrayList<>();
        center_text.setText("控糖奖励");
        IntentFilter filter = new IntentFilter("stepsNum.broadcast.action");
        registerReceiver(stepsReceiver, filter);
        // The first load uses page 1 with isAdd true, so the first successful response creates and
        // attaches the adapter.
        getData(page, isAdd);

        region_left.setOnClickListener(this);
        toa_bu.setOnClickListener(this);

        the_award_list.setRefreshEnable(true);
        the_award_list.setLoadMoreEnable(true);
        the_award_list.setSmoothListViewListener(this);
    }

    private void initView() {
        the_award_list = (SmoothListView) findViewById(R.id.the_award_list);
        center_text = ((TextView) this.findViewById(R.id.center_text));
        region_left = ((RelativeLayout) this.findViewById(R.id.region_left));
        toa_steps = ((RelativeLayout) this.findViewById(R.id.toa_steps));
        toa_tv = ((TextView) this.findViewById(R.id.toa_tv));
        toa_bu = ((ImageView) this.findViewById(R.id.toa_bu));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toa_bu:
                toa_steps.setVisibility(View.GONE);
                break;
            case R.id.region_left:
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
//        移除handle
        handler.removeCallbacksAndMessages(null);
        //注销广播
        try {
            // unregisterReceiver throws if the receiver is not registered. Any exception here is
            // ignored so that teardown still finishes.
            unregisterReceiver(stepsReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRefresh() {
        isAdd = true;
        // Going back to page 1 lets the next load-more continue from page 2.
        page = 1;
        getData(page, isAdd);
    }

    /**
     * When isAdd is true, the list is replaced and a new adapter is set. When false, the page is
     * appended. A network failure or a non-zero code leaves the list as it was and stops the
     * refresh/load-more indicator.
     */
    private void getData(int page, final boolean isAdd) {
        if (NetWorkUtils.isConnected(this)) {
            Api.steps_reward(LoginManager.getInstance().getUserID(this), String.valueOf(page), new JsonResponseHandler() {

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        // The response data is parsed as a JSON array of award beans.
                        List<StepsAwardBean> award = JSON.parseArray(apiResponse.getData(), StepsAwardBean.class);
                        if (isAdd) {
                            the_award_list.setLoadMoreEnable(true);
                            awards.clear();
                            awards.addAll(award);
                            // Each refresh builds a new adapter over the same awards list, so
                            // later appends show up through notifyDataSetChanged.
                            adapter = new StepsAwardsAdapter(StepsTheAwardActivity.this, awards);
                            the_award_list.setAdapter(adapter);
                            the_award_list.stopRefresh();
                        } else {
                            awards.addAll(award);
                            the_award_list.stopLoadMore();
                            // An empty page marks the end of the data and turns load-more off
                            // until the next refresh turns it back on.
                            if (award.size() == 0) {
                                the_award_list.setLoadMoreEnable(false);
                            }
                        }
                        // Both branches change the list the adapter holds, so one notify covers
                        // replace and append.
                        adapter.notifyDataSetChanged();
                    } else {
                        stopLoading(isAdd);
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    stopLoading(isAdd);
                    ToastUtils.showToast(error_msg);
                }
            }, StepsTheAwardActivity.this);
        } else {
            ToastUtils.showToast("网络错误");
            stopLoading(isAdd);
        }
    }

    private void stopLoading(boolean isAdd) {
        if (isAdd) {
            the_award_list.stopRefresh();
        } else {
            the_award_list.stopLoadMore();
        }
    }

    @Override
    public void onLoadMore() {
        isAdd = false;
        // The page count goes up before the request and is not rolled back on failure. If loading
        // page 2 fails, the next load-more asks for page 3.
        page++;
        getData(page, isAdd);
    }
}
