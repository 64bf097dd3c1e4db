package com.belvaren.tts.bean;

/**
 * One wallet transaction (Api.getTradeList): create_time in epoch seconds, money in yuan.
 */
public class TradeDocBean {
	private String create_time;
	private String money;
	/** Set by the list, not the server: the first row of a year, shown under a year header. */
	private boolean year;

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public boolean isYear() {
		return year;
	}

	public void setYear(boolean year) {
		this.year = year;
	}
}
