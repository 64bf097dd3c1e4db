package com.belvaren.tts.bean;

/**
 * A question found by search: img is ';'-joined server paths.
 */
public class QuestionBean {
	private String img;
	private String content;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
