/*
 * Static helpers that build requests on the application's shared MyOkHttp client, tag them with
 * the caller's context and queue them asynchronously, with results going to a JsonResponseHandler.
 * The get, post and upLoad variants that take a params map first add a server_sign entry: the
 * current Unix time in seconds plus an offset parsed from LoginManager's interface key, placed
 * between two fixed strings and AES-encrypted with the key and IV from Constant. The get and put
 * overloads without a map send no signature and no parameters.
 */
package com.belvaren.tts.api;

import android.content.Context;

import com.belvaren.tts.TTSApplication;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.AesEncryptionUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.File;
import java.util.Map;

public class ApiHttpClient {

	public static final String API_URL = "http://api.tts.example";
	public static final String API_PIC = "http://api.tts.example";
	public static final String API_VIDEO = "http://api.tts.example";
	public static final String API_PICS = "http://api.tts.example";

	public static void get(String partUrl, Map<String,String>params, JsonResponseHandler
			handler,Context context){
		// Long.parseLong throws NumberFormatException if the stored key is not numeric, so no
		// request is queued; e.g. time 1000 with key 30 gives 1030, and the text zhuo1030ran is
		// encrypted.
		Long time = System.currentTimeMillis()/1000 + Long.parseLong(LoginManager
				.getInstance().getInterfaceKey(TTSApplication.getInstance()));
		String interface_singl = AesEncryptionUtil.encrypt("zhuo"+time+"ran", Constant
				.INTERFACEKEY2,Constant.INTERFACEIV);
		// The caller's map is changed in place; a null map throws NullPointerException here.
		params.put("server_sign",interface_singl);
		TTSApplication.getInstance().getMyOkHttp().get()
				.url(partUrl)
				.params(params)
				.tag(context)
				.enqueue(handler);
	}

	public static void get(String partUrl, JsonResponseHandler
			handler,Context context){
		TTSApplication.getInstance().getMyOkHttp().get()
				.url(partUrl)
				.tag(context)
				.enqueue(handler);
	}

	public static void put(String partUrl, JsonResponseHandler
			handler,Context context){
		TTSApplication.getInstance().getMyOkHttp().put()
				.url(partUrl)
				.tag(context)
				.enqueue(handler);
	}

	public static void post(String partUrl, Map<String,String>params, JsonResponseHandler
			handler,Context context){
		Long time = System.currentTimeMillis()/1000 + Long.parseLong(LoginManager
				.getInstance().getInterfaceKey(TTSApplication.getInstance()));
		String interface_singl = AesEncryptionUtil.encrypt("zhuo"+time+"ran", Constant
				.INTERFACEKEY2,Constant.INTERFACEIV);
		params.put("server_sign",interface_singl);
		TTSApplication.getInstance().getMyOkHttp().post()
				.url(partUrl)
				.params(params)
				.tag(context)
				.enqueue(handler);
	}

	public static void upLoad(String partUrl, Map<String,String>params,Map<String,File>file, JsonResponseHandler
			handler,Context context){
		Long time = System.currentTimeMillis()/1000 + Long.parseLong(LoginManager
				.getInstance().getInterfaceKey(TTSApplication.getInstance()));
		String interface_singl = AesEncryptionUtil.encrypt("zhuo"+time+"ran", Constant
				.INTERFACEKEY2,Constant.INTERFACEIV);
		params.put("server_sign",interface_singl);
		TTSApplication.getInstance().getMyOkHttp().upload()
				.url(partUrl)
				.params(params)
				.files(file)
				.tag(context)
				.enqueue(handler);
	}

}
