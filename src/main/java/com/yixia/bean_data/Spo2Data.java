/*
 * Mutable holder for one SpO2 reading: identifiers, a timestamp, pr and spo2 values, a path string
 * and a list of integer wave samples.
 */
package com.yixia.bean_data;

import java.util.ArrayList;

public class Spo2Data {
	
	/**
	 * Both constructors create this list empty, and no setter replaces it; callers fill it through
	 * getWaveList, which returns this same list.
	 */
	private ArrayList<Integer> wave;
	private int id;
	private long systemTime;
	private int deviceId;
	private int isup;
	private int pr;
	private int spo2;
	private String path;
	
	public Spo2Data(){
		wave = new ArrayList<Integer>();
	}
	
	/**
	 * The vspo2 argument is stored in the field spo2, which the getVspo2/setVspo2 pair reads and
	 * writes.
	 */
	public Spo2Data(int id, long systemTime, int deviceId, int isup, int pr,
			int vspo2,String path) {
		super();
		this.id = id;
		this.systemTime = systemTime;
		this.deviceId = deviceId;
		this.isup = isup;
		this.pr = pr;
		this.spo2 = vspo2;
		this.path = path;
		this.wave = new ArrayList<Integer>();
	}
	
	public ArrayList<Integer> getWaveList() {
		return wave;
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
	public int getPr() {
		return pr;
	}
	public void setPr(int pr) {
		this.pr = pr;
	}
	public int getVspo2() {
		return spo2;
	}
	public void setVspo2(int vspo2) {
		this.spo2 = vspo2;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	
}
