/*
 * Shows the VIP introduction page. The cached profile decides between the upgrade section and the
 * renewal section, which shows the current VIP start and end dates. A WebView loads the detail
 * page, and vip_infor fills in duration and price. The pay button opens VipPayActivity with that
 * price and closes this screen, but only once the price has arrived.
 */
package com.belvaren.tts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.bean.VipInforBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

public class VipWebActivity extends BaseActivity implements View.OnClickListener {
    private TextView center_text,vip_time,vip_time_yue,start_time,end_time;
    private Button vip_pay,vip_price;
    private RelativeLayout region_left;
    private WebView vip_web;
    /**
     * Set only when vip_infor returns code 0; until then onClick ignores the pay button.
     */
    private String price;
    private ScrollView vip_shengji;
    private LinearLayout vip_xufei;
    private PersonInfo po;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipweb);
        initView();
        initData();
    }

    private void initView() {

        center_text = (TextView) findViewById(R.id.center_text);
        vip_time = (TextView) findViewById(R.id.vip_time);
        region_left = (RelativeLayout) findViewById(R.id.region_left);
        vip_web = (WebView) findViewById(R.id.vip_web);
        vip_price = (Button) findViewById(R.id.vip_price);
        vip_pay = (Button) findViewById(R.id.vip_pay);

        vip_shengji = (ScrollView) findViewById(R.id.vip_shengji);
        vip_xufei = (LinearLayout) findViewById(R.id.vip_xufei);

        vip_time_yue = (TextView) findViewById(R.id.vip_time_yue);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);

        // Loaded here so initData can read vip and the VIP dates.
        po = InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
    }

    private void initData() {
        center_text.setText("VIP会员介绍");
        // vip "0" shows the upgrade view. Any other value shows the renewal view with the stored
        // period.
        if(po.getVip().equals("0")){
            vip_shengji.setVisibility(View.VISIBLE);
            vip_xufei.setVisibility(View.GONE);
        }else{
            vip_shengji.setVisibility(View.GONE);
            vip_xufei.setVisibility(View.VISIBLE);
            // The stored values are parsed as longs and multiplied by 1000 before formatting, e.g.
            // 1700000000 becomes 1700000000000. A non-numeric value makes Long.parseLong throw.
            start_time.setText(DateUtils.format(Long.parseLong(po.getVip_start())*1000,"yyyy-MM-dd"));
            end_time.setText(DateUtils.format(Long.parseLong(po.getVip_end())*1000,"yyyy-MM-dd"));
        }

        getData();
        vip_web.loadUrl("http://api.healthapp.example/appapi/vip/detail");
        // Links clicked inside the page are loaded in this WebView rather than handed to another
        // app.
        vip_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });
        region_left.setOnClickListener(this);
        vip_pay.setOnClickListener(this);
    }

    private void getData() {
        // The dialog is closed in both response branches and in the offline branch.
        LodingDialog.getInstance().startLoding(this);
        if (NetWorkUtils.isConnected(VipWebActivity.this)) {
            Api.vip_infor(new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {

                }
                @Override
                public void onSuccess(int strate, ApiResponse response) {
                    if (response.getCode() == 0) {
                        VipInforBean vip = JSON.parseObject(response.getData(),VipInforBean.class);
                        LodingDialog.getInstance().stopLoding();
                        vip_time.setText("服务时间: "+vip.getDuration()+"个月");
                        vip_time_yue.setText(vip.getDuration()+"个月");
                        vip_price.setText("¥"+vip.getPrice()+"元");
                        // This stored price is what VipPayActivity later parses and compares with
                        // the wallet balance.
                        price=vip.getPrice();
                    }else{
                        ToastUtils.showToast(response.getMessage());
                        LodingDialog.getInstance().stopLoding();
                    }
                }
            },this);
        }else {
            ToastUtils.showToast("网络异常");
            LodingDialog.getInstance().stopLoding();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_left:
                finish();
                break;

            case R.id.vip_pay:
                // A null or empty price means vip_infor has not succeeded yet, so the tap does
                // nothing.
                if(!TextUtils.isEmpty(price)){
                    Intent pay = new Intent(VipWebActivity.this,VipPayActivity.class);
                    pay.putExtra("price",price);
                    startActivity(pay);
                    // This screen finishes after starting payment, so leaving the payment screen
                    // does not return here.
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
