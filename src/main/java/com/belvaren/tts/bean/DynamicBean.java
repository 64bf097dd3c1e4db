package com.belvaren.tts.bean;

import java.util.List;

//控糖笔记动态
public class DynamicBean {
	private String id;
	private String user_id;
	private String name;
	private String headsmall;
	private String content;
	private String img;
	private String create_time;
	private String url;
	private String phone;
	private String number;
	private String type;
	private String is_click;
	private String is_doctor;
	private List<PraiseUserBean> all_click;
	private List<ReplyBean> all_reply;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadsmall() {
		return headsmall;
	}

	public void setHeadsmall(String headsmall) {
		this.headsmall = headsmall;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIs_click() {
		return is_click;
	}

	public void setIs_click(String is_click) {
		this.is_click = is_click;
	}

	public String getIs_doctor() {
		return is_doctor;
	}

	public void setIs_doctor(String is_doctor) {
		this.is_doctor = is_doctor;
	}

	public List<PraiseUserBean> getAll_click() {
		return all_click;
	}

	public void setAll_click(List<PraiseUserBean> all_click) {
		this.all_click = all_click;
	}

	public List<ReplyBean> getAll_reply() {
		return all_reply;
	}

	public void setAll_reply(List<ReplyBean> all_reply) {
		this.all_reply = all_reply;
	}
}
