/*
 * Data holder for one blood-glucose record with fourteen String fields: ids (gid, uid, diet_id),
 * the glucose value, add_date and create_time, time_slot, step, standard, is_share, app_type, img,
 * remarks and phone. Every accessor is a plain read or write with no validation or conversion.
 */
package com.belvaren.tts.bean;

//血糖详情
public class GlucoseBean {

	/**
	 * add_date and create_time are set separately; nothing here keeps them consistent.
	 */
	private String add_date;
	private String app_type;
	private String create_time;
	private String diet_id;
	private String gid;
	/**
	 * Held as text, so a value such as 5.6 must be parsed before comparing, and null or empty
	 * input is stored unchanged.
	 */
	private String glucose;
	private String img;
	private String is_share;
	private String phone;
	private String remarks;
	private String standard;
	private String step;
	/**
	 * Any string passed to setTime_slot is stored; no slot names are checked.
	 */
	private String time_slot;
	private String uid;
	
	public String getAdd_date() {
		return add_date;
	}
	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}
	public String getApp_type() {
		return app_type;
	}
	public void setApp_type(String app_type) {
		this.app_type = app_type;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getDiet_id() {
		return diet_id;
	}
	public void setDiet_id(String diet_id) {
		this.diet_id = diet_id;
	}
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getGlucose() {
		return glucose;
	}
	public void setGlucose(String glucose) {
		this.glucose = glucose;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getIs_share() {
		return is_share;
	}
	public void setIs_share(String is_share) {
		this.is_share = is_share;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getStandard() {
		return standard;
	}
	public void setStandard(String standard) {
		this.standard = standard;
	}
	public String getStep() {
		return step;
	}
	public void setStep(String step) {
		this.step = step;
	}
	public String getTime_slot() {
		return time_slot;
	}
	public void setTime_slot(String time_slot) {
		this.time_slot = time_slot;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	
	

}
