package com.belvaren.tts.bean;

/**
 * A doctor offered with the VIP membership (Api.vip_doctor).
 */
public class DoctorListBean {
	private String id;
	private String name;
	private String hospital;
	private String img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
