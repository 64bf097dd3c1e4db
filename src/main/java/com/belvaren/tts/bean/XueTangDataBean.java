package com.belvaren.tts.bean;

//血糖统计
public class XueTangDataBean {
	private String average_total;
	private String hba1c;
	private String average_fasting;
	private String average_meal;
	private String exponent;
	private String total;
	private String high;
	private String low;

	public String getAverage_total() {
		return average_total;
	}

	public void setAverage_total(String average_total) {
		this.average_total = average_total;
	}

	public String getHba1c() {
		return hba1c;
	}

	public void setHba1c(String hba1c) {
		this.hba1c = hba1c;
	}

	public String getAverage_fasting() {
		return average_fasting;
	}

	public void setAverage_fasting(String average_fasting) {
		this.average_fasting = average_fasting;
	}

	public String getAverage_meal() {
		return average_meal;
	}

	public void setAverage_meal(String average_meal) {
		this.average_meal = average_meal;
	}

	public String getExponent() {
		return exponent;
	}

	public void setExponent(String exponent) {
		this.exponent = exponent;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		this.low = low;
	}
}
