/*
 * Activity that lets the user pick one of four fixed amounts (2, 5, 10 or 20) for a doctor, passed
 * in by intent, and pay it by Alipay, WeChat Pay or wallet balance. onCreate binds views, then
 * initData sets the default amount and payment method, then initEvent wires clicks. Clicks update
 * the shared prices and PAY fields, and pay() reads both. Every method first places an order
 * through Api.dingdan_xinyi with a pay-type code. Alipay and WeChat then fetch merchant keys into
 * static Constant fields before launching their payment helper, while wallet payment writes the
 * reduced balance back to the local user record.
 */
package com.belvaren.tts.ui;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.ALYBean;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.bean.WXBean;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.pay.alipay.PayResult;
import com.belvaren.tts.pay.alipay.PayUtils;
import com.belvaren.tts.pay.wx.WXPayUtils;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.CircleImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.math.BigDecimal;

/**
 * Description:表心意
 */

public class ExpressMind extends BaseActivity implements View.OnClickListener{
    private RelativeLayout region_left;
    private TextView center_text;
    private RadioButton radio_1, radio_2, radio_3, radio_4;
    private TextView tv_1, tv_2, tv_3, tv_4;
    private Button btn_pay;
    private Context context = this;
    /**
     * Selected amount kept as a decimal string: it is sent to the server as-is and parsed with
     * Double.valueOf for the wallet checks, so it must always hold a number once initData has run.
     */
    private String prices;
    private RadioButton radio_alipay;
    private RadioButton radio_wechat;
    private ImageView iv_pay_wallet;
    private TextView walletpay_type;
    private TextView wallet_balance;
    private TextView wallet_balance_number;
    private RadioButton wallet_pay;
    private PersonInfo po;
    /**
     * The values 1, 2 and 3 match the pay-type strings "1", "2" and "3" that pay() sends to
     * Api.dingdan_xinyi for each branch.
     */
    private final int ALIPAY_TYPE = 1, WXPAY_TYPE = 2,WALLETPAY_TYPE = 3;
    /**
     * Current payment method, read by pay() to choose a branch; it starts as Alipay and may be
     * switched to wallet by initPayWay.
     */
    private int PAY = ALIPAY_TYPE;
    /**
     * Read from the "doctor_id" intent extra and sent with every order; it stays null if the extra
     * is absent.
     */
    private String doctor_id;
    private TextView doc_name;
    private CircleImageView doc_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_mind);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        region_left = (RelativeLayout) findViewById(R.id.region_left);
        center_text = (TextView) findViewById(R.id.center_text);
        radio_1 = (RadioButton) findViewById(R.id.radio_1);
        radio_2 = (RadioButton) findViewById(R.id.radio_2);
        radio_3 = (RadioButton) findViewById(R.id.radio_3);
        radio_4 = (RadioButton) findViewById(R.id.radio_4);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        radio_alipay = (RadioButton) findViewById(R.id.radio_alipay);
        radio_wechat = (RadioButton) findViewById(R.id.radio_wechat);
        iv_pay_wallet = (ImageView) findViewById(R.id.iv_pay_wallet);
        walletpay_type = (TextView) findViewById(R.id.walletpay_type);
        wallet_balance = (TextView) findViewById(R.id.wallet_balance);
        wallet_balance_number = (TextView) findViewById(R.id.wallet_balance_number);
        wallet_pay = (RadioButton) findViewById(R.id.wallet_pay);
        doc_name = (TextView) findViewById(R.id.doc_name);
        doc_img = (CircleImageView) findViewById(R.id.doc_img);
    }

    private void initData() {
        //传进来的医生ID
        doctor_id = getIntent().getStringExtra("doctor_id");

        center_text.setText("表心意");

        // prices must be set before initPayWay, which parses it; with prices still null,
        // Double.valueOf would throw.
        prices = "2";
        initPayWay();
        initRadio();
        initText();
        // Highlights the default 2 option the same way the radio_1 click does: white radio text
        // and a green label.
        radio_1.setChecked(true);
        radio_1.setTextColor(Color.parseColor("#ffffff"));
        tv_1.setTextColor(Color.parseColor("#36c977"));
        doc_name.setText(getIntent().getStringExtra("doc_name"));
        // Loads the doctor avatar only when a non-empty URL extra was passed; otherwise the
        // layout's default image stays.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("doc_img")))
            Glide.with(this).load(getIntent().getStringExtra("doc_img")).into(doc_img);
    }
    /**
     * Looks up the logged-in user's record and compares its wallet balance with the amount
     * selected at the moment of the call. If the balance is too low, the wallet option is dimmed,
     * disabled and Alipay is checked. Otherwise the balance is shown and wallet becomes the
     * selected method. For example, with prices "2" and wallet "1.5" the wallet is disabled, while
     * wallet "3" selects wallet payment.
     */
    private void initPayWay() {
        po = InfoResolver.getInstance(context).queryInfo(LoginManager.getInstance().getUserID(context));
        // Both sides are parsed as doubles, so po.getWallet() must return a numeric string or this
        // throws.
        if(Double.valueOf(prices) > Double.valueOf(po.getWallet())){
            iv_pay_wallet.setImageResource(R.mipmap.icon_pay_wallet_translucent);
            walletpay_type.setTextColor(Color.parseColor("#66333333"));
            wallet_balance.setTextColor(Color.parseColor("#66949393"));
            wallet_balance.setText("余额不足");
            wallet_pay.setEnabled(false);
            radio_alipay.setChecked(true);
            Log.e("余额",po.getWallet());
        }else {
            wallet_balance_number.setText(po.getWallet());
            wallet_pay.setChecked(true);
            PAY = WALLETPAY_TYPE;
            Log.e("余额",po.getWallet());
        }
    }

    private void initEvent() {
        region_left.setOnClickListener(this);
        radio_1.setOnClickListener(this);
        radio_2.setOnClickListener(this);
        radio_3.setOnClickListener(this);
        radio_4.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        radio_alipay.setOnClickListener(this);
        radio_wechat.setOnClickListener(this);
        wallet_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Amount buttons reset all four options, then highlight the chosen one and set prices.
        // Method buttons clear the three method radios, then check one and set PAY, so only one
        // method stays checked.
        switch (v.getId()){
            case R.id.btn_pay:
                // Ordering needs the network, so pay() is skipped with a toast when offline.
                if (NetWorkUtils.isConnected(context)) {
                    pay();
                } else {
                    ToastUtils.showToast("网络不可用");
                }
                break;
            case R.id.radio_1:
                prices = "2";
                initRadio();
                initText();
                radio_1.setChecked(true);
                radio_1.setTextColor(Color.parseColor("#ffffff"));
                tv_1.setTextColor(Color.parseColor("#36c977"));
                break;
            case R.id.radio_2:
                prices = "5";
                initRadio();
                initText();
                radio_2.setChecked(true);
                radio_2.setTextColor(Color.parseColor("#ffffff"));
                tv_2.setTextColor(Color.parseColor("#36c977"));
                break;
            case R.id.radio_3:
                prices = "10";
                initRadio();
                initText();
                radio_3.setChecked(true);
                radio_3.setTextColor(Color.parseColor("#ffffff"));
                tv_3.setTextColor(Color.parseColor("#36c977"));
                break;
            case R.id.radio_4:
                prices = "20";
                initRadio();
                initText();
                radio_4.setChecked(true);
                radio_4.setTextColor(Color.parseColor("#ffffff"));
                tv_4.setTextColor(Color.parseColor("#36c977"));
                break;
            case R.id.wallet_pay:
                initRadioButton();
                wallet_pay.setChecked(true);
                PAY = WALLETPAY_TYPE;
                break;
            case R.id.radio_alipay:
                initRadioButton();
                radio_alipay.setChecked(true);
                PAY = ALIPAY_TYPE;
                break;
            case R.id.radio_wechat:
                initRadioButton();
                radio_wechat.setChecked(true);
                PAY = WXPAY_TYPE;
                break;
            case R.id.region_left:
                onBackPressed();
                break;
        }
    }

    /**
     * Unchecks all three payment radios so the caller can then check exactly one.
     */
    private void initRadioButton() {
        radio_alipay.setChecked(false);
        radio_wechat.setChecked(false);
        wallet_pay.setChecked(false);
    }

    /**
     * Dispatches on PAY. Each branch shows the loading dialog, creates the order on the server
     * with the user ID, doctor ID, amount and pay-type code, and continues only when the order
     * response code is 0.
     */
    private void pay() {
        if (TextUtils.isEmpty(prices)) {
            ToastUtils.showToast("价格不能为空");
        } else {

            // Alipay path: order first, then the Alipay keys, then the Alipay helper. The order
            // response is captured as apiResponses so its data can be passed on inside the nested
            // key callback.
            if(PAY == ALIPAY_TYPE) {
                LodingDialog.getInstance().startLoding(this);
                Api.dingdan_xinyi(LoginManager.getInstance().getUserID(this), doctor_id, prices, "1", "1", new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }

                    @Override
                    public void onSuccess(int state, final ApiResponse apiResponses) {
                        if (apiResponses.getCode() == 0) {
                            Api.aliKey(new JsonResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, String error_msg) {

                                }

                                @Override
                                public void onSuccess(int state, ApiResponse apiResponse) {
                                    // The key response is parsed into partner, seller, private key
                                    // and notify URL and stored in shared static Constant fields
                                    // before PayUtils.pay runs. The result arrives later in
                                    // mPayListener.
                                    ALYBean alybean = JSON.parseObject(apiResponse.getData(), ALYBean.class);
                                    Constant.PARTNER = alybean.getPartner();
                                    Constant.SELLER = alybean.getSeller();
                                    Constant.RSA_PRIVATE = alybean.getAndroid_privatekey();
                                    Constant.AlNOTIFY_URL = alybean.getNotify();
                                    LodingDialog.getInstance().stopLoding();
                                    // Passes the order response's data, the gift label and the
                                    // selected amount to the Alipay helper.
                                    PayUtils.getInstance(ExpressMind.this).pay(apiResponses.getData(), "表心意", "表心意", prices, mPayListener);
                                }
                            }, ExpressMind.this);
                        }
                    }
                }, this);

            }else if(PAY == WXPAY_TYPE) {
                LodingDialog.getInstance().startLoding(this);
                // WeChat path mirrors the Alipay one, with pay-type code "2" and the WeChat key
                // request.
                Api.dingdan_xinyi(LoginManager.getInstance().getUserID(this), doctor_id, prices, "1", "2", new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }

                    @Override
                    public void onSuccess(int state, final ApiResponse apiResponses) {
                        if (apiResponses.getCode() == 0) {
                            Api.wxKey(new JsonResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, String error_msg) {

                                }

                                @Override
                                public void onSuccess(int state, ApiResponse apiResponse) {

                                    // WeChat keys are applied and payment started only when the
                                    // key response code is 0.
                                    if(apiResponse.getCode() == 0) {
                                        WXBean wxBean = JSON.parseObject(apiResponse.getData(), WXBean.class);
                                        Constant.API_KEY = wxBean.getAndroid_apikey();
                                        Constant.APP_ID = wxBean.getAndroid_appid();
                                        Constant.WXNOTIFY_URL = wxBean.getNotify();
                                        Constant.MCH_ID = wxBean.getAndroid_shopkey();
                                        LodingDialog.getInstance().stopLoding();
                                        WXPayUtils wxPayUtils = new WXPayUtils(ExpressMind.this, Constant.WXNOTIFY_URL);
                                        // The notify URL was given to WXPayUtils's constructor,
                                        // and pay() receives the order response data as its third
                                        // argument.
                                        wxPayUtils.pay("表心意", prices, apiResponses.getData(), "2");
                                    }
                                }
                            }, ExpressMind.this);
                        }
                    }
                }, this);
            }else if(PAY == WALLETPAY_TYPE) {
                LodingDialog.getInstance().startLoding(this);
                // Wallet path needs no third-party SDK: a successful order response completes the
                // payment.
                Api.dingdan_xinyi(LoginManager.getInstance().getUserID(this), doctor_id, prices, "1", "3", new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }

                    @Override
                    public void onSuccess(int state, final ApiResponse apiResponses) {

                        if (apiResponses.getCode() == 0) {
                            LodingDialog.getInstance().stopLoding();
                            ToastUtils.showToast("支付成功");
                            ContentValues contentValues = new ContentValues();
                            // Both values go through Double.toString into BigDecimal so the
                            // subtraction is exact in decimal. For example, "12.3" minus "10"
                            // stores "2.3", while plain double subtraction would give
                            // 2.3000000000000007.
                            BigDecimal a1 = new BigDecimal(Double.toString(Double.valueOf(po.getWallet())));
                            BigDecimal b1 = new BigDecimal(Double.toString(Double.valueOf(prices)));
                            contentValues.put("wallet", String.valueOf(a1.subtract(b1).doubleValue()));
                            // Writes the new balance into the local user record for this user ID,
                            // so initPayWay's next query sees it.
                            resolver.updateInfo(contentValues, LoginManager.getInstance().getUserID(context));
                            // Re-runs the balance check against the current amount so the wallet
                            // text and enabled state reflect the reduced balance.
                            initPayWay();
                            if(PAY == WXPAY_TYPE) {
                                initRadioButton();
                                radio_wechat.setChecked(true);
                            }
                        }else{
                            // A non-zero order code stops the dialog and shows the server's
                            // message; no balance is changed.
                            LodingDialog.getInstance().stopLoding();
                            ToastUtils.showToast(apiResponses.getMessage());
                        }
                    }
                }, this);
            }
        }
    }


    /**
     * Resets all four amount radios to unchecked with green text before one is highlighted.
     */
    private void initRadio() {
        radio_1.setChecked(false);
        radio_2.setChecked(false);
        radio_3.setChecked(false);
        radio_4.setChecked(false);
        radio_1.setTextColor(Color.parseColor("#36c977"));
        radio_2.setTextColor(Color.parseColor("#36c977"));
        radio_3.setTextColor(Color.parseColor("#36c977"));
        radio_4.setTextColor(Color.parseColor("#36c977"));
    }

    /**
     * Resets all four amount labels to grey before the chosen one is turned green.
     */
    private void initText() {
        tv_1.setTextColor(Color.parseColor("#949393"));
        tv_2.setTextColor(Color.parseColor("#949393"));
        tv_3.setTextColor(Color.parseColor("#949393"));
        tv_4.setTextColor(Color.parseColor("#949393"));
    }

    /**
     * 支付回调
     */
    private final PayUtils.OnPayCompleteListener mPayListener = new PayUtils.OnPayCompleteListener() {
        // Maps the Alipay result status to a toast: "9000" means success, "8000" means the result
        // is still being confirmed, and any other status is treated as failure. The balance and
        // order state are not touched here.
        @Override
        public void onComplete(PayResult payResult) {
            if ("9000".equals(payResult.getResultStatus())) {
                ToastUtils.showToast("支付成功");
            } else {
                if ("8000".equals(payResult.getResultStatus())) {
                    ToastUtils.showToast("支付结果确认中");

                } else {
                    ToastUtils.showToast("支付失败");

                }
            }

        }
    };
}
