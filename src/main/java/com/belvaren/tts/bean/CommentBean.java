package com.belvaren.tts.bean;

// A comment on a circle post
public class CommentBean {

	private String id;
	private String user_id;
	private String headsmall;
	private String nickname;
	private String disease_type;
	private String content;
	private String create_time;
	private String tangbi;
	private String img;
	private String phone;
	private Quote_data quote_data = new Quote_data();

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
	public String getDisease_type() {
		return disease_type;
	}
	public void setDisease_type(String disease_type) {
		this.disease_type = disease_type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getTangbi() {
		return tangbi;
	}
	public void setTangbi(String tangbi) {
		this.tangbi = tangbi;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public Quote_data getQuote_data() {
		return quote_data;
	}
	public void setQuote_data(Quote_data quote_data) {
		this.quote_data = quote_data;
	}

	// The quoted comment; its content is empty when nothing is quoted
	public static class Quote_data {

		private String content;
		private String nickname;

		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
	}
}
