/*
 * Pairs a CommentBean list, replay, with one SugarBean; both fields are package-private and start
 * null.
 */
package com.belvaren.tts.bean;

import java.util.List;

public class DetailBean {
	List<CommentBean> replay;
	SugarBean sugar;

	public List<CommentBean> getReplay() {
		return replay;
	}

	public SugarBean getSugar() {
		return sugar;
	}

	public void setSugar(SugarBean sugar) {
		this.sugar = sugar;
	}

	public void setReplay(List<CommentBean> replay) {
		this.replay = replay;
	}
}
