package com.belvaren.tts.chat.others;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's own chat profile (hxid, fxid, nick, avatar...), as text in its own preferences file.
 */
public class LocalUserInfo {
	private final SharedPreferences preferences;

	private LocalUserInfo(Context context) {
		preferences = context.getSharedPreferences("local_userinfo", Context.MODE_PRIVATE);
	}

	// A fresh wrapper each time, so no stale Context is kept; the preferences themselves are shared.
	public static LocalUserInfo getInstance(Context context) {
		return new LocalUserInfo(context);
	}

	public void setUserInfo(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public String getUserInfo(String key) {
		return preferences.getString(key, "");
	}
}
