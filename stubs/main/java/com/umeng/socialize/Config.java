// Stand-in for UMeng share/sign-in config (not served).
package com.umeng.socialize;

public class Config {
	public static boolean dialogSwitch;
}
