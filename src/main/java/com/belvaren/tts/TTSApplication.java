package com.belvaren.tts;

import android.app.Application;

import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.LoginManager;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import okhttp3.OkHttpClient;

/**
 * The application: holds the HTTP client and takes the server time offset that signs every request.
 */
public class TTSApplication extends Application {

	private static TTSApplication instance;
	private MyOkHttp myOkHttp;

	public static TTSApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		myOkHttp = new MyOkHttp(new OkHttpClient());
		syncServerTime();
	}

	/**
	 * Stores server time minus local time, in seconds, as the interface key; until the server
	 * answers, requests are signed with no offset.
	 */
	private void syncServerTime() {
		if (LoginManager.getInstance().getInterfaceKey(this).isEmpty()) {
			LoginManager.getInstance().setInterfaceKey(this, "0");
		}
		Api.getServiceEX(new JsonResponseHandler() {
			@Override
			public void onSuccess(int statusCode, ApiResponse response) {
				if (response.getCode() == 0) {
					long offset = Long.parseLong(response.getData().trim()) - System.currentTimeMillis() / 1000;
					LoginManager.getInstance().setInterfaceKey(TTSApplication.this, String.valueOf(offset));
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
			}
		}, this);
	}

	public MyOkHttp getMyOkHttp() {
		return myOkHttp;
	}
}
