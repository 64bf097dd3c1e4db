/*
 * Shows a doctor's paid consultation screen and takes payment for it. On creation it reads the
 * user ID and the doctor ID from the intent, then fetches the doctor's details. The returned price
 * is compared with the locally stored wallet balance to preselect a payment method in the shared
 * PAY field. The radio buttons only change PAY. The pay button then places an order with type code
 * "1", "2" or "3"; for the first two it fetches gateway keys into Constant before handing off to
 * the Alipay or WeChat Pay helper. A wallet payment instead subtracts the price from the stored
 * balance and refreshes the wallet display.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.ALYBean;
import com.belvaren.tts.bean.DoctorInfoBean;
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
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;

public class AnswerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The activity itself, kept in a field so the anonymous response handlers can reach it for
     * Glide, network checks and the profile lookup.
     */
    private Context context = this;
    private Button btn_pay;
    private ImageView im_answer_fanhui;
    private String id;
    private String doctor_id;
    private CircleImageView doctor_heard_yy;
    private TextView doc_name_yy, doc_hospital_yy, consulting_response, center_text;
    private RadioButton ali_pay, wechat_pay, wallet_pay;
    /**
     * Payment-method codes kept in PAY; pay() sends the matching string "1", "2" or "3" as the
     * order type.
     */
    private final int ALIPAY_TYPE = 1;
    private final int WXPAY_TYPE = 2;
    private final int WALLETPAY_TYPE = 3;
    /**
     * Starts as Alipay and is reset by isWalletPay once the doctor's price is known, then by each
     * radio click.
     */
    private int PAY = ALIPAY_TYPE;
    /**
     * Consultation price as the server's string, filled in getDocInfo's success path and passed to
     * the order request and to both payment helpers.
     */
    private String price;
    private String doc_img;
    private ImageView iv_pay_wallet;
    private TextView wallet_balance;
    private TextView walletpay_type;
    private TextView wallet_balance_number;//钱包余额数字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yyzixun_view);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        im_answer_fanhui = (ImageView) findViewById(R.id.img_left);
        doctor_heard_yy = (CircleImageView) findViewById(R.id.doctor_heard_yy);
        doc_name_yy = (TextView) findViewById(R.id.doc_name_yy);
        consulting_response = (TextView) findViewById(R.id.consulting_response);
        doc_hospital_yy = (TextView) findViewById(R.id.doc_hospital_yy);
        center_text = (TextView) findViewById(R.id.center_text);
        ali_pay = (RadioButton) findViewById(R.id.ali_pay);
        wechat_pay = (RadioButton) findViewById(R.id.wechat_pay);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        iv_pay_wallet = (ImageView) findViewById(R.id.iv_pay_wallet);
        wallet_balance = (TextView) findViewById(R.id.wallet_balance);
        walletpay_type = (TextView) findViewById(R.id.walletpay_type);
        wallet_balance_number = (TextView) findViewById(R.id.wallet_balance_number);
        wallet_pay = (RadioButton) findViewById(R.id.wallet_pay);
        //设置标题文字
        center_text.setText("预约咨询");
    }

    /**
     * Current user's locally stored profile, read in isWalletPay; the wallet branch of pay() takes
     * the pre-payment balance from it.
     */
    private PersonInfo po;

    private void initData() {
        // The same user ID goes to the doctor request and is the key for the local profile row.
        id = LoginManager.getInstance().getUserID(context);
        doctor_id = getIntent().getStringExtra("doctor_id");
        getDocInfo(id, doctor_id);

    }

    /**
     * Does nothing but toast when offline, and the failure callback is empty, so on a failed
     * request the screen keeps its layout defaults. On code 0 it parses the data into
     * DoctorInfoBean and fills the header, price and payment choice.
     */
    private void getDocInfo(String id, String doctor_id) {
        if (NetWorkUtils.isConnected(context)) {
            Api.doctorInfo(id, doctor_id, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        DoctorInfoBean db = JSON.parseObject(apiResponse.getData(), DoctorInfoBean.class);
                        // The avatar is loaded only when the image URL is non-empty; otherwise the
                        // view keeps its layout image and doc_img stays null.
                        if (!TextUtils.isEmpty(db.getImg())) {
                            Glide.with(context).load(db.getImg()).into(doctor_heard_yy);
                            doc_img = db.getImg();
                        }
                        /**
                         * 获取支付金额数额
                         * 判断是否够数
                         */
                        price = db.getConsulting_price();
                        // Runs before the name and hospital texts are set, so a price or wallet
                        // string that Float.valueOf cannot parse throws here and leaves those
                        // texts unset.
                        isWalletPay(price);
                        doc_name_yy.setText(db.getName());
                        doc_hospital_yy.setText(db.getHospital());
                        doc_hospital_yy.setText(db.getConsulting_price() + "元/次");
                        // The response time is shown in hours, as sent by the server.
                        consulting_response.setText("支付后,专家将于" + db.getConsulting_response() + "小时内与您联系");
                    } else {
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, this);
        } else {
            ToastUtils.showToast("网络不可用");
        }
    }

    /**
     * Compares price and balance as floats. Example: price "50", wallet "30.5" gives 50 > 30.5, so
     * Alipay is checked, PAY becomes ALIPAY_TYPE and the wallet option is disabled and dimmed.
     * With a wallet of exactly "50" the test is false, so the wallet is preselected.
     */
    private void isWalletPay(String money) {
        // Reads the row again on every call, so the call after a wallet payment shows the balance
        // just written.
        po = InfoResolver.getInstance(context).queryInfo(id);
        float order = Float.valueOf(money);
        float wallet_money = Float.valueOf(po.getWallet());
        wallet_balance_number.setText(po.getWallet());
        if (order > wallet_money) {//余额不足时,点亮支付宝（ ali_pay ）,钱包支付（wallet_pay）按钮设置为false
            ali_pay.setChecked(true);
            PAY = ALIPAY_TYPE;
            wallet_pay.setEnabled(false);
            wallet_balance.setText("余额不足");
            iv_pay_wallet.setImageResource(R.mipmap.icon_pay_wallet_translucent);
            // These colours carry an alpha byte of hex 66, about 40% opacity, to grey out the
            // wallet row.
            wallet_balance.setTextColor(Color.parseColor("#66949393"));
            walletpay_type.setTextColor(Color.parseColor("#66333333"));
            Log.e("余额", po.getWallet());
        } else {
            // When the balance covers the price, the wallet is checked and used by default.
            wallet_pay.setChecked(true);
            Log.e("余额", po.getWallet());
            PAY = WALLETPAY_TYPE;
        }
    }

    private void initEvent() {
        im_answer_fanhui.setOnClickListener(this);
        ali_pay.setOnClickListener(this);
        wechat_pay.setOnClickListener(this);
        wallet_pay.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each payment option clears all three buttons through initRadioButton before checking
        // itself, so exactly one stays checked and PAY matches it.
        switch (v.getId()) {
            case R.id.btn_pay:
                // Orders are only attempted with a connection; otherwise a toast is shown and PAY
                // is kept.
                if (NetWorkUtils.isConnected(this)) {
                    pay();
                } else {
                    ToastUtils.showToast("网络不可用");
                }
                break;
            case R.id.wallet_pay:
                initRadioButton();
                wallet_pay.setChecked(true);
                PAY = WALLETPAY_TYPE;
                break;
            case R.id.ali_pay:
                initRadioButton();
                ali_pay.setChecked(true);
                PAY = ALIPAY_TYPE;
                break;
            case R.id.wechat_pay:
                initRadioButton();
                wechat_pay.setChecked(true);
                PAY = WXPAY_TYPE;
                break;
            case R.id.img_left:
                finish();
                break;
        }
    }

    /**
     * 初始化单选按钮
     */
    private void initRadioButton() {
        // Unchecks every payment option; callers then check the chosen one.
        wallet_pay.setChecked(false);
        ali_pay.setChecked(false);
        wechat_pay.setChecked(false);
    }

    /**
     * Each branch starts the loading dialog, creates an order through Api.dingdan with user ID,
     * doctor ID, price and the type string, and stops the dialog on every success, error and
     * failure path. Gateway branches chain a second key request; the wallet branch finishes on the
     * order response.
     */
    private void pay() {
        if (PAY == ALIPAY_TYPE) {
            LodingDialog.getInstance().startLoding(AnswerActivity.this);
            Api.dingdan(LoginManager.getInstance().getUserID(this), doctor_id, price, "1", new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("支付失败");
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponses) {
                    if (apiResponses.getCode() == 0) {
                        // The order response is kept as apiResponses because its data is later
                        // passed to the gateway as the order payload, while the keys come from
                        // this second request.
                        Api.aliKey(new JsonResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, String error_msg) {
                                LodingDialog.getInstance().stopLoding();
                                ToastUtils.showToast("支付失败");
                            }

                            @Override
                            public void onSuccess(int state, ApiResponse apiResponse) {
                                // A null bean, such as from empty data, ends the flow with the
                                // server message.
                                ALYBean al = JSON.parseObject(apiResponse.getData(), ALYBean.class);//支付宝密钥
                                if (al == null) {
                                    LodingDialog.getInstance().stopLoding();
                                    ToastUtils.showToast(apiResponse.getMessage());
                                    return;
                                }
                                // The keys go into static fields of Constant, where they stay for
                                // the rest of the process.
                                Constant.PARTNER = al.getPartner();
                                Constant.SELLER = al.getSeller();
                                Constant.RSA_PRIVATE = al.getAndroid_privatekey();
                                Constant.AlNOTIFY_URL = al.getNotify();
                                LodingDialog.getInstance().stopLoding();
                                PayUtils payUtils = PayUtils.getInstance(AnswerActivity.this);
                                // The outcome arrives asynchronously in mPayListener.
                                payUtils.pay(apiResponses.getData(), "预约咨询", "支付", price, mPayListener);
                            }
                        }, AnswerActivity.this);
                    } else {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(apiResponses.getMessage());
                    }
                }
            }, AnswerActivity.this);

        } else if (PAY == WXPAY_TYPE) {
            LodingDialog.getInstance().startLoding(AnswerActivity.this);
            // Same order request as Alipay but with type "2".
            Api.dingdan(LoginManager.getInstance().getUserID(this), doctor_id, price, "2", new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("支付失败");
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponses) {
                    if (apiResponses.getCode() == 0) {

                        Api.wxKey(new JsonResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, String error_msg) {
                                LodingDialog.getInstance().stopLoding();
                                ToastUtils.showToast("支付失败");
                            }

                            @Override
                            public void onSuccess(int state, ApiResponse apiResponse) {
                                // Unlike the order call, a non-zero code here stops the flow with
                                // the server message.
                                if (apiResponse.getCode() == 0) {
                                    WXBean bean = JSON.parseObject(apiResponse.getData(), WXBean.class);
                                    Constant.API_KEY = bean.getAndroid_apikey();
                                    Constant.APP_ID = bean.getAndroid_appid();
                                    Constant.WXNOTIFY_URL = bean.getNotify();
                                    Constant.MCH_ID = bean.getAndroid_shopkey();
                                    LodingDialog.getInstance().stopLoding();
                                    // The helper is built with the notify URL just stored and is
                                    // given the order data from the first response; no result
                                    // callback is passed in this class.
                                    WXPayUtils wxPayUtils = new WXPayUtils(AnswerActivity.this, Constant.WXNOTIFY_URL);
                                    wxPayUtils.pay("预约咨询", price, apiResponses.getData(), "2");
                                } else {
                                    LodingDialog.getInstance().stopLoding();
                                    ToastUtils.showToast(apiResponse.getMessage());
                                }
                            }
                        }, AnswerActivity.this);
                    } else {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(apiResponses.getMessage());
                    }
                }
            }, this);
        } else if (PAY == WALLETPAY_TYPE) {
            LodingDialog.getInstance().startLoding(AnswerActivity.this);
            // Wallet type "3"; success needs no gateway, and the local balance is updated right
            // here.
            Api.dingdan(LoginManager.getInstance().getUserID(this), doctor_id, price, "3", new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("支付失败");
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponses) {
                    if (apiResponses.getCode() == 0) {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast("支付成功");
                        ContentValues cv = new ContentValues();
                        // Going through BigDecimal built from the decimal strings avoids binary
                        // rounding: 0.3 minus 0.1 gives 0.2 here, where double arithmetic gives
                        // 0.19999999999999998. The result is stored as a string, for example
                        // "0.2", and 50 minus 50 stores "0.0".
                        BigDecimal sumWalletBalance = new BigDecimal(Double.toString(Double.valueOf(po.getWallet())));
                        BigDecimal price_num = new BigDecimal(Double.toString(Double.valueOf(price)));
                        double a = sumWalletBalance.subtract(price_num).doubleValue();
                        cv.put("wallet", String.valueOf(a));
                        // Writes the new balance into the local profile row keyed by the user ID.
                        resolver.updateInfo(cv, LoginManager.getInstance().getUserID(context));//更新数据库钱包余额
                        // Re-reads that row; if the remaining balance is now below the price, the
                        // wallet option is disabled and Alipay becomes selected.
                        isWalletPay(price);//刷新钱包余额
                        if (PAY == WXPAY_TYPE) {
                            initRadioButton();
                            wechat_pay.setChecked(true);
                        }
                    } else {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(apiResponses.getMessage());
                    }
                }
            }, this);
        }

    }


    /**
     * Runs on every resume when connected, sending the user ID with "1" and "10". It toasts the
     * server message on success whatever the code, and ignores failures.
     */
    private void dotStatistics() {
        if (NetWorkUtils.isConnected(this)) {
            Api.dotStatistics(LoginManager.getInstance().getUserID(this), "1", "10", new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {

                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    ToastUtils.showToast(apiResponse.getMessage());
                }
            }, this);
        }
    }

    /**
     * Event attributes for analytics; the same key is overwritten on each resume, so it holds one
     * entry.
     */
    private HashMap<String, String> map = new HashMap<>();

    /**
     * Maps the Alipay result status: "9000" is success, "8000" means the result is still being
     * confirmed, and any other value, including user cancel, is failure.
     */
    private final PayUtils.OnPayCompleteListener mPayListener = new PayUtils.OnPayCompleteListener() {
        @Override
        public void onComplete(PayResult payResult) {
            if (TextUtils.equals("9000", payResult.getResultStatus())) {
                ToastUtils.showToast("支付成功");
            } else {
                // 判断resultStatus 为非"9000"则代表可能支付失败
                if ("8000".equals(payResult.getResultStatus())) {
                    ToastUtils.showToast("支付结果确认中");
                } else {
                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                    ToastUtils.showToast("支付失败");
                }
            }

        }
    };

    /**
     * Each resume triggers the statistics request and reports page start and an event with the
     * type attribute to Umeng.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dotStatistics();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("预约咨询");
        map.put("type", "预约咨询");
        MobclickAgent.onEvent(this, " lecture", map);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page timing opened in onResume with the same page name.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("预约咨询");
    }

}
