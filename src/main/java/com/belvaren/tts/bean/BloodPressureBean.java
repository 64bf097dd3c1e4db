/*
 * Data holder for a blood-pressure summary: maximum, minimum and average of the high readings and
 * of the low readings, a count, and the list of individual BloodPressureDataBean records. Every
 * value is a String read and written through plain accessors, so callers must parse before any
 * arithmetic.
 */
package com.belvaren.tts.bean;

import java.util.List;

public class BloodPressureBean {
private String high_press_max;
private String high_press_min;
private String high_press_avg;
private String low_press_max;
private String low_press_min;
private String low_press_avg;
/**
 * Set independently of press_data; nothing here derives it from the list size, so the two can
 * differ.
 */
private String press_count;
/**
 * Starts null and stays null until setPress_data is called; no empty list is created.
 */
private List<BloodPressureDataBean> press_data;
public String getHigh_press_max() {
	return high_press_max;
}
public void setHigh_press_max(String high_press_max) {
	this.high_press_max = high_press_max;
}
public String getHigh_press_min() {
	return high_press_min;
}
public void setHigh_press_min(String high_press_min) {
	this.high_press_min = high_press_min;
}

public String getHigh_press_avg() {
	return high_press_avg;
}
public void setHigh_press_avg(String high_press_avg) {
	this.high_press_avg = high_press_avg;
}
public String getLow_press_max() {
	return low_press_max;
}
public void setLow_press_max(String low_press_max) {
	this.low_press_max = low_press_max;
}
public String getLow_press_min() {
	return low_press_min;
}
public void setLow_press_min(String low_press_min) {
	this.low_press_min = low_press_min;
}
public String getLow_press_avg() {
	return low_press_avg;
}
public void setLow_press_avg(String low_press_avg) {
	this.low_press_avg = low_press_avg;
}

public String getPress_count() {
	return press_count;
}
public void setPress_count(String press_count) {
	this.press_count = press_count;
}
public List<BloodPressureDataBean> getPress_data() {
	return press_data;
}
public void setPress_data(List<BloodPressureDataBean> press_data) {
	this.press_data = press_data;
}


}
