// Stand-in for the Testin crash-report agent (outside code): posts a report to the report server.
package com.testin.agent.crash;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class HttpSender {
	/** Posts the data under the action; the reply's body, or "" when the server did not answer with success. */
	static String post(String url, String data, String action, int timeout) throws Exception {
		OkHttpClient client = new OkHttpClient.Builder().callTimeout(timeout, TimeUnit.MILLISECONDS).build();
		Request request = new Request.Builder().url(url)
				.post(new FormBody.Builder().add("action", action).add("data", data).build()).build();
		try (Response response = client.newCall(request).execute()) {
			return response.isSuccessful() && response.body() != null ? response.body().string() : "";
		}
	}
}
