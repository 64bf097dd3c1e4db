package com.belvaren.tts.share_login;

/**
 * WeChat profile from the UMeng sign-in profile map: the QQ fields plus unionid.
 */
public class WeixinInfo extends QQInfo {
	private String unionid;

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}
}
