package com.belvaren.tts.bean;

// A do-not-disturb group (its chat group id)
public class DndBean {

	private String huanxin_id;

	public String getHuanxin_id() {
		return huanxin_id;
	}
	public void setHuanxin_id(String huanxin_id) {
		this.huanxin_id = huanxin_id;
	}
}
