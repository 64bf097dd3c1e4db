/*
 * Mutable holder for one urinalysis reading: the common id, timestamp, device id and isup fields
 * plus eleven result fields. Of these, sg and ph are doubles and the other nine are ints. Values
 * are stored and returned as given, with no range checks or unit conversion.
 */
package com.yixia.bean_data;

public class UrineData {
	
	private int id;
	private long systemTime;
	private int deviceId;
	private int isup;
	
	/**
	 * These two are the only doubles and keep fractional values; storing them as int would drop
	 * the fraction.
	 */
	private double sg;
	private double ph;
	private int pro;
	private int glu;
	private int ket;
	private int bil;
	private int ubg;
	private int nit;
	private int leu;
	private int bld;
	private int vc;
	
	/**
	 * Leaves every numeric field at zero, so an unfilled field cannot be told apart from a
	 * measured zero.
	 */
	public UrineData(){
		
	}
	
	/**
	 * Takes all fifteen values by position, in field declaration order; the compiler cannot catch
	 * a swap among the nine trailing ints.
	 */
	public UrineData(int id, long systemTime, int deviceId, int isup,
			double sg, double ph, int pro, int glu, int ket, int bil, int ubg,
			int nit, int leu, int bld, int vc) {
		super();
		this.id = id;
		this.systemTime = systemTime;
		this.deviceId = deviceId;
		this.isup = isup;
		this.sg = sg;
		this.ph = ph;
		this.pro = pro;
		this.glu = glu;
		this.ket = ket;
		this.bil = bil;
		this.ubg = ubg;
		this.nit = nit;
		this.leu = leu;
		this.bld = bld;
		this.vc = vc;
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

	public double getSg() {
		return sg;
	}

	public void setSg(double sg) {
		this.sg = sg;
	}

	public double getPh() {
		return ph;
	}

	public void setPh(double ph) {
		this.ph = ph;
	}

	public int getPro() {
		return pro;
	}

	public void setPro(int pro) {
		this.pro = pro;
	}

	public int getGlu() {
		return glu;
	}

	public void setGlu(int glu) {
		this.glu = glu;
	}

	public int getKet() {
		return ket;
	}

	public void setKet(int ket) {
		this.ket = ket;
	}

	public int getBil() {
		return bil;
	}

	public void setBil(int bil) {
		this.bil = bil;
	}

	public int getUbg() {
		return ubg;
	}

	public void setUbg(int ubg) {
		this.ubg = ubg;
	}

	public int getNit() {
		return nit;
	}

	public void setNit(int nit) {
		this.nit = nit;
	}

	public int getLeu() {
		return leu;
	}

	public void setLeu(int leu) {
		this.leu = leu;
	}

	public int getBld() {
		return bld;
	}

	public void setBld(int bld) {
		this.bld = bld;
	}

	public int getVc() {
		return vc;
	}

	public void setVc(int vc) {
		this.vc = vc;
	}

}
