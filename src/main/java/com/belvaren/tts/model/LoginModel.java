/*
 * Thin model for login: it logs the phone number, then forwards phone, auth code, latitude,
 * longitude and the response handler to Api.login with the stored context.
 */
package com.belvaren.tts.model;

import android.content.Context;
import android.util.Log;

import com.belvaren.tts.api.Api;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

public class LoginModel extends Model {
	private Context context;
	private final static String TAG = "LoginModel.class";

	public LoginModel(Context context) {
		super(context);
		this.context = context;
	}

	public void login(String phone, String authCode,String lat,String lon, JsonResponseHandler hander) {
		Log.i(TAG,"Being login!" +"phone="+phone);
		Api.login(phone,authCode,lat,lon,hander,context);
	}

}
