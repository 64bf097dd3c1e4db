/*
 * Binds a new phone number to the logged-in user in two steps. First, sendAuthCode asks the server
 * to send a code to the typed number and starts a 60-second countdown on the code button. Then
 * bindPhone submits the number and the code under the user's ID. On a zero response code, the
 * number returned in the response data goes back to the caller under "moble" with result code 21.
 * The clear button next to the phone field appears after any edit and hides when tapped.
 */
package com.belvaren.tts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.BindPhoneMobileBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.CountDownTimerUtils;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

public class BindNewPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView center_text;
	private Button btn_bind_new_phone;
	private Button bind_code;
	private RelativeLayout region_left;
	private RelativeLayout delete_phone;
	private EditText edit_phone;
	private EditText edit_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_new_phone);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		center_text = (TextView) findViewById(R.id.center_text);
		btn_bind_new_phone = (Button) findViewById(R.id.btn_bind_new_phone);
		bind_code = (Button) findViewById(R.id.bind_code);
		region_left = (RelativeLayout) findViewById(R.id.region_left);
		delete_phone = (RelativeLayout) findViewById(R.id.delete_phone);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_code = (EditText) findViewById(R.id.edit_code);
	}

	private void initData() {
		center_text.setText("绑定手机号");
		// Every change shows the clear button, even one that leaves the field empty; only tapping
		// the button hides it.
		edit_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				delete_phone.setVisibility(View.VISIBLE);
			}
		});
	}

	private void initEvent() {
		region_left.setOnClickListener(this);
		delete_phone.setOnClickListener(this);
		btn_bind_new_phone.setOnClickListener(this);
		bind_code.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.region_left:
			finish();
			break;
		case R.id.delete_phone:
			// setText("") fires afterTextChanged, which makes the button visible again, so hiding
			// it has to come after this line.
			edit_phone.setText("");
			delete_phone.setVisibility(View.INVISIBLE);
			break;
		case R.id.btn_bind_new_phone:
			bindPhone();
			break;
		case R.id.bind_code:
			// The phone is trimmed here, so input that is only spaces counts as empty in
			// sendAuthCode.
			sendAuthCode(bind_code, edit_phone.getText().toString().trim());

			break;
		default:
			break;
		}
	}

	private void bindPhone() {
		// The connection is checked before the dialog starts, so the dialog shows only when a
		// request goes out, and every callback stops it.
		if (NetWorkUtils.isConnected(BindNewPhoneActivity.this)) {
			LodingDialog.getInstance().startLoding(BindNewPhoneActivity.this);

			// Both fields are sent trimmed without any local check, so an empty number or code
			// goes to the server as typed.
			Api.bindNewPhone(LoginManager.getInstance().getUserID(
					BindNewPhoneActivity.this), edit_phone.getText().toString()
					.trim(), edit_code.getText().toString().trim(),
					new JsonResponseHandler() {
						
						@Override
						public void onFailure(int statusCode, String error_msg) {
							LodingDialog.getInstance().stopLoding();
							ToastUtils.showToast("网络异常");
						}

						@Override
						public void onSuccess(int state, ApiResponse apiResponse) {
							if (apiResponse.getCode() == 0) {
								LodingDialog.getInstance().stopLoding();
								ToastUtils.showToast(apiResponse.getMessage());
								// The number passed back comes from the response data, not from
								// the edit field.
								BindPhoneMobileBean mb = JSON.parseObject(
										apiResponse.getData(),
										BindPhoneMobileBean.class);
								Intent intent = new Intent();
								intent.putExtra("moble", mb.getMoble());
								setResult(21, intent);
								finish();

							} else {
								LodingDialog.getInstance().stopLoding();
								ToastUtils.showToast(apiResponse.getMessage());
							}
						}
					}, BindNewPhoneActivity.this);
		} else {
			ToastUtils.showToast("网络异常");
		}
	}

	/**
	 * v is cast to Button, so it must be one. The countdown runs for 60000 ms with 1000 ms ticks
	 * and starts before the code request. It keeps running whatever the request returns.
	 */
	public void sendAuthCode(View v, String phone) {
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showShort(BindNewPhoneActivity.this, "请输入手机号码！");
		} else {
			if (!NetWorkUtils.isConnected(BindNewPhoneActivity.this)) {
				ToastUtils.showShort(BindNewPhoneActivity.this, "请检查网络！");
			} else {
				CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(
						(Button) v, 60000, 1000);
				mCountDownTimerUtils.start();
				Api.getAuthCode(phone, new JsonResponseHandler() {
					@Override
					public void onFailure(int statusCode, String error_msg) {
					}

					@Override
					public void onSuccess(int state, ApiResponse apiResponse) {
						// Only a non-zero code is shown; success and onFailure produce no message.
						if (apiResponse.getCode() != 0) {
							ToastUtils.showShort(BindNewPhoneActivity.this, ""
									+ apiResponse.getMessage());
						}
					}
				}, BindNewPhoneActivity.this);
			}
		}
	}

}
