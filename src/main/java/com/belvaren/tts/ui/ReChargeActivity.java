/*
 * Recharge screen. The user enters a whole-number amount and picks Alipay or WeChat Pay, with
 * Alipay selected at first. goToPay creates an order through Api.dingdan_xinyi, then fetches the
 * payment keys, stores them in static Constant fields and starts the matching payment SDK flow
 * with the order data. The chosen method is held only in the selected state of the two ImageViews.
 * The recharge button is disabled while a request is running and enabled again on validation
 * errors, after the payment flow starts, or when Alipay reports a result.
 */
package com.belvaren.tts.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.ALYBean;
import com.belvaren.tts.bean.WXBean;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.pay.alipay.PayResult;
import com.belvaren.tts.pay.alipay.PayUtils;
import com.belvaren.tts.pay.wx.WXPayUtils;
import com.belvaren.tts.presenter.PayManager;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

public class ReChargeActivity extends BaseActivity implements View.OnClickListener {
    private PayManager pay;
    private TextView center_text;
    private ImageView select_zhifubao, select_weixin;
    private Button recharge;
    private EditText recharge_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        pay = new PayManager(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.region_left).setOnClickListener(this);

        center_text = (TextView) findViewById(R.id.center_text);
        center_text.setText(R.string.recharge);
        select_zhifubao = (ImageView) findViewById(R.id.select_zhifubao);
        select_weixin = (ImageView) findViewById(R.id.select_weixin);
        recharge_money = (EditText) findViewById(R.id.recharge_money);
        recharge = (Button) findViewById(R.id.recharge);
        // Alipay is the default method until the user taps the WeChat option.
        isSelected(false, true);
    }

    /**
     * zhifubao, weixin and goToPay take a View, the signature of view click handlers.
     */
    public void zhifubao(View view) {
        isSelected(false, true);
    }

    public void weixin(View view) {
        isSelected(true, false);
    }

    /**
     * Sets both flags on every call, so the two options never stay selected together. Note the
     * argument order: WeChat first, then Alipay.
     */
    private void isSelected(boolean weixin, boolean zhifubao) {
        select_weixin.setSelected(weixin);
        select_zhifubao.setSelected(zhifubao);
    }

    public void goToPay(View v) {
        // The button is disabled first to block repeat taps; each validation failure below enables
        // it again.
        recharge.setEnabled(false);
        if (TextUtils.isEmpty(recharge_money.getText().toString())) {
            ToastUtils.showToast("请输入充值金额");
            recharge.setEnabled(true);
        } else if (Integer.parseInt(recharge_money.getText().toString()) < 1 || Integer.parseInt(recharge_money.getText().toString()) > 5000) {
            ToastUtils.showToast("充值金额范围为1到5000");
            recharge.setEnabled(true);
        } else {
            if (select_zhifubao.isSelected()) {
                LodingDialog.getInstance().startLoding(this);
                // The Alipay order call; its arguments differ from the WeChat branch only in the
                // last one.
                Api.dingdan_xinyi(LoginManager.getInstance().getUserID(this),
                        "", recharge_money.getText().toString(), "2", "1",
                        new JsonResponseHandler() {
                            @Override
                            public void onSuccess(int state, final ApiResponse apiResponses) {
                                if (apiResponses.getCode() == 0) {
                                    // Keys are fetched only after the order succeeds. apiResponses
                                    // is final so this inner callback can pass the order data to
                                    // PayUtils.
                                    Api.aliKey(new JsonResponseHandler() {
                                        @Override
                                        public void onSuccess(int state, ApiResponse apiResponse) {
                                            ALYBean alybean = JSON.parseObject(apiResponse.getData(), ALYBean.class);
                                            // These static Constant fields are process-wide and
                                            // are overwritten on every recharge; the payment
                                            // utilities read them.
                                            Constant.PARTNER = alybean.getPartner();
                                            Constant.SELLER = alybean.getSeller();
                                            Constant.RSA_PRIVATE = alybean.getAndroid_privatekey();
                                            Constant.AlNOTIFY_URL = alybean.getNotify();
                                            LodingDialog.getInstance().stopLoding();
                                            //充值
                                            PayUtils.getInstance(ReChargeActivity.this).pay(apiResponses.getData(), "支付",
                                                    "充值", recharge_money.getText().toString(), mPayListener);
                                            recharge.setEnabled(true);
                                        }

                                        @Override
                                        public void onFailure(int statusCode, String error_msg) {

                                        }
                                    }, ReChargeActivity.this);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String error_msg) {

                            }

                        }, this);

            } else if (select_weixin.isSelected()) {
                // The WeChat branch follows the same steps as the Alipay one, but it checks the
                // key response code before using it.
                LodingDialog.getInstance().startLoding(this);
                Api.dingdan_xinyi(LoginManager.getInstance().getUserID(this),
                        "", recharge_money.getText().toString(), "2", "2",
                        new JsonResponseHandler() {
                            @Override
                            public void onSuccess(int state, final ApiResponse apiResponses) {
                                if (apiResponses.getCode() == 0) {

                                    Api.wxKey(new JsonResponseHandler() {
                                        @Override
                                        public void onSuccess(int state, ApiResponse apiResponse) {
                                            if (apiResponse.getCode() == 0) {
                                                WXBean wxBean = JSON.parseObject(apiResponse.getData(), WXBean.class);
                                                Constant.API_KEY = wxBean.getAndroid_apikey();
                                                Constant.APP_ID = wxBean.getAndroid_appid();
                                                Constant.WXNOTIFY_URL = wxBean.getNotify();
                                                Constant.MCH_ID = wxBean.getAndroid_shopkey();
                                                LodingDialog.getInstance().stopLoding();
                                                // Built with the notify URL just stored. The order
                                                // data and the same amount string are passed to pay.
                                                WXPayUtils wxPayUtils = new WXPayUtils(ReChargeActivity.this, Constant.WXNOTIFY_URL);
                                                wxPayUtils.pay("充值", recharge_money.getText().toString(), apiResponses.getData(), "2");
                                                recharge.setEnabled(true);
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, String error_msg) {

                                        }
                                    }, ReChargeActivity.this);

                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String error_msg) {

                            }

                        }, this);
            }
        }
    }

    private final PayUtils.OnPayCompleteListener mPayListener = new PayUtils.OnPayCompleteListener() {
        @Override
        public void onComplete(PayResult payResult) {
            // The result status decides the toast: "9000" shows success, "8000" shows pending
            // confirmation, and any other value shows failure. The button is enabled again in all
            // three cases.
            if ("9000".equals(payResult.getResultStatus())) {
                recharge.setEnabled(true);
                ToastUtils.showToast("支付成功");
            } else if ("8000".equals(payResult.getResultStatus())) {
                recharge.setEnabled(true);
                ToastUtils.showToast("支付结果确认中");
            } else {
                recharge.setEnabled(true);
                ToastUtils.showToast("支付失败");
            }
        }
    };

    /**
     * Only region_left registers this listener, so any click that reaches it closes the screen.
     */
    @Override
    public void onClick(View view) {
        finish();
    }

}
