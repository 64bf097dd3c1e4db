package com.belvaren.tts.bean;

// One health record (medicine, lab test or outpatient visit): text, time in epoch seconds, ';'-joined image paths
public class MedicineBean {

	private int id;
	private String content;
	private String img;
	private String create_time;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
