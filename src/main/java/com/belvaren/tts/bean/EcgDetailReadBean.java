/*
 * Data holder for one reading entry on an ECG record: its own id, the ecg_id it belongs to, the
 * reader's id, name, hospital, image and type, the text content and a creation time, all as plain
 * strings.
 */
package com.belvaren.tts.bean;

public class EcgDetailReadBean {
	private String id;
	/**
	 * Links the entry to its parent only by id value; no record object is held, so lookups go
	 * through this string.
	 */
	private String ecg_id;
	private String read_user_id;
	private String read_user_name;
	private String read_user_hospital;
	private String read_user_img;
	/**
	 * A free string; no set of allowed types is enforced.
	 */
	private String read_user_type;
	private String content;
	private String create_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEcg_id() {
		return ecg_id;
	}

	public void setEcg_id(String ecg_id) {
		this.ecg_id = ecg_id;
	}

	public String getRead_user_id() {
		return read_user_id;
	}

	public void setRead_user_id(String read_user_id) {
		this.read_user_id = read_user_id;
	}

	public String getRead_user_name() {
		return read_user_name;
	}

	public void setRead_user_name(String read_user_name) {
		this.read_user_name = read_user_name;
	}

	public String getRead_user_hospital() {
		return read_user_hospital;
	}

	public void setRead_user_hospital(String read_user_hospital) {
		this.read_user_hospital = read_user_hospital;
	}

	public String getRead_user_img() {
		return read_user_img;
	}

	public void setRead_user_img(String read_user_img) {
		this.read_user_img = read_user_img;
	}

	public String getRead_user_type() {
		return read_user_type;
	}

	public void setRead_user_type(String read_user_type) {
		this.read_user_type = read_user_type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
