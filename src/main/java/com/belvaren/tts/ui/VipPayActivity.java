/*
 * Shows a VIP order confirmation screen and carries out the payment the user picks: Alipay, WeChat
 * Pay or wallet. The price comes from the launching Intent, the user's profile from the local
 * InfoResolver row, and the doctor to book from the server's doctor list or from the picker
 * result. PAY holds the chosen method and doctor_id the doctor; pay() sends whatever both hold
 * when btn_pay is tapped. Alipay and WeChat each chain requests: create the order, store SDK
 * credentials in static Constant fields, fetch notify URLs, then start the SDK helper. The wallet
 * path needs only the order request and then subtracts the price from the locally cached balance.
 */
package com.belvaren.tts.ui;

import android.content.ContentValues;
import android.content.Intent;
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
import com.belvaren.tts.bean.DoctorListBean;
import com.belvaren.tts.bean.PayBean;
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
import java.util.List;

/**
 * Description: VIP支付页面
 */

public class VipPayActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_pay,doctor_genghuan;
    private RadioButton ali_pay, wechat_pay,wallet_pay;
    private RelativeLayout region_left,re_weixinpay,re_alipay,vip_doc_tj,re_wallet_pay;
    private TextView center_text,doctor_name,doctor_hos,wallet_balance,wallet_balance_number,walletpay_type,vip_doc_text;
    /**
     * Price string from the "price" extra. initPayWay and the wallet branch parse it with
     * Double.valueOf, so a missing or non-numeric extra throws there.
     */
    private String price;
    private CircleImageView vip_doctor_img;
    /**
     * Doctor sent with the order. It comes from the first doctor in the list response or from the
     * picker result, unless the profile's private_doctor is not "0", in which case that id is used
     * instead.
     */
    private String doctor_id;

    private ImageView iv_pay_wallet;
    /**
     * Cached profile row. Its vip, wallet and private_doctor values drive section visibility, the
     * wallet option and doctor_id, and initPayWay reloads it.
     */
    private PersonInfo po;//个人信息

    /**
     * Method codes held in PAY. pay() compares PAY only against these three values and does
     * nothing for any other value.
     */
    private final int ALIPAY_TYPE = 1;
    private final int WXPAY_TYPE = 2;
    private final int WALLETPAY_TYPE = 3;
    /**
     * Selected method. It starts as Alipay, then initPayWay and each radio or row click overwrite
     * it.
     */
    private int PAY = ALIPAY_TYPE;
    /**
     * Raw doctor list JSON from the last successful list response, passed on to
     * DoctorListTJActivity. It stays null until that response arrives.
     */
    private String json;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_vip);
        // initView must run first because initData uses the views and the price field it fills.
        initView();
        initData();
    }

    private void initView() {
        // Read before initData because initPayWay compares this price with the wallet balance.
        price=getIntent().getStringExtra("price");
        ali_pay = (RadioButton) findViewById(R.id.ali_pay);//支付宝
        vip_doc_text=(TextView) findViewById(R.id.vip_doc_text);
        vip_doc_tj=(RelativeLayout) findViewById(R.id.vip_doc_tj);
        re_weixinpay = (RelativeLayout) findViewById(R.id.re_weixinpay);//微信布局
        re_alipay = (RelativeLayout) findViewById(R.id.re_alipay);//支付宝布局
        wechat_pay = (RadioButton) findViewById(R.id.wechat_pay);//微信
        btn_pay = (Button) findViewById(R.id.btn_pay);//确认
        doctor_genghuan = (Button) findViewById(R.id.doctor_genghuan);//医生更换

        center_text = (TextView) findViewById(R.id.center_text);//标题
        doctor_name = (TextView) findViewById(R.id.doctor_name);//医生姓名
        doctor_hos = (TextView) findViewById(R.id.doctor_hos);//医院
        vip_doctor_img = (CircleImageView) findViewById(R.id.vip_doctor_img);//头像
        region_left = (RelativeLayout) findViewById(R.id.region_left);//返回键

        wallet_pay= (RadioButton) findViewById(R.id.wallet_pay);
        iv_pay_wallet= (ImageView) findViewById(R.id.iv_pay_wallet);
        walletpay_type= (TextView) findViewById(R.id.walletpay_type);
        wallet_balance= (TextView) findViewById(R.id.wallet_balance);
        wallet_balance_number= (TextView) findViewById(R.id.wallet_balance_number);
        re_wallet_pay= (RelativeLayout) findViewById(R.id.re_wallet_pay);
    }

    private void initData() {
        // Profile of the logged-in user from the local provider. vip "0" shows the
        // recommended-doctor section, and any other value hides it.
        po=InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
        if(po.getVip().equals("0")){
            vip_doc_text.setVisibility(View.VISIBLE);
            vip_doc_tj.setVisibility(View.VISIBLE);
        }else{
            vip_doc_text.setVisibility(View.GONE);
            vip_doc_tj.setVisibility(View.GONE);
        }
        initPayWay();//初始化支付方式
        getDoctorList();//获取医生列表
        center_text.setText("确认订单");
        ali_pay.setOnClickListener(this);
        wechat_pay.setOnClickListener(this);
        wallet_pay.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        region_left.setOnClickListener(this);

        // Rows and RadioButtons share this listener, so tapping anywhere on a row selects that
        // method.
        re_alipay.setOnClickListener(this);
        re_weixinpay.setOnClickListener(this);
        re_wallet_pay.setOnClickListener(this);

        doctor_genghuan.setOnClickListener(this);
    }

    //初始化支付方式
    private void initPayWay() {
        // Queries the row again on each call, so that after a wallet payment the balance and
        // wallet option reflect the updated value.
        po=InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
        wallet_balance_number.setText(po.getWallet());
        // Compares the two values as doubles. For example, price 99 with balance 50.5 takes this
        // branch, disables the wallet and preselects Alipay. A balance of 120 takes the else
        // branch and preselects the wallet.
        if(Double.valueOf(price)>Double.valueOf(po.getWallet())){
            wallet_balance.setText("余额不足");
            iv_pay_wallet.setImageResource(R.mipmap.icon_pay_wallet_translucent);
            walletpay_type.setTextColor(Color.parseColor("#66333333"));
            wallet_balance.setTextColor(Color.parseColor("#66949393"));
            // Both the button and its row are disabled, so neither click path in onClick can
            // select the wallet.
            wallet_pay.setEnabled(false);
            ali_pay.setChecked(true);
            PAY = ALIPAY_TYPE;
            re_wallet_pay.setEnabled(false);
            Log.e("余额",po.getWallet());
        }else {
            wallet_pay.setChecked(true);
            // 3 is the value of WALLETPAY_TYPE.
            PAY=3;
            Log.e("余额",po.getWallet());
        }

    }

    //获取医生数据
    private void getDoctorList(){
        // The dialog is closed in the code-0 branch, the error-code branch and the offline branch
        // below.
        LodingDialog.getInstance().startLoding(this);
        if (NetWorkUtils.isConnected(this)){
            Api.vip_doctor(LoginManager.getInstance().getUserID(this), new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {

                }
                @Override
                public void onSuccess(int state, ApiResponse response) {
                    if(response.getCode() == 0){
                        LodingDialog.getInstance().stopLoding();
                        // Parsed with fastjson from the data string. Only element 0 is shown and
                        // used, so an empty array would make get(0) throw.
                        List<DoctorListBean> doctor = JSON.parseArray(response.getData(), DoctorListBean.class);
                        doctor_name.setText(doctor.get(0).getName());
                        doctor_hos.setText(doctor.get(0).getHospital());//医院
                        // A private_doctor other than "0" takes precedence for the order, while
                        // the name, hospital and photo shown still come from the list's first
                        // entry.
                        if(!po.getPrivate_doctor().equals("0")){
                            doctor_id=po.getPrivate_doctor();
                        }else {
                            doctor_id=doctor.get(0).getId();//医生id
                        }
                        // Kept so the change button can hand the same list to the picker without
                        // another request.
                        json=response.getData();
                        // Glide is only called for a non-empty URL; otherwise the current image is
                        // left as it is.
                        if (!TextUtils.isEmpty(doctor.get(0).getImg())) {
                            Glide.with(VipPayActivity.this)
                                    .load(doctor.get(0).getImg())
                                    .into(vip_doctor_img);
                        }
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
//接收医生列表解析过来的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // A null result Intent leaves the displayed and selected doctor unchanged.
       if(data!=null){
           String name=data.getStringExtra("name");
           String img=data.getStringExtra("img");
           String hos=data.getStringExtra("hos");
           String id=data.getStringExtra("id");
           // 123 is the request code onClick uses to start the picker; results for other codes are
           // ignored.
           if(requestCode==123){
               doctor_name.setText(name);
               doctor_hos.setText(hos);
               // Same precedence rule as in getDoctorList: a non-"0" private_doctor overrides the
               // picked id, although the picked name and photo are still shown.
               if(!po.getPrivate_doctor().equals("0")){
                   doctor_id=po.getPrivate_doctor();
               }else {
                   doctor_id=id;
               }
               if (!TextUtils.isEmpty(img)) {
                   Glide.with(VipPayActivity.this)
                           .load(img)
                           .into(vip_doctor_img);
               }
           }
       }
    }
    @Override
    public void onClick(View v) {
        // Row and RadioButton ids fall through to the same case, so both select the same method.
        switch (v.getId()) {
            case R.id.re_alipay://支付宝按钮布局
            case R.id.ali_pay://支付宝
                // Checked states are set by hand, so all three are cleared first to leave only the
                // chosen one checked.
                initRadioButton();
                ali_pay.setChecked(true);
                PAY = ALIPAY_TYPE;
                break;
            case R.id.re_weixinpay://微信按钮布局
            case R.id.wechat_pay://微信
                initRadioButton();
                wechat_pay.setChecked(true);
                PAY = WXPAY_TYPE;
                break;

            case R.id.re_wallet_pay://钱包按钮布局
            case R.id.wallet_pay://钱包
                initRadioButton();
                wallet_pay.setChecked(true);
                PAY = WALLETPAY_TYPE;
                break;
            case R.id.doctor_genghuan://医生更换
                // The picker receives the cached list JSON, and its choice returns through
                // onActivityResult with request code 123.
                Intent doct = new Intent(VipPayActivity.this,DoctorListTJActivity.class);
                doct.putExtra("json",json);
                startActivityForResult(doct,123);
                break;
            case R.id.btn_pay://支付确认按钮
                // Connectivity is checked here, because pay() does not check it itself.
                if (NetWorkUtils.isConnected(this)) {
                    pay();
                } else {
                    ToastUtils.showToast("网络不可用");
                }
                break;
            case R.id.region_left://返回键
                finish();
                break;

            default:
                break;
        }
    }


    /**
     * 初始化RadioButton状态
     */
    private void initRadioButton() {
        ali_pay.setChecked(false);
        wechat_pay.setChecked(false);
        wallet_pay.setChecked(false);
    }

    /**
     * 支付逻辑
     */
    private void pay() {
        // Alipay path. It creates the order with method "1". On code 0 it fetches the Alipay keys,
        // then the notify URLs, and only then starts PayUtils; each request runs inside the
        // previous one's success callback.
        if (PAY == ALIPAY_TYPE) {
            LodingDialog.getInstance().startLoding(this);
            Api.vip_dinddan(LoginManager.getInstance().getUserID(this),doctor_id,price,"1", new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {

                }
                @Override
                public void onSuccess(int state, ApiResponse apiResponses) {
                    if(apiResponses.getCode() == 0){
                        Api.aliKey(new JsonResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, String error_msg) {

                            }
                            @Override
                            public void onSuccess(int state, ApiResponse response) {
                                // The partner, seller and private key from the response are
                                // written into static Constant fields before the payment starts.
                                ALYBean alybean= JSON.parseObject(response.getData(),ALYBean.class);
                                Constant.PARTNER =alybean.getPartner();
                                Constant.SELLER =alybean.getSeller();
                                Constant.RSA_PRIVATE =alybean.getAndroid_privatekey();
                                Api.vip_pay(new JsonResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode, String error_msg) {

                                    }

                                    @Override
                                    public void onSuccess(int state, ApiResponse response) {
                                        if(response.getCode() == 0){
                                            PayBean pays= JSON.parseObject(response.getData(),PayBean.class);
                                            // The Alipay notify URL from vip_pay is stored in
                                            // Constant next to the keys.
                                            Constant.AlNOTIFY_URL =pays.getAlipay();
                                            LodingDialog.getInstance().stopLoding();
                                            // apiResponses is the order-creation response from the
                                            // outermost callback, and its data is passed as the
                                            // order argument. The outcome arrives in mPayListener.
                                            PayUtils.getInstance(VipPayActivity.this).pay(apiResponses.getData(), "VIP", "支付",
                                                    price, mPayListener);
                                        }
                                    }
                                },VipPayActivity.this);
                            }
                        },VipPayActivity.this);
                    }
                    }
            },this);
        } else if (PAY == WXPAY_TYPE) {
            // WeChat path. It follows the same three-request chain, with method "2" and wxKey
            // instead of aliKey.
            LodingDialog.getInstance().startLoding(this);
            Api.vip_dinddan(LoginManager.getInstance().getUserID(this),doctor_id,price,"2", new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {

                }
                @Override
                public void onSuccess(int state, ApiResponse apiResponses) {
                   if(apiResponses.getCode() == 0){
                       Api.wxKey(new JsonResponseHandler() {
                           @Override
                           public void onFailure(int statusCode, String error_msg) {

                           }

                           @Override
                           public void onSuccess(int state, ApiResponse response) {
                               if(response.getCode() == 0){
                                   WXBean wxBean=JSON.parseObject(response.getData(),WXBean.class);
                                   // API key, app id and merchant id are stored in static Constant
                                   // fields before the WeChat helper is built.
                                   Constant.API_KEY =wxBean.getAndroid_apikey();
                                   Constant.APP_ID =wxBean.getAndroid_appid();
                                   Constant.MCH_ID =wxBean.getAndroid_shopkey();
                                   Api.vip_pay(new JsonResponseHandler() {
                                       @Override
                                       public void onFailure(int statusCode, String error_msg) {

                                       }
                                       @Override
                                       public void onSuccess(int state, ApiResponse response) {
                                           if(response.getCode() == 0) {
                                               PayBean pay=JSON.parseObject(response.getData(),PayBean.class);
                                               Constant.WXNOTIFY_URL=pay.getWeixin();
                                               LodingDialog.getInstance().stopLoding();
                                               // The helper gets the notify URL that was just
                                               // stored, plus the order data from the first
                                               // response.
                                               WXPayUtils wxPayUtils = new WXPayUtils(VipPayActivity.this,Constant.WXNOTIFY_URL);
                                               wxPayUtils.pay("VIP", price, apiResponses.getData(), "2");
                                               // The "vip" string is stored as soon as the WeChat
                                               // request is started; no payment result is available
                                               // in this method.
                                               LoginManager.getInstance().setString(VipPayActivity.this,"vip","vip");
                                           }
                                       }
                                   },VipPayActivity.this);
                               }
                           }
                       },VipPayActivity.this);
                   }
                }
            },this);
        } else if (PAY == WALLETPAY_TYPE) {
            // Wallet path. A single order request with method "4" is sent, and the server's code
            // alone decides success.
            LodingDialog.getInstance().startLoding(this);
            Api.vip_dinddan(LoginManager.getInstance().getUserID(this),doctor_id,price,"4", new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {

                }
                @Override
                public void onSuccess(int state, ApiResponse apiResponses) {
                    if (apiResponses.getCode() == 0) {
                        LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("支付成功");
                    ContentValues values = new ContentValues();
                    // Goes through Double.toString into BigDecimal so the subtraction is decimal.
                    // For example, 100.3 minus 99.1 gives 1.2, whereas plain double subtraction
                    // gives 1.2000000000000028.
                    BigDecimal a1 = new BigDecimal(Double.toString(Double.valueOf(po.getWallet())));
                    BigDecimal b1 = new BigDecimal(Double.toString(Double.valueOf(price)));
                    // The new balance is stored as a string such as "1.2", which initPayWay parses
                    // again.
                    values.put("wallet", String.valueOf(a1.subtract(b1).doubleValue()));
                    resolver.updateInfo(values,LoginManager.getInstance().getUserID(VipPayActivity.this));
                    // Refreshes the balance text and the wallet option from the updated row.
                    initPayWay();
                    if(PAY == WXPAY_TYPE){
                        initRadioButton();
                        wechat_pay.setChecked(true);
                    }
                    }else {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(apiResponses.getMessage());
                    }
                }
            },this);
        }
    }

    /**
     * 支付回调
     */
    private final PayUtils.OnPayCompleteListener mPayListener = new PayUtils.OnPayCompleteListener() {

        @Override
        public void onComplete(PayResult payResult) {
            // Only status "9000" sets vip to "1" locally and then fetches the VIP dates. "8000"
            // only shows the pending message, and any other status shows failure.
            if ("9000".equals(payResult.getResultStatus())) {
                ToastUtils.showToast("支付成功");
                ContentValues values = new ContentValues();
                values.put("vip", "1");
                resolver.updateInfo(values,LoginManager.getInstance().getUserID(VipPayActivity.this));
                // Fetches the server profile so the new VIP period is cached.
                getPersonalInfo();
            } else if ("8000".equals(payResult.getResultStatus())) {
                ToastUtils.showToast("支付结果确认中");
            } else {
                ToastUtils.showToast("支付失败");
            }
        }
    };
    //请求个人信息并保存到本地
    private void getPersonalInfo() {
        if (NetWorkUtils.isConnected(this)) {
            Api.healthRecord(LoginManager.getInstance().getUserID(this), new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {

                }

                @Override
                public void onSuccess(int state, ApiResponse response2) {
                    if (response2.getCode() == 0){
                        // This local po shadows the field, so the activity's profile object is not
                        // replaced. Only vip_start and vip_end are copied into the stored row.
                        PersonInfo po = JSON.parseObject(response2.getData(),PersonInfo.class);
                        ContentValues values = new ContentValues();
                        values.put("vip_start", po.getVip_start());
                        values.put("vip_end", po.getVip_end());
                        resolver.updateInfo(values,LoginManager.getInstance().getUserID(VipPayActivity.this));
                    }else{
                        ToastUtils.showToast(response2.getMessage());
                    }
                }
            }, this);
        } else {
            ToastUtils.showToast("网络不可用");
        }
    }
}
