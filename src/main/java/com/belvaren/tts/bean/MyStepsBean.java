/*
 * Data holder for one row of readings with thirty String fields: time, day and date, then nine
 * slot values named lingchen, zaocanqian, zaocanhou, wucanqian, wucanhou, wancanqian, wancanhou,
 * shuiqan and suiji, and for each slot a _step field and a _stan field with the same prefix.
 * XueTangBean, used by the table adapter, exposes getters with the same slot names, including the
 * getShuiqan spelling. Each field is set on its own, so a slot can carry a value with no _step or
 * _stan, or the reverse.
 */
package com.belvaren.tts.bean;

public class MyStepsBean {
	private String time;
	/**
	 * day, date and time are independent strings; no accessor derives one from another, so setting
	 * date leaves day unchanged.
	 */
	private String day;
	private String date;
	private String wucanhou;
	private String zaocanqian;
	private String wancanhou;
	private String lingchen;
	private String zaocanhou;
	private String wucanqian;
	private String wancanqian;
	/**
	 * Spelled shuiqan in the field, getter, setter and the matching _step and _stan names, so
	 * anything that maps by name must use this spelling.
	 */
	private String shuiqan;
	private String suiji;

	/**
	 * The _step block lists wucanhou before wucanqian, unlike the value block; order has no effect
	 * since each field is reached only through its own accessor.
	 */
	private String lingchen_step;
	private String zaocanqian_step;
	private String zaocanhou_step;
	private String wucanhou_step;
	private String wucanqian_step;
	private String wancanqian_step;
	private String wancanhou_step;
	private String shuiqan_step;
	private String suiji_step;
	/**
	 * _stan fields repeat the nine slot prefixes and carry no link to the matching value or _step
	 * field.
	 */
	private String lingchen_stan;
	private String zaocanqian_stan;
	private String zaocanhou_stan;
	private String wucanhou_stan;
	private String wucanqian_stan;
	private String wancanqian_stan;
	private String wancanhou_stan;
	private String shuiqan_stan;
	private String suiji_stan;

	/**
	 * Accessors below are plain reads and writes with no null or format checks; setDay(null)
	 * stores null and getDay then returns null.
	 */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWucanhou() {
		return wucanhou;
	}

	public void setWucanhou(String wucanhou) {
		this.wucanhou = wucanhou;
	}

	public String getZaocanqian() {
		return zaocanqian;
	}

	public void setZaocanqian(String zaocanqian) {
		this.zaocanqian = zaocanqian;
	}

	public String getWancanhou() {
		return wancanhou;
	}

	public void setWancanhou(String wancanhou) {
		this.wancanhou = wancanhou;
	}

	public String getLingchen() {
		return lingchen;
	}

	public void setLingchen(String lingchen) {
		this.lingchen = lingchen;
	}

	public String getZaocanhou() {
		return zaocanhou;
	}

	public void setZaocanhou(String zaocanhou) {
		this.zaocanhou = zaocanhou;
	}

	public String getWucanqian() {
		return wucanqian;
	}

	public void setWucanqian(String wucanqian) {
		this.wucanqian = wucanqian;
	}

	public String getWancanqian() {
		return wancanqian;
	}

	public void setWancanqian(String wancanqian) {
		this.wancanqian = wancanqian;
	}

	public String getShuiqan() {
		return shuiqan;
	}

	public void setShuiqan(String shuiqan) {
		this.shuiqan = shuiqan;
	}

	/**
	 * suiji is the last of the nine slot values and, like the others, has no default.
	 */
	public String getSuiji() {
		return suiji;
	}

	public void setSuiji(String suiji) {
		this.suiji = suiji;
	}

	/**
	 * From here each slot's _step field has one getter and one setter in the same plain style.
	 */
	public String getLingchen_step() {
		return lingchen_step;
	}

	public void setLingchen_step(String lingchen_step) {
		this.lingchen_step = lingchen_step;
	}

	public String getZaocanqian_step() {
		return zaocanqian_step;
	}

	public void setZaocanqian_step(String zaocanqian_step) {
		this.zaocanqian_step = zaocanqian_step;
	}

	public String getZaocanhou_step() {
		return zaocanhou_step;
	}

	public void setZaocanhou_step(String zaocanhou_step) {
		this.zaocanhou_step = zaocanhou_step;
	}

	public String getWucanqian_step() {
		return wucanqian_step;
	}

	public void setWucanqian_step(String wucanqian_step) {
		this.wucanqian_step = wucanqian_step;
	}

	public String getWucanhou_step() {
		return wucanhou_step;
	}

	public void setWucanhou_step(String wucanhou_step) {
		this.wucanhou_step = wucanhou_step;
	}

	public String getWancanqian_step() {
		return wancanqian_step;
	}

	public void setWancanqian_step(String wancanqian_step) {
		this.wancanqian_step = wancanqian_step;
	}

	public String getWancanhou_step() {
		return wancanhou_step;
	}

	public void setWancanhou_step(String wancanhou_step) {
		this.wancanhou_step = wancanhou_step;
	}

	public String getShuiqan_step() {
		return shuiqan_step;
	}

	public void setShuiqan_step(String shuiqan_step) {
		this.shuiqan_step = shuiqan_step;
	}

	public String getSuiji_step() {
		return suiji_step;
	}

	public void setSuiji_step(String suiji_step) {
		this.suiji_step = suiji_step;
	}

	/**
	 * The same pattern repeats for the nine _stan fields.
	 */
	public String getLingchen_stan() {
		return lingchen_stan;
	}

	public void setLingchen_stan(String lingchen_stan) {
		this.lingchen_stan = lingchen_stan;
	}

	public String getZaocanqian_stan() {
		return zaocanqian_stan;
	}

	public void setZaocanqian_stan(String zaocanqian_stan) {
		this.zaocanqian_stan = zaocanqian_stan;
	}

	public String getZaocanhou_stan() {
		return zaocanhou_stan;
	}

	public void setZaocanhou_stan(String zaocanhou_stan) {
		this.zaocanhou_stan = zaocanhou_stan;
	}

	public String getWucanqian_stan() {
		return wucanqian_stan;
	}

	public void setWucanqian_stan(String wucanqian_stan) {
		this.wucanqian_stan = wucanqian_stan;
	}

	public String getWucanhou_stan() {
		return wucanhou_stan;
	}

	public void setWucanhou_stan(String wucanhou_stan) {
		this.wucanhou_stan = wucanhou_stan;
	}

	public String getWancanqian_stan() {
		return wancanqian_stan;
	}

	public void setWancanqian_stan(String wancanqian_stan) {
		this.wancanqian_stan = wancanqian_stan;
	}

	public String getWancanhou_stan() {
		return wancanhou_stan;
	}

	public void setWancanhou_stan(String wancanhou_stan) {
		this.wancanhou_stan = wancanhou_stan;
	}

	public String getShuiqan_stan() {
		return shuiqan_stan;
	}

	public void setShuiqan_stan(String shuiqan_stan) {
		this.shuiqan_stan = shuiqan_stan;
	}

	public String getSuiji_stan() {
		return suiji_stan;
	}

	public void setSuiji_stan(String suiji_stan) {
		this.suiji_stan = suiji_stan;
	}

}
