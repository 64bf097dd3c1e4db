// Stand-in for the Testin crash-report agent (outside code): reports a caught exception without waiting.
package com.testin.agent.crash;

import com.testin.agent.data.CrashRecord;
import com.testin.agent.util.RecordUtils;

class AsyncReportTask extends Thread {
	private final CrashHandler owner;
	private final int type;
	private final String tag;
	private final String msg;

	AsyncReportTask(CrashHandler owner, int type, String tag, String msg) {
		this.owner = owner;
		this.type = type;
		this.tag = tag;
		this.msg = msg;
	}

	@Override
	public void run() {
		CrashRecord record = RecordUtils.createRecord(owner.context, type, 11, "", tag, msg);
		owner.submitRecord(record);
	}
}
