// Stand-in for the myokhttp library (not served): small request builders on OkHttp; system property tts.backend redirects every request.
package com.tsy.sdk.myokhttp;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MyOkHttp {
	private final OkHttpClient client;

	public MyOkHttp(OkHttpClient client) {
		this.client = client;
	}

	public Builder get() {
		return new Builder("GET", false);
	}

	public Builder post() {
		return new Builder("POST", false);
	}

	public Builder put() {
		return new Builder("PUT", false);
	}

	public Builder upload() {
		return new Builder("POST", true);
	}

	/** Cancels the queued and running requests made with this tag; their handlers are not called. */
	public void cancel(Object tag) {
		List<Call> calls = new ArrayList<>(client.dispatcher().queuedCalls());
		calls.addAll(client.dispatcher().runningCalls());
		for (Call c : calls)
			if (tag.equals(c.request().tag()))
				c.cancel();
	}

	public class Builder {
		private final String method;
		private final boolean multipart;
		private String url;
		private Map<String, String> params;
		private Map<String, File> files;
		private Object tag;

		Builder(String method, boolean multipart) {
			this.method = method;
			this.multipart = multipart;
		}

		public Builder url(String url) {
			this.url = url;
			return this;
		}

		public Builder params(Map<String, String> params) {
			this.params = params;
			return this;
		}

		public Builder files(Map<String, File> files) {
			this.files = files;
			return this;
		}

		public Builder tag(Object tag) {
			this.tag = tag;
			return this;
		}

		public void enqueue(final JsonResponseHandler handler) {
			HttpUrl u = HttpUrl.get(url);
			String backend = System.getProperty("tts.backend");
			if (backend != null) {
				HttpUrl b = HttpUrl.get(backend);
				u = u.newBuilder().scheme(b.scheme()).host(b.host()).port(b.port()).build();
			}
			RequestBody body = null;
			if (method.equals("GET")) {
				HttpUrl.Builder ub = u.newBuilder();
				if (params != null)
					for (Map.Entry<String, String> e : params.entrySet())
						ub.addQueryParameter(e.getKey(), e.getValue());
				u = ub.build();
			} else if (multipart) {
				MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
				if (params != null)
					for (Map.Entry<String, String> e : params.entrySet())
						mb.addFormDataPart(e.getKey(), e.getValue());
				if (files != null)
					for (Map.Entry<String, File> e : files.entrySet())
						mb.addFormDataPart(e.getKey(), e.getValue().getName(),
								RequestBody.create(e.getValue(), MediaType.get("application/octet-stream")));
				body = mb.build();
			} else {
				FormBody.Builder fb = new FormBody.Builder();
				if (params != null)
					for (Map.Entry<String, String> e : params.entrySet())
						fb.add(e.getKey(), e.getValue());
				body = fb.build();
			}
			Request request = new Request.Builder().url(u).method(method, body).tag(tag).build();
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					deliver(call, handler, 0, null, e.toString());
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					String text = response.body().string();
					response.close();
					int status = response.code();
					if (!response.isSuccessful()) {
						deliver(call, handler, status, null, "HTTP " + status);
						return;
					}
					try {
						JSONObject o = JSON.parseObject(text);
						deliver(call, handler, status, new ApiResponse(o.getIntValue("code"), o.getString("message"),
								o.getString("data")), null);
					} catch (RuntimeException e) {
						deliver(call, handler, status, null, "unreadable reply: " + e);
					}
				}
			});
		}
	}

	/** Replies reach the main thread, unless the call was cancelled or this client was shut down meanwhile. */
	private void deliver(final Call call, final JsonResponseHandler handler, final int status,
			final ApiResponse response, final String error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (call.isCanceled() || client.dispatcher().executorService().isShutdown())
					return;
				if (response != null)
					handler.onSuccess(status, response);
				else
					handler.onFailure(status, error);
			}
		});
	}
}
