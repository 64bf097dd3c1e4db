/*
 * Plain holder for a single string field, moble, with a getter and setter.
 */
package com.belvaren.tts.bean;

public class BindPhoneMobileBean {
	private String moble;

	public String getMoble() {
		return moble;
	}

	public void setMoble(String moble) {
		this.moble = moble;
	}
}
