package com.belvaren.tts.bean;

public class HosInforBean {
	private String id;
	private String phone;
	private String name;
	private String img;
	private String number;
	private String hospital;
	private String job;
	private String department;
	private String record_counts;
	private String physicals_counts;
	private String tangbi;
	private String friend_counts;
	private String birth;
	private String sex;
	private String verify;
	private String is_friend;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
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

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getRecord_counts() {
		return record_counts;
	}

	public void setRecord_counts(String record_counts) {
		this.record_counts = record_counts;
	}

	public String getPhysicals_counts() {
		return physicals_counts;
	}

	public void setPhysicals_counts(String physicals_counts) {
		this.physicals_counts = physicals_counts;
	}

	public String getTangbi() {
		return tangbi;
	}

	public void setTangbi(String tangbi) {
		this.tangbi = tangbi;
	}

	public String getFriend_counts() {
		return friend_counts;
	}

	public void setFriend_counts(String friend_counts) {
		this.friend_counts = friend_counts;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public String getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
	}
}
