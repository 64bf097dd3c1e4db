// Stand-in for the Testin crash-report agent (outside code): network type, stack traces and the session start.
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.crash.AgentState;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AgentUtils {
	private static long startTime = System.currentTimeMillis();

	public static boolean isWifi() {
		if (AgentState.context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) AgentState.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Null starts the clock now. */
	public static void setStartTime(Long time) {
		startTime = time == null ? System.currentTimeMillis() : time;
	}

	public static long getStartTime() {
		return startTime;
	}

	public static String getStackTrace(Throwable t) {
		StringWriter out = new StringWriter();
		t.printStackTrace(new PrintWriter(out));
		return out.toString();
	}
}
