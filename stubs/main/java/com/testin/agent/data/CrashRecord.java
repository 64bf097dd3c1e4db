// Stand-in for the Testin crash-report agent (outside code): one crash or exception report.
package com.testin.agent.data;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashRecord {
	private final String type;
	private final int kind;
	private final String tag;
	private final String summary;
	private final String detail;
	private final long time;

	public CrashRecord(int kind, int type, String tag, String summary, String detail, long time) {
		this.kind = kind;
		this.type = String.valueOf(type);
		this.tag = tag;
		this.summary = summary;
		this.detail = detail;
		this.time = time;
	}

	/** 10 for a crash report, 11 for a caught exception. */
	public String getType() {
		return type;
	}

	public JSONObject toJson() throws JSONException {
		return new JSONObject().put("type", type).put("kind", kind).put("tag", tag).put("summary", summary)
				.put("detail", detail).put("time", time);
	}

	public static CrashRecord fromJson(JSONObject o) {
		return new CrashRecord(o.optInt("kind"), o.optInt("type"), o.optString("tag"), o.optString("summary"),
				o.optString("detail"), o.optLong("time"));
	}
}
