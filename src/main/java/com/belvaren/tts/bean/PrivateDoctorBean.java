package com.belvaren.tts.bean;

/**
 * A private doctor of the user (Api.vip_private_doctor); doctor_type "0" is a doctor, "2" a hospital.
 */
public class PrivateDoctorBean {
	private String id;
	private String name;
	private String phone;
	private String doctor_type;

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDoctor_type() {
		return doctor_type;
	}

	public void setDoctor_type(String doctor_type) {
		this.doctor_type = doctor_type;
	}
}
