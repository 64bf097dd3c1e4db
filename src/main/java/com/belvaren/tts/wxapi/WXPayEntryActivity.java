/*
 * Receives WeChat payment results and acts on the stored purchase flags. The WeChat SDK parses the
 * launching intent and calls onResp. On success, a pending VIP flag updates the local user record
 * and refreshes the VIP dates from the server. Pending mall keys open a result page, through an
 * order-detail request for type "2" or directly for other types. Cancel and error clear the VIP
 * flag. Every result then clears the mall pay key and closes the activity.
 */
package com.belvaren.tts.wxapi;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.Shopping_mall.GroupPayOkActivity;
import com.belvaren.tts.Shopping_mall.ShoppingPayOkActivity;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.BaseActivity;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    private String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the WeChat result carried by the intent and calls back onResp on
        // this activity.
        api = WXAPIFactory.createWXAPI(this, Constant.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery before the new result is
        // handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; this activity handles only payment results.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        int errCode = baseResp.errCode;
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ContentValues cv;
                // A non-empty "vip" entry makes this payment a VIP purchase. The local user row
                // gets vip = 1, the VIP dates are fetched again, and the entry is cleared so that
                // a later payment is not taken as VIP too.
                if (!TextUtils.isEmpty(LoginManager.getInstance().getString(WXPayEntryActivity.this, "vip"))) {
                    cv = new ContentValues();
                    cv.put("vip", "1");
                    resolver.updateInfo(cv, LoginManager.getInstance().getUserID(WXPayEntryActivity.this));

                    getPersonalInfo();
                    LoginManager.getInstance().setString(WXPayEntryActivity.this, "vip", "");
                }
                // A mall page opens only when both mall keys are set. Type "2" first asks the
                // server for the order's group, and any other type opens the shopping result page
                // directly with the stored order data and type.
                if (!TextUtils.isEmpty(LoginManager.getInstance().getShopPay(this)) && !TextUtils.isEmpty(LoginManager.getInstance().getShopData(this))) {
                    if (LoginManager.getInstance().getShopType(this).equals("2")) {
                        LodingDialog.getInstance().startLoding(this);
                        Api.orderDetail(LoginManager.getInstance().getShopData(this), new JsonResponseHandler() {
                            @Override
                            public void onSuccess(int i, ApiResponse apiResponse) {
                                LodingDialog.getInstance().stopLoding();
                                // Only a zero code opens the group page; other codes just close
                                // the loading dialog.
                                if (apiResponse.getCode() == 0) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(apiResponse.getData());
                                        Intent intent = new Intent(WXPayEntryActivity.this, GroupPayOkActivity.class);
                                        // optString gives an empty string when the reply has no
                                        // group_id.
                                        intent.putExtra("group_id", jsonObject.optString("group_id"));
                                        startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                LodingDialog.getInstance().stopLoding();
                                ToastUtils.showToast("网络异常");
                            }
                        }, this);
                    } else {
                        Intent intent = new Intent(this, ShoppingPayOkActivity.class);
                        intent.putExtra("order_id", LoginManager.getInstance().getShopData(this));
                        intent.putExtra("order_type", LoginManager.getInstance().getShopType(this));
                        startActivity(intent);
                    }
                }
                // The success toast appears in every ERR_OK case, whether or not a page was
                // opened.
                Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Cancel and error clear the VIP flag, so the next successful payment is not
                // treated as a VIP purchase.
                LoginManager.getInstance().setString(WXPayEntryActivity.this, "vip", "");
                Toast.makeText(this, "支付取消", Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                LoginManager.getInstance().setString(WXPayEntryActivity.this, "vip", "");
                Toast.makeText(this, "支付错误", Toast.LENGTH_LONG).show();
                break;
        }
        // the mall's keys serve this one result only: a later VIP or other payment must not open the mall's page
        LoginManager.getInstance().setShopPay(this, "");
        // Reached for every code, including codes the switch does not list; those keep the VIP
        // entry.
        Log.e("TAG", "errCodes" + errCode);
        // finish runs straight after dispatch; the order-detail request started above completes
        // later and opens its page from its own callback.
        finish();
    }

    /**
     * Refreshes the user's VIP start and end dates from the server, only when a network is
     * connected, and writes them into the local user row.
     */
    private void getPersonalInfo() {
        boolean isConnected = NetWorkUtils.isConnected(this);
        if (isConnected) {
            Api.healthRecord(LoginManager.getInstance().getUserID(this), new JsonResponseHandler() {
                @Override
                public void onSuccess(int state, ApiResponse response) {
                    ContentValues cv;
                    if (response.getCode() == 0) {
                        PersonInfo data = JSON.parseObject(response.getData(), PersonInfo.class);
                        cv = new ContentValues();
                        cv.put("vip_start", data.getVip_start());
                        cv.put("vip_end", data.getVip_end());
                        resolver.updateInfo(cv, LoginManager.getInstance().getUserID(WXPayEntryActivity.this));
                    } else {
                        // A non-zero code shows the server's message and leaves the local dates
                        // unchanged.
                        ToastUtils.showToast(response.getMessage());
                    }
                }

                // Network failures are ignored, and the local row keeps its old dates.
                @Override
                public void onFailure(int i, String s) {

                }
            }, WXPayEntryActivity.this);
        } else {
            ToastUtils.showToast("网络不可用");
        }
    }

}
