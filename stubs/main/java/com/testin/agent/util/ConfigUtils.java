// Stand-in for the Testin crash-report agent (outside code): upload settings.
package com.testin.agent.util;

import android.content.Context;

public class ConfigUtils {
	/** Milliseconds an upload may take. */
	public static int getTimeout(Context context) {
		return 30000;
	}

	/** 0: send reports at once; 1: only store them. */
	public static int getSendMode(Context context) {
		return 0;
	}
}
