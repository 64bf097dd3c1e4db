/*
 * Handles cash withdrawal from the user's wallet, either of a typed amount or of the whole
 * balance. getCash checks the amount and posts it through Api.getCash, while getAllCash first
 * fetches the wallet field and then withdraws exactly that value. Both paths end in getCashAction,
 * which stores the returned balance in the local profile, passes it to the registered
 * MoneyChangedListener and closes the progress dialog. Server error codes and transport failures
 * dismiss the dialog and show a toast.
 */
package com.belvaren.tts.presenter;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCash extends Presenter {


    /**
     * Must be set through setMoneyIsChangedListener before any withdrawal succeeds, because
     * getCashAction calls it without a check.
     */
    private MoneyChangedListener listener;
    private ProgressDialog progressDialog;

    public GetCash(Context context) {
        super(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在加载....");
    }

    /**
     * Two chained requests: this one reads the balance, and handleCash then sends the withdrawal,
     * with the dialog kept up across both.
     */
    public void getAllCash() {
        if (!NetWorkUtils.isConnected(context)) {
            ToastUtils.showShort(context, "请检查网络！");
        } else {
            progressDialog.show();
            Api.getOneInfo(LoginManager.getInstance().getUserID(context), "wallet", new JsonResponseHandler() {
                @Override
                public void onSuccess(int i, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        handleCash(apiResponse.getData());
                    } else {
                        progressDialog.dismiss();
                        ToastUtils.showShort(context, apiResponse.getMessage());
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    progressDialog.dismiss();
                    ToastUtils.showShort(context, "请检查网络！");
                }
            }, context);
        }
    }

    private void handleCash(String json) {
        try {
            String wallet = new JSONObject(json).optString("wallet");
            // optString never returns null, so a missing "wallet" key arrives as "" and is
            // rejected here before parseDouble.
            if (TextUtils.isEmpty(wallet)) {
                progressDialog.dismiss();
                ToastUtils.showShort(context, "获取账户余额错误或账户为空！");
            } else {
                Double w = Double.parseDouble(wallet);
                // A zero balance passes this check and is sent as a withdrawal of 0.0.
                if (w < 0) {
                    progressDialog.dismiss();
                    ToastUtils.showShort(context, "获取账户余额错误或账户为空！");
                } else {
                    // The amount goes out as the Double's string form, so a wallet of "12" is sent
                    // as "12.0" and "12.50" as "12.5".
                    Api.getCash(LoginManager.getInstance().getUserID(context), "" + w, new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int i, ApiResponse apiResponse) {
                            if (apiResponse.getCode() == 0) {
                                getCashAction(apiResponse.getData());
                            } else {
                                progressDialog.dismiss();
                                ToastUtils.showShort(context, apiResponse.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            progressDialog.dismiss();
                            ToastUtils.showShort(context, "请检查网络！");
                        }
                    }, context);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getCashAction(String json) {
        try {
            // The response carries the balance after the withdrawal; optString never returns null,
            // so the check below always passes and a missing key stores "".
            String v = new JSONObject(json).optString("wallet");
            if (v != null) {
                ContentValues values = new ContentValues();
                values.put("wallet", v);
                resolver.updateInfo(values, LoginManager.getInstance().getUserID(context));
                // Hands the same stored balance string to the screen before the success toast.
                listener.monetIsChanged(v);
                ToastUtils.showShort(context, "亲~提现成功，金额会在5个工作日内到账");
                progressDialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Input is checked before the dialog is shown, so rejected input gives only a toast; an
     * accepted amount string is sent unchanged.
     */
    public void getCash(String money) {
        if (!NetWorkUtils.isConnected(context)) {
            ToastUtils.showShort(context, "请检查网络！");
        } else {
            if (TextUtils.isEmpty(money)) {
                ToastUtils.showShort(context, "亲~请输入提现金额！");
            } else {
                if (!isNumber(money)) {
                    ToastUtils.showShort(context, "亲~请输入正确的金额数~！");
                    return;
                } else {
                    progressDialog.show();
                    Api.getCash(LoginManager.getInstance().getUserID(context), money, new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int i, ApiResponse apiResponse) {
                            if (apiResponse.getCode() == 0) {
                                getCashAction(apiResponse.getData());
                            } else {
                                progressDialog.dismiss();
                                ToastUtils.showShort(context, apiResponse.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            progressDialog.dismiss();
                            ToastUtils.showShort(context, "请检查网络！");
                        }
                    }, context);
                }
            }
        }
    }

    /**
     * Accepts only digit strings with no leading zero: "100" passes, "05" fails on its first
     * character and "1.5" fails at the dot. An empty string returns true, which getCash rules out
     * with its isEmpty check first.
     */
    protected boolean isNumber(String string) {
        char c;
        boolean flag = false;
        for (int j = 0; j < string.length(); j++) {
            c = string.charAt(j);
            // Tested on every pass but decisive only on the first, where flag is still false, so
            // any leading 0, including "0" itself, is rejected.
            if (string.charAt(0) == '0') {
                return flag;
            } else if (Character.isDigit(c)) {
                flag = true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Receives the new balance after a successful withdrawal.
     */
    public interface MoneyChangedListener {
        void monetIsChanged(String money);
    }

    public void setMoneyIsChangedListener(MoneyChangedListener l) {
        listener = l;
    }
}
