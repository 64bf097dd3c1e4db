package com.belvaren.tts.share_login;

/**
 * Weibo profile from the UMeng sign-in profile map.
 */
public class SinaInfo {
	private String id;
	private String screen_name;
	private String avatar_hd;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public String getAvatar_hd() {
		return avatar_hd;
	}

	public void setAvatar_hd(String avatar_hd) {
		this.avatar_hd = avatar_hd;
	}
}
