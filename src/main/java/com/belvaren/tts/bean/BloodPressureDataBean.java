/*
 * Data holder for one blood-pressure record: ids and owner details, high and low pressure, heart
 * rate, creation time and further attributes, all stored as strings behind plain getters and
 * setters with no checks.
 */
package com.belvaren.tts.bean;

public class BloodPressureDataBean {
private String id;
private String phone;
private String high_press;
private String low_press;
private String heart_rate;
private String create_time;
/**
 * Stored as given; nothing here computes yacha from high_press and low_press, so it keeps whatever
 * value was set.
 */
private String yacha;
private String sex;
/**
 * Kept as a string rather than a boolean; no allowed values are enforced.
 */
private String is_sign;
private String illness;
private String name;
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
public String getHigh_press() {
	return high_press;
}
public void setHigh_press(String high_press) {
	this.high_press = high_press;
}
public String getLow_press() {
	return low_press;
}
public void setLow_press(String low_press) {
	this.low_press = low_press;
}

public String getHeart_rate() {
	return heart_rate;
}
public void setHeart_rate(String heart_rate) {
	this.heart_rate = heart_rate;
}
public String getCreate_time() {
	return create_time;
}
public void setCreate_time(String create_time) {
	this.create_time = create_time;
}
public String getYacha() {
	return yacha;
}
public void setYacha(String yacha) {
	this.yacha = yacha;
}

public String getSex() {
	return sex;
}
public void setSex(String sex) {
	this.sex = sex;
}
public String getIs_sign() {
	return is_sign;
}
public void setIs_sign(String is_sign) {
	this.is_sign = is_sign;
}
public String getIllness() {
	return illness;
}
public void setIllness(String illness) {
	this.illness = illness;
}
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}


}
