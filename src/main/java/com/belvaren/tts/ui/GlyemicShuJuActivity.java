/*
 * Shows the user's glucose statistics. One request fills the summary text views and buttons. An
 * index number then counts up, and a ring indicator fills to the same value. Two tabs, a data
 * fragment and a curve fragment, share one container; both are added at start with the curve one
 * hidden, and onClick swaps them using index and currentTabIndex. The curve tab stays disabled
 * until the number animation ends. Sharing works only once xtb is loaded, and another button opens
 * a separate list screen.
 */
package com.belvaren.tts.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.XueTangDataBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.share_login.ShareHelper;
import com.belvaren.tts.ui.fragment.QuXianFragment;
import com.belvaren.tts.ui.fragment.ShuJuFragment;
import com.belvaren.tts.utils.ActivityUtils;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.RiseNumberTextView;
import com.belvaren.tts.widget.WheelIndicatorItem;
import com.belvaren.tts.widget.WheelIndicatorView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

public class GlyemicShuJuActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout re_shujujilu;
    private RelativeLayout re_quxianjilu;
    private RiseNumberTextView tv_zhishu;
    private TextView tv_mnth;
    private TextView tv_pjz;
    private TextView tv_cqpjz;
    private TextView tv_chpjz;
    private FrameLayout shuju_frm;
    private Button bu_zs;
    private Button bu_pd;
    private Button bu_pg;
    private Button biaoge_shuju_n;
    /**
     * Tab chosen by the latest tab click: 0 for data, 1 for curve. Other buttons leave it
     * unchanged.
     */
    private int index;
    /**
     * Tab currently shown; it starts at 0, matching the fragment getShuju shows first.
     */
    private int currentTabIndex;
    /**
     * Same order as textviews, so one index selects both a fragment and its label.
     */
    private Fragment[] fragments;
    private QuXianFragment quxianFragment;
    private ShuJuFragment shujuFragment;
    private TextView[] textviews;
    /**
     * Parsed from the exponent; it drives both the number animation and the ring fill.
     */
    private int percentageOfExerciseDone;
    /**
     * Null until a successful response; the share branch in onClick checks it.
     */
    private XueTangDataBean xtb;
    private boolean back = false;
    private ShareHelper shareHelper;
    private ImageView im_xuetangshuju_fanhui;
    private ImageView xuetangshuju_im_im;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuetang);
        // Views are bound before initData, which uses them immediately.
        initView();
        initData();
    }


    private void initView() {
        tv_pjz = (TextView) findViewById(R.id.tv_pjz);
        tv_mnth = (TextView) findViewById(R.id.tv_mnth);
        tv_cqpjz = (TextView) findViewById(R.id.tv_cqpjz);
        tv_chpjz = (TextView) findViewById(R.id.tv_chpjz);
        bu_zs = (Button) findViewById(R.id.bu_zs);
        bu_pg = (Button) findViewById(R.id.bu_pg);
        bu_pd = (Button) findViewById(R.id.bu_pd);
        re_shujujilu = (RelativeLayout) findViewById(R.id.re_shujujilu);
        re_quxianjilu = (RelativeLayout) findViewById(R.id.re_quxianjilu);
        shuju_frm = (FrameLayout) findViewById(R.id.shuju_frm);
        tv_zhishu = (RiseNumberTextView) findViewById(R.id.tv_zhishu);
        biaoge_shuju_n = (Button) findViewById(R.id.biaoge_shuju_n);
        im_xuetangshuju_fanhui = (ImageView) findViewById(R.id.im_xuetangshuju_fanhui);
        xuetangshuju_im_im = (ImageView) findViewById(R.id.xuetangshuju_im_im);
    }

    private void initData() {
        shareHelper = ShareHelper.getInstance(this);
        // The fragments and textviews must exist before any click reaches onClick, which indexes
        // both arrays.
        getShuju();
        getNetData();
        // The curve tab is enabled only by the number animation's end listener, so it stays
        // disabled if the request fails or the device is offline.
        re_quxianjilu.setEnabled(false);
        re_shujujilu.setOnClickListener(this);
        biaoge_shuju_n.setOnClickListener(this);
        re_quxianjilu.setOnClickListener(this);
        im_xuetangshuju_fanhui.setOnClickListener(this);
        xuetangshuju_im_im.setOnClickListener(this);
    }

    private void getNetData() {
        // Every branch below stops this loading dialog.
        LodingDialog.getInstance().startLoding(this);
        if (NetWorkUtils.isConnected(this)) {
            Api.getXueTangData(LoginManager.getInstance().getUserID(this), "", new JsonResponseHandler() {
                @Override
                public void onFailure(int i, String s) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int i, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        LodingDialog.getInstance().stopLoding();
                        xtb = JSON.parseObject(apiResponse.getData(), XueTangDataBean.class);
                        tv_pjz.setText(xtb.getAverage_total());
                        // The hba1c value is shown with a percent sign appended.
                        tv_mnth.setText(xtb.getHba1c() + " %");
                        tv_cqpjz.setText(xtb.getAverage_fasting());
                        tv_chpjz.setText(xtb.getAverage_meal());
                        tv_zhishu.setText(xtb.getExponent());
                        bu_zs.setText("总数 " + xtb.getTotal() + "次");
                        bu_pg.setText("偏高 " + xtb.getHigh() + "次");
                        bu_pd.setText("偏低 " + xtb.getLow() + "次");
                        // The exponent must be a plain integer string: "72" gives 72, while "72.5"
                        // makes parseInt throw.
                        percentageOfExerciseDone = Integer.parseInt(xtb.getExponent().toString());
                        // The animations start only after percentageOfExerciseDone has been set.
                        getViewData();
                    } else {
                        LodingDialog.getInstance().stopLoding();
                        back = true;
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, this);
        } else {
            LodingDialog.getInstance().stopLoding();
            ToastUtils.showToast("网络异常");
        }
    }


    //初始化数据和曲线两个标签页
    private void getShuju() {
        shujuFragment = new ShuJuFragment();
        quxianFragment = new QuXianFragment();
        // Index 0 is the data tab and index 1 is the curve tab, matching textviews.
        fragments = new Fragment[]{shujuFragment, quxianFragment};
        textviews = new TextView[2];
        textviews[0] = (TextView) findViewById(R.id.tv_shuju);
        textviews[1] = (TextView) findViewById(R.id.tv_quxian);
        // This active colour matches the one onClick applies; inactive labels get 0xFF333333.
        textviews[0].setTextColor(0xFFFC5741);
        // Both fragments are added in one transaction, so the isAdded check in onClick normally
        // finds them already added.
        getSupportFragmentManager().beginTransaction().add(R.id.shuju_frm,
                shujuFragment).add(R.id.shuju_frm, quxianFragment).hide(
                quxianFragment).show(shujuFragment).commit();
    }

    //播放指数数字动画和圆环进度
    private void getViewData() {
        // Only the number animation is posted to the UI thread; the ring setup below runs on
        // whichever thread calls getViewData.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Counts up to the exponent over 1000 ms.
                tv_zhishu.withNumber(percentageOfExerciseDone);
                tv_zhishu.setDuration(1000);
                tv_zhishu.start();
                // When the count finishes, the curve tab becomes clickable.
                tv_zhishu.setOnEnd(new RiseNumberTextView.EndListener() {
                    @Override
                    public void onEndFinish() {
                        re_quxianjilu.setEnabled(true);
                    }
                });
            }
        });
        WheelIndicatorView wheelIndicatorView = (WheelIndicatorView) findViewById(R.id.view_v);
        // The ring gets the same value as the number; for example, exponent 72 fills 72.
        wheelIndicatorView.setFilledPercent(percentageOfExerciseDone);
        WheelIndicatorItem bikeActivityIndicatorItem = new WheelIndicatorItem(1.8f, Color.parseColor("#FC5741"));
        wheelIndicatorView.addWheelIndicatorItem(bikeActivityIndicatorItem);
        wheelIndicatorView.startItemsAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_xuetangshuju_fanhui:
                finish();
                break;
            case R.id.xuetangshuju_im_im:
                // xtb is null until the data request succeeds, so tapping share earlier does
                // nothing.
                if (xtb == null) {
                    break;
                }
                shareHelper.setData("http://api.glucoseshare.example/appapi/glucose/analyze?user_id=" + LoginManager.getInstance().getUserID(GlyemicShuJuActivity.this) + "&type=1"
                        , "1"
                        , "http://api.sugarlog.example/data/logo_tts_appname.jpg"
                        , "http://api.glucoseshare.example/appapi/glucose/analyze?user_id=" + LoginManager.getInstance().getUserID(GlyemicShuJuActivity.this) + "&type=1", "我的血糖数据", "快来糖天使和我一起控糖吧!我的控糖笔记:平均值" + xtb.getAverage_total() + "mmol/L,模拟糖化:" + xtb.getHba1c()
                                + "%,餐前平均值:" + xtb.getAverage_fasting() + "mmol/L,餐后平均值:" + xtb.getAverage_meal() + "mmol/L,并发症指数:" + xtb.getExponent());
                shareHelper.initPopWindow(this);
                shareHelper.showPopWindow(xuetangshuju_im_im);
                break;
            case R.id.biaoge_shuju_n:
                ActivityUtils.jumpTo(GlyemicShuJuActivity.this, ShuJuListActivity.class, false);
                break;
            case R.id.re_shujujilu:
                index = 0;
                break;
            case R.id.re_quxianjilu:
                index = 1;
                break;
            default:
                break;
        }
        // Runs after every click, including back, share and list. Those clicks do not change
        // index, so only the label colours are reapplied. Example: on the data tab (current 0),
        // tapping curve sets index 1, hides fragments[0], shows fragments[1] and makes current 1.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager()
                    .beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // The fragment is added only if missing; getShuju already added both.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.shuju_frm, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // The old label is reset before the new one is highlighted, so when index equals current,
        // the same label ends up highlighted.
        textviews[currentTabIndex].setTextColor(0xFF333333);
        textviews[index].setTextColor(0xFFFC5741);
        currentTabIndex = index;

    }

}
