/*
 * Combines one OpenBonusInforBean, stored as bounty, with a list of OpenBonusInfot2Bean entries,
 * stored as receive; both are null until their setters run.
 */
package com.belvaren.tts.bean;

import java.util.List;

public class OpenBonusBean {
private OpenBonusInforBean bounty;
private List<OpenBonusInfot2Bean> receive;
public OpenBonusInforBean getBounty() {
	return bounty;
}
public void setBounty(OpenBonusInforBean bounty) {
	this.bounty = bounty;
}
public List<OpenBonusInfot2Bean> getReceive() {
	return receive;
}
public void setReceive(List<OpenBonusInfot2Bean> receive) {
	this.receive = receive;
}

}
