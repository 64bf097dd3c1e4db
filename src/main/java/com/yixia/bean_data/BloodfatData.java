/*
 * Mutable holder for one blood-lipid reading: a record id, a long timestamp, a device id, an isup
 * value and five integer lipid results, each with a getter and setter and no validation.
 */
package com.yixia.bean_data;

public class BloodfatData {
	
	private int id;
	private long systemTime;
	private int deviceId;
	private int isup;
	
	private int tc;// 总胆固醇
	private int tg;// 甘油三酯
	private int hdl_c;// 高密度脂蛋白
	private int ldl_c;// 低密度脂蛋白
	private int ratio;//比率
	
	/**
	 * Leaves every field at zero, so the reading is filled in through the setters.
	 */
	public BloodfatData(){
		
	}
	
	
	/**
	 * Copies each argument straight into its field in the order id, time, device, isup, tc, tg,
	 * hdl_c, ldl_c, ratio, so swapping two int arguments still compiles.
	 */
	public BloodfatData(int id, long systemTime, int deviceId, int isup,
			int tc, int tg, int hdl_c, int ldl_c, int ratio) {
		super();
		this.id = id;
		this.systemTime = systemTime;
		this.deviceId = deviceId;
		this.isup = isup;
		this.tc = tc;
		this.tg = tg;
		this.hdl_c = hdl_c;
		this.ldl_c = ldl_c;
		this.ratio = ratio;
	}


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(long systemTime) {
		this.systemTime = systemTime;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getIsup() {
		return isup;
	}

	public void setIsup(int isup) {
		this.isup = isup;
	}

	public int getTc() {
		return tc;
	}

	public void setTc(int tc) {
		this.tc = tc;
	}

	public int getTg() {
		return tg;
	}

	public void setTg(int tg) {
		this.tg = tg;
	}

	public int getHdl_c() {
		return hdl_c;
	}

	public void setHdl_c(int hdl_c) {
		this.hdl_c = hdl_c;
	}

	public int getLdl_c() {
		return ldl_c;
	}

	public void setLdl_c(int ldl_c) {
		this.ldl_c = ldl_c;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

}
