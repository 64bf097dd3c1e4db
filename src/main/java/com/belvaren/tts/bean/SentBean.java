/*
 * Counterpart of ReceiveBean for the sent part of MyBonusBean, holding count_sent and total_sent
 * as unchecked strings.
 */
package com.belvaren.tts.bean;

public class SentBean {
	private String count_sent;
	private String total_sent;
	public String getTotal_sent() {
		return total_sent;
	}
	public void setTotal_sent(String total_sent) {
		this.total_sent = total_sent;
	}
	public String getCount_sent() {
		return count_sent;
	}
	public void setCount_sent(String count_sent) {
		this.count_sent = count_sent;
	}

}
