package com.belvaren.tts.bean;

import java.util.List;

// One ECG in detail: image, heart rate, owner's nickname and the doctors' readings
public class EcgDetailBean {

	private String id;
	private String nickname;
	private String imgs;
	private String heart_rate;
	private String read_num;
	private List<EcgDetailReadBean> read_data;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getImgs() {
		return imgs;
	}
	public void setImgs(String imgs) {
		this.imgs = imgs;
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
	public List<EcgDetailReadBean> getRead_data() {
		return read_data;
	}
	public void setRead_data(List<EcgDetailReadBean> read_data) {
		this.read_data = read_data;
	}
}
