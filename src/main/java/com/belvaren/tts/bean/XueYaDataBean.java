package com.belvaren.tts.bean;

import java.util.List;

// Blood-pressure data for the chart of a pressure post
public class XueYaDataBean {

	private List<XueYaDataAllBean> press_data;

	public List<XueYaDataAllBean> getPress_data() {
		return press_data;
	}
	public void setPress_data(List<XueYaDataAllBean> press_data) {
		this.press_data = press_data;
	}
}
