package com.belvaren.tts.bean;

// One blood-pressure reading shown in a circle post
public class TangQuanPressBean {

	private String create_time;
	private String high_press;
	private String low_press;

	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getHigh_press() {
		return high_press;
	}
	public void setHigh_press(String high_press) {
		this.high_press = high_press;
	}
	public String getLow_press() {
		return low_press;
	}
	public void setLow_press(String low_press) {
		this.low_press = low_press;
	}
}
