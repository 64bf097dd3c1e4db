/*
 * Holder for two strings, count_receive and total_receive, used as the receive part of
 * MyBonusBean; neither is parsed or checked here.
 */
package com.belvaren.tts.bean;

public class ReceiveBean {
	private String count_receive;
	private String total_receive;
	public String getTotal_receive() {
		return total_receive;
	}
	public void setTotal_receive(String total_receive) {
		this.total_receive = total_receive;
	}
	public String getCount_receive() {
		return count_receive;
	}
	public void setCount_receive(String count_receive) {
		this.count_receive = count_receive;
	}


}
