/*
 * Requests a step reward for the logged-in user behind a loading dialog and shows the server's
 * message centered.
 */
package com.belvaren.tts.ui;

import android.os.Bundle;

import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

public class StepsJiangLiActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiangli);
        LodingDialog.getInstance().startLoding(this);
        // Any server reply stops the loading dialog, shows its message and closes the screen. A
        // failed request shows the error but leaves the screen open.
        Api.getJiangLi(LoginManager.getInstance().getUserID(this), new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, String error_msg) {
                LodingDialog.getInstance().stopLoding();
                ToastUtils.showCustomCenter(StepsJiangLiActivity.this, error_msg, null);

            }

            @Override
            public void onSuccess(int statusCode, ApiResponse response) {
                if (response.getCode() == 0) {
                    ToastUtils.showCustomCenter(StepsJiangLiActivity.this, response.getMessage(), null);
                }else{
                    ToastUtils.showCustomCenter(StepsJiangLiActivity.this, response.getMessage(), null);
                }
                LodingDialog.getInstance().stopLoding();
                // Closing happens here for every response code.
                finish();
            }
        }, StepsJiangLiActivity.this);
    }
}
