package com.belvaren.tts.bean;

/**
 * A consultation question (Api.myZiXun, Api.similarQuestion): img is ';'-joined server paths, create_time epoch seconds, unread the count of unseen replies.
 */
public class MyZiXunBean {
	private String id;
	private String user_id;
	private String headsmall;
	private String nickname;
	private String create_time;
	private String content;
	private String img;
	private String price;
	private String is_solve;
	private String unread;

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

	public String getHeadsmall() {
		return headsmall;
	}

	public void setHeadsmall(String headsmall) {
		this.headsmall = headsmall;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIs_solve() {
		return is_solve;
	}

	public void setIs_solve(String is_solve) {
		this.is_solve = is_solve;
	}

	public String getUnread() {
		return unread;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}
}
