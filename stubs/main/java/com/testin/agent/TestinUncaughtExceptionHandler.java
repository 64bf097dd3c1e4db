// Stand-in for the Testin crash-report agent (outside code): the callback an app may set to take over after a crash report.
package com.testin.agent;

public interface TestinUncaughtExceptionHandler {
	void testinUncaughtException();
}
