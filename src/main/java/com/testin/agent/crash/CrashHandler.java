/*
 * Crash reporter installed as an uncaught-exception handler. Reports run on a separate thread.
 * submitRecord posts the record, together with any stored extra item, when the network rules
 * allow, and otherwise stores it locally. Either path sets the shared finished flag. sendSync
 * polls that flag until the report is done. uncaughtException uses it to report a crash
 * synchronously, then hands control to the callback or to the handler that was default before.
 */
package com.testin.agent.crash;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.data.CrashRecord;
import com.testin.agent.data.ExtraRecordStore;
import com.testin.agent.model.TaskItem;
import com.testin.agent.util.AgentUtils;
import com.testin.agent.util.ConfigUtils;
import com.testin.agent.util.NetUtils;
import com.testin.agent.util.RecordUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * When set, uncaughtException waits two seconds and calls it instead of passing the crash on
	 * to the previous handler.
	 */
	public static TestinUncaughtExceptionHandler callback = null;
	private static CrashHandler instance = null;
	Context context;
	/**
	 * The handler that was the default when the singleton was created; crashes go on to it when
	 * callback is null.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Set by the report paths once a record has been sent or stored; sendSync polls it, and
	 * uncaughtException kills the process when it is already set.
	 */
	boolean finished = false;
	/**
	 * Checked only by sendAsync.
	 */
	boolean disabled = false;

	private CrashHandler(Context context) {
		super();
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * The context from the first call is kept; later calls return the same instance and ignore
	 * their argument.
	 */
	public static CrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler(context);
		}
		return instance;
	}

	// Sends the record to the server, or stores it locally when sending is not possible or fails.
	void submitRecord(CrashRecord record) {
		TaskItem obj = new TaskItem();
		ExtraRecordStore extra = new ExtraRecordStore(this.context);
		TaskItem extraObj = extra.load();
		JSONObject jsonObject;

		boolean isConnected = NetUtils.isNetworkAvailable(context);
		// Sends only when a network is available and the device is on Wi-Fi or the config allows
		// reporting over any network.
		if (isConnected
				&& (AgentUtils.isWifi() || !AgentState.config
						.isReportOnlyWifi())) {
			// Type 10 becomes submit data and type 11 becomes exception data; any other value sets
			// neither on the item.
			switch (Integer.valueOf(record.getType())) {
			case 10:
				obj.setType("submit");
				obj.setData(RecordUtils.toSubmitData(record));
				break;
			case 11:
				obj.setType("exception");
				obj.setData(RecordUtils.toExceptionData(record));
				break;
			default:
				break;
			}
			JSONArray jArray = new JSONArray();
			jArray.put(obj.toJson());
			// A stored extra item, if there is one, goes in the same request, and the reply then
			// marks it sent or failed.
			if (extraObj != null) {
				jArray.put(extraObj.toJson());
			}

			try {
				AgentUtils.setStartTime((Long) null);
				int timeOut = ConfigUtils.getTimeout(context);
				String responseString = HttpSender.post(NetUtils.buildUrl("/cpi/crash"),
						jArray.toString(),
						"submore", timeOut);
				// An empty reply counts as failure and the record is stored; the return still
				// passes through finally, so finished is set.
				if (TextUtils.isEmpty(responseString)) {
					RecordUtils.saveRecord(context, record);
					return;
				}
				jsonObject = new JSONObject(responseString);
				int en;
				// getInt throws when the reply has no "en" key, which lands in the catch and
				// stores the record.
				en = jsonObject.getInt("en");

				switch (en) {
				case 0:
					if (extraObj != null)
						extra.markSent(-1);
					break;
				default:
					// Any non-zero en keeps the record locally for a later attempt.
					RecordUtils.saveRecord(context, record);
					if (extraObj != null)
						extra.markFailed(-1);
					break;
				}
			} catch (Exception e) {
				RecordUtils.saveRecord(context, record);
				reportException(e);
			} finally {
				// Runs on every exit from the try, including the early return, so a waiting
				// sendSync always stops here.
				finished = true;
			}
		} else {
			RecordUtils.saveRecord(context, record);
			finished = true;
		}
	}

	/**
	 * Best effort: it posts the stack trace under "sdkcatch" with a 30-second timeout, under the
	 * same network rules as submitRecord, and swallows any error so that reporting a failure never
	 * throws.
	 */
	public static void reportException(Exception e) {
		try {
			if (AgentUtils.isWifi()
					|| !AgentState.config
							.isReportOnlyWifi()) {
				JSONObject jObject = new JSONObject();
				jObject.put("et",
						AgentUtils.getStackTrace(e));
				String reqData = jObject.toString();
				if (NetUtils.isNetworkAvailable(AgentState.context)) {
					HttpSender.post(NetUtils.buildUrl("/cpi/crash"),
							reqData, "sdkcatch",
							30000);
				}
			}
		} catch (Exception ee) {
		}
	}

	// Starts the report thread and waits until it has finished.
	public void sendSync(int type, String tag, String msg) {
		if (context == null) {
			reportException(new Exception(
					"mContext is null"));
			return;
		}
		AgentUtils.setStartTime((Long) null);
		new ReportTask(this, type, tag, msg).start();
		// Polls every millisecond until the report thread sets finished; interruptions are
		// reported and polling continues.
		while (!finished) {
			try {
				Thread.sleep(1);
			} catch (Exception e) {
				reportException(e);
			}
		}
	}

	/**
	 * Returns at once without waiting for the report; skipped when disabled is set.
	 */
	public void sendAsync(int type, String tag, String msg) {
		if (context == null || disabled)
			return;
		AgentUtils.setStartTime((Long) null);
		new AsyncReportTask(this, type, tag, msg).start();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// If finished is already set, an earlier synchronous report has completed, so the process
		// is killed straight away instead of reporting again.
		if (finished) {
			android.os.Process
					.killProcess(android.os.Process.myPid());
		} else {
			// Type 0 with the stack trace as summary and an empty detail, sent synchronously so
			// that the report ends before the crash is passed on.
			sendSync(0,
					AgentUtils.getStackTrace(ex), "");
		}

		if (callback != null) {
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
				reportException(e);
			}
			callback.testinUncaughtException();
		} else {
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}
		}
	}
}
