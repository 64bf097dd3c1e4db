// Stand-in for the Testin crash-report agent (outside code): makes reports and keeps unsent ones in a local file.
package com.testin.agent.util;

import android.content.Context;

import com.testin.agent.data.CrashRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordUtils {

	public static CrashRecord createRecord(Context context, int kind, int type, String tag, String summary, String detail) {
		return new CrashRecord(kind, type, tag, summary, detail, System.currentTimeMillis());
	}

	public static JSONObject toSubmitData(CrashRecord record) {
		try {
			return record.toJson();
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public static JSONObject toExceptionData(CrashRecord record) {
		return toSubmitData(record);
	}

	private static File file(Context context) {
		return new File(context.getFilesDir(), "testin_records");
	}

	public static synchronized void saveRecord(Context context, CrashRecord record) {
		try (FileWriter out = new FileWriter(file(context), true)) {
			out.write(toSubmitData(record).toString() + "\n");
		} catch (IOException e) {
			// nothing more can be done with the report
		}
	}

	public static synchronized List<CrashRecord> loadRecords(Context context) {
		List<CrashRecord> records = new ArrayList<>();
		File f = file(context);
		if (!f.exists()) {
			return records;
		}
		try (BufferedReader in = new BufferedReader(new FileReader(f))) {
			for (String line; (line = in.readLine()) != null; ) {
				records.add(CrashRecord.fromJson(new JSONObject(line)));
			}
		} catch (IOException | JSONException e) {
			// a damaged store yields what was read
		}
		return records;
	}

	public static synchronized void clearRecords(Context context) {
		file(context).delete();
	}
}
