// Stand-in for UMeng share/sign-in (not served): no platform app, so sign-in and share report cancel
// unless a test sets another outcome. Callbacks come on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
	private static final UMShareAPI INSTANCE = new UMShareAPI();
	private static Map<String, String> authResult;
	static boolean shareResult;

	/** For tests: the profile sign-in returns (null = the user cancels). */
	public static void setAuthResult(Map<String, String> profile) {
		authResult = profile;
	}

	/** For tests: whether a share succeeds (false = the user cancels). */
	public static void setShareResult(boolean shared) {
		shareResult = shared;
	}

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		post(platform, 1, null, listener);
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		post(platform, 0, authResult, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		post(platform, 2, authResult, listener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	// action 1 (delete) always completes; 0 (verify) and 2 (profile) complete only with a test profile
	private static void post(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
			final UMAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (action == 1 || data != null) {
					listener.onComplete(platform, action, data);
				} else {
					listener.onCancel(platform, action);
				}
			}
		});
	}
}
