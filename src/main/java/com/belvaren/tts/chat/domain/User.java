package com.belvaren.tts.chat.domain;

/**
 * A chat contact: username is the chat id (the phone), header the index letter used to sort the list.
 */
public class User {
	private String username;
	private String nick;
	private String header;
	private String avatar;
	private String fxid;
	private String beizhu;
	private String region;
	private String tel;
	private String sex;
	private String sign;
	private String is_doctor;
	private int unreadMsgCount;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getFxid() {
		return fxid;
	}

	public void setFxid(String fxid) {
		this.fxid = fxid;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setIs_doctor(String is_doctor) {
		this.is_doctor = is_doctor;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}
}
