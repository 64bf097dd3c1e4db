/*
 * Saves the user's Alipay payout account. confirm checks that account and name are filled in, then
 * posts them with Api.pushAccount. handleJson accepts the server's reply only when both alipay
 * fields come back non-empty, writes them to the local profile and to LoginManager, and closes
 * ChangeALPayActivity. Server error codes and transport failures dismiss the progress dialog and
 * show a toast.
 */
package com.belvaren.tts.presenter;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.ChangeALPayActivity;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager extends Presenter {
    private ProgressDialog dialog;
    public static final String ALI_ACCOUNT = "ali_account";
    public static final String ALI_NAME = "ali_name";

    public PayManager(Context context) {
        super(context);
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在提交...");
    }

    public void confirm(String account, String name) {
        // Account is checked before name, so with both empty only the account prompt appears.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort(context, "请输入账号");
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(context, "请输入姓名");
        } else {
            dialog.show();
            Api.pushAccount(LoginManager.getInstance().getUserID(context), account, name, new JsonResponseHandler() {
                @Override
                public void onSuccess(int i, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        handleJson(apiResponse.getData());
                    } else {
                        dialog.dismiss();
                        ToastUtils.showShort(context, "请输入姓名");
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    dialog.dismiss();
                    ToastUtils.showShort(context, "提交失败，请重新提交！");

                }
            }, context);
        }
    }

    private void handleJson(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            String account = jo.optString("alipay_account");
            String name = jo.optString("alipay_name");
            // optString returns "" for missing keys, so this one check covers absent and empty
            // fields alike.
            if ("".equals(account) || "".equals(name)) {
                dialog.dismiss();
                ToastUtils.showShort(context, "提交失败，请重新提交！");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("alipay_account", account);
            values.put("alipay_name", name);
            // The same pair goes to the provider row and to LoginManager, keeping both stores in
            // step.
            resolver.updateInfo(values, LoginManager.getInstance().getUserID(context));
            LoginManager.getInstance().setAccount(context, account, name);
            dialog.dismiss();
            // Finishes the screen only when it is the host context.
            if (context instanceof ChangeALPayActivity) {
                ((ChangeALPayActivity) context).finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
