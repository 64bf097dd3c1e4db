package com.belvaren.tts.bean;

public class VersionBean {
	private String version_id;
	private String version_code;
	private String type;
	private String apk_url;
	private String size;
	private String upgrade_point;

	public String getVersion_id() {
		return version_id;
	}

	public void setVersion_id(String version_id) {
		this.version_id = version_id;
	}

	public String getVersion_code() {
		return version_code;
	}

	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getApk_url() {
		return apk_url;
	}

	public void setApk_url(String apk_url) {
		this.apk_url = apk_url;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getUpgrade_point() {
		return upgrade_point;
	}

	public void setUpgrade_point(String upgrade_point) {
		this.upgrade_point = upgrade_point;
	}
}
