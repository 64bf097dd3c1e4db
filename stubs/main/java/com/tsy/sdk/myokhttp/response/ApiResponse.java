// Stand-in for myokhttp's reply object (not served): the backend's {"code","message","data"}, data as JSON text.
package com.tsy.sdk.myokhttp.response;

public class ApiResponse {
	private final int code;
	private final String message;
	private final String data;

	public ApiResponse(int code, String message, String data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}
}
