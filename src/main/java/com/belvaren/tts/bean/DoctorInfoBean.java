package com.belvaren.tts.bean;

/**
 * A doctor's profile and consultation terms (Api.doctorInfo); phone is the doctor's chat id.
 */
public class DoctorInfoBean {
	private String img;
	private String name;
	private String hospital;
	private String consulting_price;
	private String consulting_response;
	private String phone;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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

	public String getConsulting_price() {
		return consulting_price;
	}

	public void setConsulting_price(String consulting_price) {
		this.consulting_price = consulting_price;
	}

	public String getConsulting_response() {
		return consulting_response;
	}

	public void setConsulting_response(String consulting_response) {
		this.consulting_response = consulting_response;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
