// Stand-in for the Testin crash-report agent (outside code): connectivity and the report server's address.
// The system property tts.backend points the reports at this machine, as it does the app's own requests.
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String buildUrl(String path) {
		return System.getProperty("tts.backend", "http://crash-report.example") + path;
	}
}
