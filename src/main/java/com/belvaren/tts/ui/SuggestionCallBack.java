/*
 * Lets the user submit feedback text. Tapping the right title region sends the trimmed text and
 * the user ID to the server. On success it shows a toast, hides the keyboard and closes the
 * screen. Each time the screen comes to the front it records an analytics page view and event and
 * sends a click-statistics request.
 */
package com.belvaren.tts.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SuggestionCallBack extends BaseActivity implements View.OnClickListener {
    private EditText edit_back;
    /**
     * Holds the analytics event attributes. The same key is overwritten on each resume, so the map
     * keeps a single entry.
     */
    private HashMap<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        initTitle();
        initView();
    }

    private void initView() {
        edit_back = (EditText) findViewById(R.id.edit_back);
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.center_text)).setText("意见反馈");
        ((TextView) findViewById(R.id.text_right)).setText("提交");

        findViewById(R.id.region_left).setOnClickListener(this);
        findViewById(R.id.region_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_left:
                finish();
                break;
            case R.id.region_right:
                commit();
                break;
        }
    }

    private void commit() {
        // Trimming means input made only of whitespace counts as empty and is rejected before any
        // network check.
        String answer = edit_back.getText().toString().trim();
        if (TextUtils.isEmpty(answer)) {
            ToastUtils.showShort(this, "请输入反馈意见");
            return;
        }
        if (!NetWorkUtils.isConnected(this)) {
            ToastUtils.showShort(this, "请检查网络");
            return;
        }
        // The loading dialog is stopped in onSuccess, for either code, and in onFailure.
        LodingDialog.getInstance().startLoding(this);
        Api.pushSuggest(LoginManager.getInstance().getUserID(this), answer, new JsonResponseHandler() {

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    ToastUtils.showShort(SuggestionCallBack.this, "提交成功，我们将尽快处理您的意见~");
                    LodingDialog.getInstance().stopLoding();
                    // The keyboard is hidden before finish so it does not stay on screen over the
                    // previous activity.
                    hidesoftInput();
                    finish();
                } else {
                    LodingDialog.getInstance().stopLoding();
                    // Concatenating with an empty string shows "null" instead of throwing when the
                    // server sends no message.
                    ToastUtils.showShort(SuggestionCallBack.this, "" + apiResponse.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                LodingDialog.getInstance().stopLoding();
                ToastUtils.showShort(SuggestionCallBack.this, "" + error_msg);
            }
        }, this);
    }

    private void hidesoftInput() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_back.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen sends one more statistics request.
        dotStatistics();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("意见反馈");
        map.put("type", "意见反馈");
        MobclickAgent.onEvent(this, "mine", map);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("意见反馈");
    }

    //App点击统计
    private void dotStatistics() {
   	 // When offline the statistic is skipped without notice.
   	 if(NetWorkUtils.isConnected(this)){
       Api.dotStatistics(LoginManager.getInstance().getUserID(this),"1","26", new JsonResponseHandler() {
			
			@Override
			public void onSuccess(int state, ApiResponse apiResponse) {
				// The server message is toasted whatever the response code is.
				ToastUtils.showToast(apiResponse.getMessage());
				
			}
			
			@Override
			public void onFailure(int statusCode, String error_msg) {
				
				
			}
		},this);
   	 }
		
	}
}
