package com.belvaren.tts.bean;

/**
 * Notify addresses of a VIP payment (Api.vip_pay).
 */
public class PayBean {
	private String alipay;
	private String weixin;

	public String getAlipay() {
		return alipay;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
}
