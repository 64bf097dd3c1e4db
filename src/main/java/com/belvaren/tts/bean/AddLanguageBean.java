package com.belvaren.tts.bean;

/**
 * A common phrase (Api.my_language); an empty type marks a built-in phrase that cannot be edited or deleted.
 */
public class AddLanguageBean {
	private String id;
	private String content;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
