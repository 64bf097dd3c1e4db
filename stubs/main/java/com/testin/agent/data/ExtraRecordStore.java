// Stand-in for the Testin crash-report agent (outside code): the reports stored on this device, sent along with the next one.
package com.testin.agent.data;

import android.content.Context;

import com.testin.agent.model.TaskItem;
import com.testin.agent.util.RecordUtils;

import org.json.JSONArray;

import java.util.List;

public class ExtraRecordStore {
	private final Context context;

	public ExtraRecordStore(Context context) {
		this.context = context;
	}

	/** The stored reports as one task, or null when none are stored. */
	public TaskItem load() {
		List<CrashRecord> records = RecordUtils.loadRecords(context);
		if (records.isEmpty()) {
			return null;
		}
		JSONArray data = new JSONArray();
		for (CrashRecord record : records) {
			data.put(RecordUtils.toSubmitData(record));
		}
		TaskItem item = new TaskItem();
		item.setType("stored");
		item.setData(data);
		return item;
	}

	/** The stored reports reached the server: forget them (-1: all of them). */
	public void markSent(int count) {
		RecordUtils.clearRecords(context);
	}

	/** Sending failed: the stored reports stay for the next try. */
	public void markFailed(int count) {
	}
}
