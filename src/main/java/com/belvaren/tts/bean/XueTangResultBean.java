package com.belvaren.tts.bean;

//录入血糖后的结果
public class XueTangResultBean {
	private String beside_avg;
	private String last_time_val;
	private String hba1c;
	private String exponent;

	public String getBeside_avg() {
		return beside_avg;
	}

	public void setBeside_avg(String beside_avg) {
		this.beside_avg = beside_avg;
	}

	public String getLast_time_val() {
		return last_time_val;
	}

	public void setLast_time_val(String last_time_val) {
		this.last_time_val = last_time_val;
	}

	public String getHba1c() {
		return hba1c;
	}

	public void setHba1c(String hba1c) {
		this.hba1c = hba1c;
	}

	public String getExponent() {
		return exponent;
	}

	public void setExponent(String exponent) {
		this.exponent = exponent;
	}
}
