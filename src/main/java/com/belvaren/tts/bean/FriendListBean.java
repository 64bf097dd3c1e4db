package com.belvaren.tts.bean;

public class FriendListBean {
	private String id;
	private String phone;
	private String number;
	private String nickname;
	private String friend_nickname;
	private String headsmall;
	private String is_doctor;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFriend_nickname() {
		return friend_nickname;
	}

	public void setFriend_nickname(String friend_nickname) {
		this.friend_nickname = friend_nickname;
	}

	public String getHeadsmall() {
		return headsmall;
	}

	public void setHeadsmall(String headsmall) {
		this.headsmall = headsmall;
	}

	public String getIs_doctor() {
		return is_doctor;
	}

	public void setIs_doctor(String is_doctor) {
		this.is_doctor = is_doctor;
	}
}
