package com.belvaren.tts.bean;

// One ECG of a person's list: time "yyyy-MM-dd HH:mm", heart rate, number of doctors' readings
public class EcgListBean {

	private String id;
	private String time;
	private String heart_rate;
	private String read_num;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getHeart_rate() {
		return heart_rate;
	}
	public void setHeart_rate(String heart_rate) {
		this.heart_rate = heart_rate;
	}
	public String getRead_num() {
		return read_num;
	}
	public void setRead_num(String read_num) {
		this.read_num = read_num;
	}
}
