package com.belvaren.tts.bean;

public class SendBonusBean {
	private String receive;
	private String type;

	public String getReceive() {
		return receive;
	}

	public void setReceive(String receive) {
		this.receive = receive;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
