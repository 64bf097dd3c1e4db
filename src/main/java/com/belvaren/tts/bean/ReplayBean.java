package com.belvaren.tts.bean;

/**
 * A reply to a consultation question (Api.replayList): doctor_id "0" for a reply by a user, is_adopt "2" once accepted; img is ';'-joined server paths.
 */
public class ReplayBean {
	private String id;
	private String doctor_id;
	private String headimg;
	private String name;
	private String create_time;
	private String content;
	private String img;
	private String is_adopt;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDoctor_id() {
		return doctor_id;
	}

	public void setDoctor_id(String doctor_id) {
		this.doctor_id = doctor_id;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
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

	public String getIs_adopt() {
		return is_adopt;
	}

	public void setIs_adopt(String is_adopt) {
		this.is_adopt = is_adopt;
	}
}
