/*
 * Wrapper holding one BonusDetailAllBean under the field name info.
 */
package com.belvaren.tts.bean;

public class BonusDetailBean {
	private BonusDetailAllBean info;

	public BonusDetailAllBean getInfo() {
		return info;
	}

	public void setInfo(BonusDetailAllBean info) {
		this.info = info;
	}
}
