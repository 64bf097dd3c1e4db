package com.yixia.bean_data;

/**
 * One blood pressure reading: systolic, diastolic and mean pressure and pulse rate.
 */
public class NibpData {

	public NibpData(){
		
	}

	private long systemTime;
	private int sbp;
	private int dbp;
	private int abp;
	private int pr;
	private int deviceId;
	private int isup;
	
	public long getSystemTime() {
		return systemTime;
	}
	public void setSystemTime(long systemTime) {
		this.systemTime = systemTime;
	}
	public int getSbp() {
		return sbp;
	}
	public void setSbp(int sbp) {
		this.sbp = sbp;
	}
	public int getDbp() {
		return dbp;
	}
	public void setDbp(int dbp) {
		this.dbp = dbp;
	}
	public int getAbp() {
		return abp;
	}
	public void setAbp(int abp) {
		this.abp = abp;
	}
	public int getPr() {
		return pr;
	}
	public void setPr(int pr) {
		this.pr = pr;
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

}
