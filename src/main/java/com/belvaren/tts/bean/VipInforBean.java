package com.belvaren.tts.bean;

/**
 * VIP offer from the server (Api.vip_info): months of service and price.
 */
public class VipInforBean {
	private String duration;
	private String price;

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
