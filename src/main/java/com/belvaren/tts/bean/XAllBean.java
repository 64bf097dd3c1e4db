package com.belvaren.tts.bean;

//一次血糖记录：时间（秒）和数值
public class XAllBean {
	private String add_date;
	private String glucose;

	public String getAdd_date() {
		return add_date;
	}

	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}

	public String getGlucose() {
		return glucose;
	}

	public void setGlucose(String glucose) {
		this.glucose = glucose;
	}
}
