// Stand-in for the Testin crash-report agent (outside code): the agent's context and settings, set when the app installs it.
package com.testin.agent.crash;

import android.content.Context;

public class AgentState {
	public static Context context;
	public static final Config config = new Config();

	public static class Config {
		private boolean reportOnlyWifi;

		public boolean isReportOnlyWifi() {
			return reportOnlyWifi;
		}
	}
}
