// Stand-in for myokhttp's JsonResponseHandler (not served): callbacks of one request, run on the main thread.
package com.tsy.sdk.myokhttp.response;

public abstract class JsonResponseHandler {
	public void onSuccess(int statusCode, ApiResponse response) {
	}

	public abstract void onFailure(int statusCode, String error_msg);
}
