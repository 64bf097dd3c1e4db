package com.belvaren.tts.bean;

import java.util.List;

// A collected circle post
public class CollectionTBean {

	private String create_time;
	private Resource resource;

	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public Resource getResource() {
		return resource;
	}
	public void setResource(Resource resource) {
		this.resource = resource;
	}

	// The collected post; images are comma-joined
	public static class Resource {

		private String id;
		private String user_id;
		private String type;
		private String headsmall;
		private String nickname;
		private String disease_type;
		private String content;
		private String phone;
		private String tangbi;
		private String see;
		private String comment_num;
		private String images;
		private String video;
		private String video_img;
		private String if_vote;
		private String user_vote_id;
		private String vote;
		private List<XAllBean> glucose;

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
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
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
		public String getPhone() {
			return phone;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		public String getTangbi() {
			return tangbi;
		}
		public void setTangbi(String tangbi) {
			this.tangbi = tangbi;
		}
		public String getSee() {
			return see;
		}
		public void setSee(String see) {
			this.see = see;
		}
		public String getComment_num() {
			return comment_num;
		}
		public void setComment_num(String comment_num) {
			this.comment_num = comment_num;
		}
		public String getImages() {
			return images;
		}
		public void setImages(String images) {
			this.images = images;
		}
		public String getVideo() {
			return video;
		}
		public void setVideo(String video) {
			this.video = video;
		}
		public String getVideo_img() {
			return video_img;
		}
		public void setVideo_img(String video_img) {
			this.video_img = video_img;
		}
		public String getIf_vote() {
			return if_vote;
		}
		public void setIf_vote(String if_vote) {
			this.if_vote = if_vote;
		}
		public String getUser_vote_id() {
			return user_vote_id;
		}
		public void setUser_vote_id(String user_vote_id) {
			this.user_vote_id = user_vote_id;
		}
		public String getVote() {
			return vote;
		}
		public void setVote(String vote) {
			this.vote = vote;
		}
		public List<XAllBean> getGlucose() {
			return glucose;
		}
		public void setGlucose(List<XAllBean> glucose) {
			this.glucose = glucose;
		}
	}
}
