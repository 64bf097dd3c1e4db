// Stand-in for the Testin crash-report agent (outside code): one item of a report upload.
package com.testin.agent.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskItem {
	private String type;
	private Object data;

	public void setType(String type) {
		this.type = type;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public JSONObject toJson() {
		try {
			return new JSONObject().put("type", type).put("data", data);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
