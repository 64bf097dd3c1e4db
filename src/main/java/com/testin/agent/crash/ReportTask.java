/*
 * Thread that builds a crash record from the given type, summary and detail, then follows the
 * configured send mode. Mode 0 sends through the owner's submitRecord, mode 1 only stores the
 * record and sets the owner's finished flag, and other modes do nothing.
 */
package com.testin.agent.crash;

import com.testin.agent.data.CrashRecord;
import com.testin.agent.util.ConfigUtils;
import com.testin.agent.util.RecordUtils;

class ReportTask extends Thread {
	final CrashHandler owner;
	final int type;
	final String summary;
	final String detail;

	ReportTask(CrashHandler owner, int i, String s, String str) {
		this.owner = owner;
		this.type = i;
		this.summary = s;
		this.detail = str;
	}

	@Override
	public void run() {
		CrashRecord record = RecordUtils.createRecord(
				owner.context, this .type,
				10, "",
				this .summary, this .detail);
		int mode = ConfigUtils.getSendMode(owner.context);
		switch (mode) {
		case 0:
			owner.submitRecord(record);
			break;
		case 1:
			// Only store the record locally.
			try {
				RecordUtils.saveRecord(owner.context, record);
			} catch (Exception e) {
				CrashHandler.reportException(e);
			} finally {
				owner.finished = true;
			}
			break;
		default:
			break;
		}
		// This thread has no Runnable target, so super.run() does nothing.
		super.run();
	}
}
