/*
 * Mutable holder for one ECG record: identifiers, a timestamp, a path string, the hr value, isup,
 * pwd and iccard strings, and a list of integer samples.
 */
package com.yixia.bean_data;

import java.util.ArrayList;

public class EcgData {
	
	private int id;
	private long systemTime;
	private String path;
	private int hr;
	private int deviceId;
	private int isup;
	/**
	 * Both constructors create an empty list, so it stays non-null unless setEcgList is given
	 * null.
	 */
	private ArrayList<Integer> ecgList;
	private String pwd;
	private String iccard;
	
	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getIccard() {
		return iccard;
	}

	public void setIccard(String iccard) {
		this.iccard = iccard;
	}

	/**
	 * Keeps the caller's list object instead of copying it, so later changes by either side are
	 * shared.
	 */
	public void setEcgList(ArrayList<Integer> ecgList) {
		this.ecgList = ecgList;
	}

	public EcgData(){
		this.ecgList = new ArrayList<Integer>();
	}
	
	/**
	 * Takes no id, pwd or iccard; id stays 0 and both strings stay null until set.
	 */
	public EcgData(long systemTime, String path, int hr, int deviceId,
			int isup) {
		super();
		this.systemTime = systemTime;
		this.path = path;
		this.hr = hr;
		this.deviceId = deviceId;
		this.isup = isup;
		this.ecgList = new ArrayList<Integer>();
	}

	/**
	 * Returns the stored list itself, so callers can append samples to it directly.
	 */
	public ArrayList<Integer> getEcgList() {
		return ecgList;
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

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getHr() {
		return hr;
	}

	public void setHr(int hr) {
		this.hr = hr;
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
