package com.belvaren.tts.bean;

import java.util.List;

public class StepsRankingAll {
	private String get_tangbi;
	private List<StepsRankingBean> list_sort;
	private MyStepsRanking my_sort;

	public String getGet_tangbi() {
		return get_tangbi;
	}

	public void setGet_tangbi(String get_tangbi) {
		this.get_tangbi = get_tangbi;
	}

	public List<StepsRankingBean> getList_sort() {
		return list_sort;
	}

	public void setList_sort(List<StepsRankingBean> list_sort) {
		this.list_sort = list_sort;
	}

	public MyStepsRanking getMy_sort() {
		return my_sort;
	}

	public void setMy_sort(MyStepsRanking my_sort) {
		this.my_sort = my_sort;
	}
}
