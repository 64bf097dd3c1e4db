// Stand-in for the yixia camera log helper (not served): writes to android.util.Log.
package com.yixia.camera.util;

public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
