/*
 * Mutable holder for one blood-glucose reading with id, timestamp, integer glu value, device id
 * and isup, exposed through getters and setters.
 */
package com.yixia.bean_data;

public class GluData {
	
	/**
	 * Here systemTime comes before id, unlike the other beans' constructors, so callers must pass
	 * them in this order.
	 */
	public GluData(long systemTime, int id, int glu, int deviceId,
			int isup) {
		super();
		this.id = id;
		this.systemTime = systemTime;
		this.glu = glu;
		this.deviceId = deviceId;
		this.isup = isup;
	}
	
	public GluData(){
		
	}

	private int id;
	private long systemTime;
	private int glu;
	private int deviceId;
	private int isup;
	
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
	public int getGlu() {
		return glu;
	}
	public void setGlu(int glu) {
		this.glu = glu;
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
