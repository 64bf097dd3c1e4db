/*
 * Wrapper holding one SendBonusBean under the field name bounty.
 */
package com.belvaren.tts.bean;

public class BonusBeanAll {
	private SendBonusBean bounty;

	public SendBonusBean getBounty() {
		return bounty;
	}

	public void setBounty(SendBonusBean bounty) {
		this.bounty = bounty;
	}
	
}
