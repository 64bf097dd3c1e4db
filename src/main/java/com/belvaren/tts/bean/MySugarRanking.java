package com.belvaren.tts.bean;

/** The user's own row of the ranking, with its place. */
public class MySugarRanking extends SugarRankingBean {
	private String sort;

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
