package com.belvaren.tts.bean;

// 收藏的A lecture video
public class CollectionJBean {

	private Resource resource;

	public Resource getResource() {
		return resource;
	}
	public void setResource(Resource resource) {
		this.resource = resource;
	}

	// The collected video
	public static class Resource {

		private String id;
		private String url;
		private String total;
		private String content;
		private String img;
		private String doctor_id;
		private String doctor_name;
		private String doctor_head;
		private String hospital;
		private String job;

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getTotal() {
			return total;
		}
		public void setTotal(String total) {
			this.total = total;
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
		public String getDoctor_id() {
			return doctor_id;
		}
		public void setDoctor_id(String doctor_id) {
			this.doctor_id = doctor_id;
		}
		public String getDoctor_name() {
			return doctor_name;
		}
		public void setDoctor_name(String doctor_name) {
			this.doctor_name = doctor_name;
		}
		public String getDoctor_head() {
			return doctor_head;
		}
		public void setDoctor_head(String doctor_head) {
			this.doctor_head = doctor_head;
		}
		public String getHospital() {
			return hospital;
		}
		public void setHospital(String hospital) {
			this.hospital = hospital;
		}
		public String getJob() {
			return job;
		}
		public void setJob(String job) {
			this.job = job;
		}
	}
}
