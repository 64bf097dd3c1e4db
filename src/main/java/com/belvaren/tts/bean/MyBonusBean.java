/*
 * Groups a ReceiveBean and a SentBean into one object; either is null until its setter runs.
 */
package com.belvaren.tts.bean;

public class MyBonusBean {
	private ReceiveBean receive;
	private SentBean sent;
	public ReceiveBean getReceive() {
		return receive;
	}
	public void setReceive(ReceiveBean receive) {
		this.receive = receive;
	}
	public SentBean getSent() {
		return sent;
	}
	public void setSent(SentBean sent) {
		this.sent = sent;
	}
	

}
