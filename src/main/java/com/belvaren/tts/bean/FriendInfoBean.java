package com.belvaren.tts.bean;

public class FriendInfoBean {
	private String headsmall;

	public String getHeadsmall() {
		return headsmall;
	}

	public void setHeadsmall(String headsmall) {
		this.headsmall = headsmall;
	}
}
