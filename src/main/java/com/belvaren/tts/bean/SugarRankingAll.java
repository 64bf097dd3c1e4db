package com.belvaren.tts.bean;

import java.util.List;

public class SugarRankingAll {
	private String get_tangbi;
	private List<SugarRankingBean> list_sort;
	private MySugarRanking my_sort;

	public String getGet_tangbi() {
		return get_tangbi;
	}

	public void setGet_tangbi(String get_tangbi) {
		this.get_tangbi = get_tangbi;
	}

	public List<SugarRankingBean> getList_sort() {
		return list_sort;
	}

	public void setList_sort(List<SugarRankingBean> list_sort) {
		this.list_sort = list_sort;
	}

	public MySugarRanking getMy_sort() {
		return my_sort;
	}

	public void setMy_sort(MySugarRanking my_sort) {
		this.my_sort = my_sort;
	}
}
