package com.belvaren.tts.bean;

/**
 * WeChat pay settings from the server (Api.wxKey).
 */
public class WXBean {
	private String android_apikey;
	private String android_appid;
	private String android_shopkey;
	private String notify;

	public String getAndroid_apikey() {
		return android_apikey;
	}

	public void setAndroid_apikey(String android_apikey) {
		this.android_apikey = android_apikey;
	}

	public String getAndroid_appid() {
		return android_appid;
	}

	public void setAndroid_appid(String android_appid) {
		this.android_appid = android_appid;
	}

	public String getAndroid_shopkey() {
		return android_shopkey;
	}

	public void setAndroid_shopkey(String android_shopkey) {
		this.android_shopkey = android_shopkey;
	}

	public String getNotify() {
		return notify;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}
}
