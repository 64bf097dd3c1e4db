/*
 * Lets the user pay for a shop order by Alipay, WeChat Pay or wallet balance, then opens a success
 * screen. Intent extras supply price, singl_id, order_id and order_type. initPayWay compares price
 * with the locally stored balance to decide whether the wallet is selectable, and the click
 * handler keeps one radio button checked while PAY records the choice. The pay button runs pay(),
 * which branches on PAY: Alipay and WeChat first load merchant settings from the server into
 * Constant, and wallet pays directly. After a successful Alipay or wallet payment, order_type "2"
 * leads to GroupPayOkActivity, and other types lead to ShoppingPayOkActivity.
 */
package com.belvaren.tts.Shopping_mall;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.bean.ShopAliaBean;
import com.belvaren.tts.Shopping_mall.bean.ShopWechatBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.pay.alipay.PayResult;
import com.belvaren.tts.pay.alipay.PayUtils;
import com.belvaren.tts.pay.wx.WXPayUtils;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingPayActivity extends ShoppingBaseActivity implements View.OnClickListener {

    private ImageView shopping_pay_back;
    private TextView shop_pay;
    private RadioButton ali_shop_pay, wallet_shop_pay, wechat_shop_pay;
    private RelativeLayout re_shop_alipay, re_shop_weixinpay, re_shop_wallet_pay;
    /**
     * Both come from the intent as strings. price is parsed with Double.valueOf in initPayWay and
     * passed as is to both payment utilities; singl_id identifies the payment to Alipay, WeChat
     * and the wallet endpoint.
     */
    private String price, singl_id;
    private ImageView iv_shop_pay_wallet;
    private TextView walletpay_shop_type;
    private TextView wallet_shop_balance;
    private TextView wallet_shop_balance_number;
    /**
     * Local profile row of the logged-in user, read through InfoResolver; its wallet string is the
     * balance compared with price.
     */
    private PersonInfo po;
    /**
     * Carried through to the success screens; order_type "2" selects the group path in both
     * success handlers.
     */
    private String order_id, order_type;

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_pay_activity);

        // initView must run first, because initData and initPayWay use the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        ali_shop_pay = (RadioButton) findViewById(R.id.ali_shop_pay);
        re_shop_weixinpay = (RelativeLayout) findViewById(R.id.re_shop_weixinpay);
        re_shop_alipay = (RelativeLayout) findViewById(R.id.re_shop_alipay);
        shop_pay = (TextView) findViewById(R.id.shop_pay);
        shopping_pay_back = (ImageView) findViewById(R.id.shopping_pay_back);
        wallet_shop_pay = (RadioButton) findViewById(R.id.wallet_shop_pay);
        wechat_shop_pay = (RadioButton) findViewById(R.id.wechat_shop_pay);
        iv_shop_pay_wallet = (ImageView) findViewById(R.id.iv_shop_pay_wallet);
        walletpay_shop_type = (TextView) findViewById(R.id.walletpay_shop_type);
        wallet_shop_balance = (TextView) findViewById(R.id.wallet_shop_balance);
        wallet_shop_balance_number = (TextView) findViewById(R.id.wallet_shop_balance_number);
        re_shop_wallet_pay = (RelativeLayout) findViewById(R.id.re_shop_wallet_pay);
    }

    private void initData() {
        price = getIntent().getStringExtra("price");
        singl_id = getIntent().getStringExtra("singl_id");
        order_id = getIntent().getStringExtra("order_id");
        order_type = getIntent().getStringExtra("order_type");
        // initPayWay repeats this query, so this result is replaced straight away.
        po = InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
        initPayWay();
        // Both the radio buttons and their surrounding rows get listeners, so tapping anywhere on
        // a row selects that method.
        ali_shop_pay.setOnClickListener(this);
        shopping_pay_back.setOnClickListener(this);
        wechat_shop_pay.setOnClickListener(this);
        wallet_shop_pay.setOnClickListener(this);
        shop_pay.setOnClickListener(this);
        re_shop_alipay.setOnClickListener(this);
        re_shop_weixinpay.setOnClickListener(this);
        re_shop_wallet_pay.setOnClickListener(this);
    }

    /**
     * Codes held in PAY, which pay() compares against to pick a branch. PAY starts as Alipay, and
     * initPayWay switches it to wallet when the balance covers the price.
     */
    private final int ALIPAY_TYPE = 1, WXPAY_TYPE = 2, WALLETPAY_TYPE = 3;

    // currently selected payment method
    private int PAY = ALIPAY_TYPE;

    /**
     * Picks the default method from the stored balance. If price is greater than the wallet value,
     * e.g. "59.90" against "30.00", the wallet row is greyed out and disabled and Alipay is
     * checked. If the balance is equal or larger, e.g. "30" against "30.00", the balance is shown,
     * wallet is checked and PAY is set to wallet. The insufficient branch never assigns PAY, so
     * PAY keeps whatever value it had. Both strings must parse as numbers, or Double.valueOf
     * throws NumberFormatException.
     */
    private void initPayWay() {
        // Re-read on every call, so a call after a wallet payment sees whatever balance is stored
        // locally at that moment.
        po = InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
        if (Double.valueOf(price) > Double.valueOf(po.getWallet())) {
            wallet_shop_balance.setText("余额不足");
            iv_shop_pay_wallet.setImageResource(R.mipmap.shop_pay_pocket2);
            walletpay_shop_type.setTextColor(Color.parseColor("#66333333"));
            wallet_shop_balance.setTextColor(Color.parseColor("#66949393"));
            // Disabling both the button and its row stops either click target from selecting the
            // wallet.
            wallet_shop_pay.setEnabled(false);
            ali_shop_pay.setChecked(true);
            re_shop_wallet_pay.setEnabled(false);
            Log.e("余额", po.getWallet());
        } else {
            wallet_shop_balance_number.setText(po.getWallet());
            wallet_shop_pay.setChecked(true);
            PAY = WALLETPAY_TYPE;
            Log.e("余额", po.getWallet());
        }
    }

    @Override
    public void onClick(View v) {
        // Each selection case clears all three buttons before checking one. This keeps exactly one
        // checked and in step with PAY, since nothing here groups the buttons automatically.
        switch (v.getId()) {
            case R.id.shopping_pay_back:
                finish();
                break;
            case R.id.re_shop_wallet_pay:
                initRadioButton();
                wallet_shop_pay.setChecked(true);
                PAY = WALLETPAY_TYPE;
                break;
            case R.id.wallet_shop_pay:
                initRadioButton();
                wallet_shop_pay.setChecked(true);
                PAY = WALLETPAY_TYPE;
                break;
            case R.id.re_shop_alipay:
                initRadioButton();
                ali_shop_pay.setChecked(true);
                PAY = ALIPAY_TYPE;
                break;
            case R.id.ali_shop_pay:
                initRadioButton();
                ali_shop_pay.setChecked(true);
                PAY = ALIPAY_TYPE;
                break;
            case R.id.re_shop_weixinpay:
                initRadioButton();
                wechat_shop_pay.setChecked(true);
                PAY = WXPAY_TYPE;
                break;
            case R.id.wechat_shop_pay:
                initRadioButton();
                wechat_shop_pay.setChecked(true);
                PAY = WXPAY_TYPE;
                break;
            case R.id.shop_pay:
                // Connectivity is checked before any request; with no network only a toast appears
                // and PAY is unchanged.
                if (NetWorkUtils.isConnected(this)) {
                    pay();
                } else {
                    ToastUtils.showToast("网络不可用");
                }
                break;
        }
    }

    /**
     * Unchecks all three payment buttons; each caller then checks the chosen one.
     */
    private void initRadioButton() {
        ali_shop_pay.setChecked(false);
        wechat_shop_pay.setChecked(false);
        wallet_shop_pay.setChecked(false);
    }

    /**
     * Starts payment for the method in PAY. Each branch shows the loading dialog, which the
     * onFailure and success callbacks close again. Results arrive only in the JsonResponseHandler
     * callbacks, so no code after a request call can rely on them.
     */
    private void pay() {
        if (PAY == ALIPAY_TYPE) {
            LodingDialog.getInstance().startLoding(this);
            Api.getAliaData(new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    ShopAliaBean alybean = JSON.parseObject(apiResponse.getData(), ShopAliaBean.class);
                    // The server-supplied partner, seller, private key and notify URL are written
                    // into static fields of Constant, where they remain for later code, and only
                    // then is PayUtils invoked.
                    Constant.PARTNER = alybean.getPartner();
                    Constant.SELLER = alybean.getSeller();
                    Constant.RSA_PRIVATE = alybean.getAndroid_privatekey();
                    Constant.AlNOTIFY_URL=alybean.getShopnotify();
                    LodingDialog.getInstance().stopLoding();
                    // The outcome goes to mPayListener, which handles the success routing for this
                    // branch.
                    PayUtils.getInstance(ShoppingPayActivity.this)
                            .pay(singl_id, "天使商城", "支付",price, mPayListener);

                }
            }, this);

        } else if (PAY == WXPAY_TYPE) {
            LodingDialog.getInstance().startLoding(this);
            Api.getWechatData(new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    // Only response code 0 proceeds. The settings are copied to Constant, and the
                    // notify URL is also passed to WXPayUtils directly.
                    if (apiResponse.getCode() == 0) {
                        ShopWechatBean wxBean = JSON.parseObject(apiResponse.getData(), ShopWechatBean.class);
                        Constant.API_KEY = wxBean.getAndroid_apikey();
                        Constant.APP_ID = wxBean.getAndroid_appid();
                        Constant.MCH_ID = wxBean.getAndroid_shopKey();
                        Constant.WXNOTIFY_URL = wxBean.getShopnotify();
                        LodingDialog.getInstance().stopLoding();
                        WXPayUtils wxPayUtils = new WXPayUtils(ShoppingPayActivity.this, Constant.WXNOTIFY_URL);
                        // No completion listener is passed, so this class opens no success screen
                        // for WeChat. Instead, right after the payment starts, the pay flag "ok",
                        // order_id and order_type are saved through LoginManager.
                        wxPayUtils.pay("天使商城", price, singl_id, "1");
                        LoginManager.getInstance().setShopPay(ShoppingPayActivity.this, "ok");
                        LoginManager.getInstance().setShopData(ShoppingPayActivity.this, order_id);
                        LoginManager.getInstance().setShopType(ShoppingPayActivity.this, order_type);
                    }
                }
            }, this);

        } else if (PAY == WALLETPAY_TYPE) {
            LodingDialog.getInstance().startLoding(this);
            // Only singl_id is sent; the amount is not part of this request.
            Api.balancePay(singl_id, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponses) {
                    // Code 0 means the server accepted the wallet payment; any other code shows
                    // the server's message and leaves the screen as it is.
                    if (apiResponses.getCode() == 0) {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast("支付成功");
                        // initPayWay re-reads the local balance before getPersonalInfo has stored
                        // the new one, because that update happens only when its request returns.
                        // Navigation to the success screen also happens inside getPersonalInfo.
                        initPayWay();
                        getPersonalInfo();
                        if (PAY == WXPAY_TYPE) {
                            initRadioButton();
                            wechat_shop_pay.setChecked(true);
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
     * Handles the Alipay result. Status "9000" is treated as success and opens a success screen,
     * "8000" only shows a toast that the result is being confirmed, and any other status shows a
     * failure toast. For order_type "2" the order detail is fetched first to get group_id for
     * GroupPayOkActivity; otherwise ShoppingPayOkActivity opens at once with order_id and
     * order_type.
     */
    private final PayUtils.OnPayCompleteListener mPayListener = new PayUtils.OnPayCompleteListener() {
        @Override
        public void onComplete(PayResult payResult) {
            if ("9000".equals(payResult.getResultStatus())) {
                ToastUtils.showToast("支付成功");
                // TextUtils.isEmpty is true for null, so a missing order_type extra falls through
                // to the ordinary success screen.
                if (!TextUtils.isEmpty(order_type) && order_type.equals("2")) {
                    if (NetWorkUtils.isConnected(ShoppingPayActivity.this)) {
                        LodingDialog.getInstance().startLoding(ShoppingPayActivity.this);
                        Api.orderDetail(order_id, new JsonResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, String error_msg) {
                                LodingDialog.getInstance().stopLoding();
                                ToastUtils.showToast("网络异常");
                            }

                            @Override
                            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                                LodingDialog.getInstance().stopLoding();
                                // On a non-zero code or invalid JSON nothing navigates and this
                                // screen stays open; optString yields an empty string when
                                // group_id is absent.
                                if (apiResponse.getCode() == 0) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(apiResponse.getData());
                                        Log.e("asdasdasdahhh",jsonObject.optString("group_id"));
                                        Intent intent = new Intent(ShoppingPayActivity.this, GroupPayOkActivity.class);
                                        intent.putExtra("group_id", jsonObject.optString("group_id"));
                                        ShoppingPayActivity.this.startActivity(intent);
                                        // finish removes the payment screen, so going back from
                                        // the success screen does not return here.
                                        finish();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, ShoppingPayActivity.this);
                    } else {
                        ToastUtils.showToast("网络异常");
                    }

                } else {
                    Intent pay_ok = new Intent(ShoppingPayActivity.this, ShoppingPayOkActivity.class);
                    pay_ok.putExtra("order_id", order_id);
                    pay_ok.putExtra("order_type", order_type);
                    startActivity(pay_ok);
                    finish();
                }
            } else if ("8000".equals(payResult.getResultStatus())) {
                ToastUtils.showToast("支付结果确认中");
            } else {
                ToastUtils.showToast("支付失败");
            }
        }
    };

    /**
     * Called after a successful wallet payment. It fetches the user's record, writes the wallet
     * value into the local profile through resolver, and then opens the same success screens as
     * mPayListener, chosen by order_type. A failed record request is ignored silently, leaving the
     * user on this screen after the success toast.
     */
    private void getPersonalInfo() {
        if (NetWorkUtils.isConnected(this)) {
            Api.healthRecord(LoginManager.getInstance().getUserID(this), new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        PersonInfo info = JSON.parseObject(apiResponse.getData(), PersonInfo.class);
                        ContentValues values = new ContentValues();
                        // Only the wallet column is updated, keyed by the current user ID, so
                        // later initPayWay calls compare price with the new balance.
                        values.put("wallet", info.getWallet());
                        resolver.updateInfo(values, LoginManager.getInstance().getUserID(ShoppingPayActivity.this));

                        // Same routing as mPayListener: order_type "2" needs group_id from the
                        // order detail before GroupPayOkActivity can open.
                        if (!TextUtils.isEmpty(order_type) && order_type.equals("2")) {
                            if (NetWorkUtils.isConnected(ShoppingPayActivity.this)) {
                                LodingDialog.getInstance().startLoding(ShoppingPayActivity.this);
                                Api.orderDetail(order_id, new JsonResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode, String error_msg) {
                                        LodingDialog.getInstance().stopLoding();
                                        ToastUtils.showToast("网络异常");
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, ApiResponse apiResponse) {
                                        LodingDialog.getInstance().stopLoding();
                                        if (apiResponse.getCode() == 0) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(apiResponse.getData());
                                                Intent intent = new Intent(ShoppingPayActivity.this, GroupPayOkActivity.class);
                                                intent.putExtra("group_id", jsonObject.optString("group_id"));
                                                startActivity(intent);
                                                finish();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                }, ShoppingPayActivity.this);
                            } else {
                                ToastUtils.showToast("网络异常");
                            }
                        } else {
                            Intent pay_ok = new Intent(ShoppingPayActivity.this, ShoppingPayOkActivity.class);
                            pay_ok.putExtra("order_id",order_id);
                            pay_ok.putExtra("order_type", order_type);
                            startActivity(pay_ok);
                            finish();
                        }
                    } else {
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, this);
        } else {
            ToastUtils.showToast("网络不可用");
        }
    }
}
