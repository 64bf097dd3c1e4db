package com.belvaren.tts.bean;

public class OpenBonusInfot2Bean {
	private String receive_id;
	private String receive_value;
	private String receive_time;
	private String nickname;
	private String headsmall;

	public String getReceive_id() {
		return receive_id;
	}

	public void setReceive_id(String receive_id) {
		this.receive_id = receive_id;
	}

	public String getReceive_value() {
		return receive_value;
	}

	public void setReceive_value(String receive_value) {
		this.receive_value = receive_value;
	}

	public String getReceive_time() {
		return receive_time;
	}

	public void setReceive_time(String receive_time) {
		this.receive_time = receive_time;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadsmall() {
		return headsmall;
	}

	public void setHeadsmall(String headsmall) {
		this.headsmall = headsmall;
	}
}
