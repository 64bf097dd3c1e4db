/*
 * Runs the phone-and-SMS-code login. sendAuthCode requests a code and starts a 60-second countdown
 * on the tapped view, and login sends phone, code and the stored location through LoginModel. On
 * success, the returned profile is parsed, its id is saved as the current user and the profile is
 * cached through InfoResolver. settingLogin then marks the session as logged in, calls
 * firstSetting when is_exist is not "1", and finishes LoginAllActivity.
 */
package com.belvaren.tts.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.model.LoginModel;
import com.belvaren.tts.provider.databaselistener.OperationListener;
import com.belvaren.tts.utils.CountDownTimerUtils;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.welcome.LoginAllActivity;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

public class LoginPresenter extends Presenter {
    private static final String TAG = "LoginPresenter.class";
    private LoginModel loginModel;
    /**
     * Shadows the inherited context; both refer to the same object.
     */
    private Context context;
    /**
     * Dismissed in settingLogin but never shown by this class.
     */
    private ProgressDialog dialog;

    public LoginPresenter(Context context) {
        super(context);
        this.context = context;
        loginModel = new LoginModel(context);
        dialog = new ProgressDialog(context);
    }


    /**
     * Sends the phone login with the last stored location. On success the profile is stored and
     * settingLogin finishes the login; an error code only shows the server's message.
     */
    public void login(String phone, String authCode) {
        // lat and lon are read from LoginManager's stored strings at call time, so the request
        // uses whatever location was saved last.
        loginModel.login(phone, authCode, LoginManager.getInstance().getString(context, "lat"),
                LoginManager.getInstance().getString(context, "lon"), new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int i, ApiResponse apiResponse) {
                        if (apiResponse.getCode() != 0) {
                            ToastUtils.showShort(context, "" + apiResponse.getMessage());
                            return;
                        }
                        // fastjson maps the data JSON onto PersonInfo, and its id becomes the
                        // current user id before the profile is cached.
                        final PersonInfo po = JSON.parseObject(apiResponse.getData(), PersonInfo.class);
                        LoginManager.getInstance().setUserID(context, po.getId());
                        // settingLogin runs only from this listener, after the cache operation
                        // reports its URI.
                        resolver.cashPersonInfo(po, new OperationListener<Uri>() {
                            @Override
                            public void onOperationListener(Uri uri) {
                                settingLogin(uri, po);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        ToastUtils.showShort(context, "网络异常");
                    }
                });
    }

    private void settingLogin(Uri uri, PersonInfo po) {
        // A null URI is logged as an already logged-in user, and the login still goes on.
        if (uri == null) {
            Log.i(TAG, "用户已登录！");
        }
        dialog.dismiss();
        LoginManager.getInstance().login(context);
        // Only the exact string "1" counts; any other value, including null, leads to
        // firstSetting.
        if (!"1".equals(po.getIs_exist())) {
            LoginManager.getInstance().firstSetting(context);
            ToastUtils.showShort(context, "登录成功！");
        } else {
            ToastUtils.showShort(context, "注册成功！");
        }
        destroyActivity();
    }

    private void destroyActivity() {
        if (context instanceof LoginAllActivity) {
            ((LoginAllActivity) context).finish();
        }
    }

    //获取验证码
    public void sendAuthCode(View v, String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(context, "请输入手机号码！");
        } else {
            if (!NetWorkUtils.isConnected(context)) {
                ToastUtils.showShort(context, "请检查网络！");
            } else {
                // When v is not a TextView, no countdown starts and no code is requested.
                if (v instanceof TextView) {
                    // 60000 ms counting down in 1000 ms ticks, started before the request, so the
                    // view counts down even if sending fails.
                    CountDownTimerUtils timer = new CountDownTimerUtils((TextView) v, 60000, 1000);
                    timer.start();
                    Api.getAuthCode(phone, new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int i, ApiResponse apiResponse) {
                            // Only error codes reported by the server are shown; transport
                            // failures produce no message.
                            if (apiResponse.getCode() != 0) {
                                ToastUtils.showShort(context, "" + apiResponse.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int i, String s) {

                        }
                    }, context);
                }
            }
        }

    }
}
