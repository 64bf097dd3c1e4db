package com.belvaren.tts.bean;

public class GroupDataBean {
	private String id;
	private String group_name;
	private String huanxin_id;
	private String img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getHuanxin_id() {
		return huanxin_id;
	}

	public void setHuanxin_id(String huanxin_id) {
		this.huanxin_id = huanxin_id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
