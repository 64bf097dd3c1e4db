package com.belvaren.tts.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.belvaren.tts.Backend;
import com.belvaren.tts.TTSApplication;
import com.testin.agent.crash.CrashHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
	private final List<Throwable> reachedDefault = new ArrayList<>();

	/** What TTSApplication does at start, over a default handler that records what reaches it. */
	@Before
	public void install() {
		ReflectionHelpers.setStaticField(CrashHandler.class, "instance", null);
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> reachedDefault.add(e));
		((TTSApplication) RuntimeEnvironment.getApplication()).onCreate();
	}

	@After
	public void restore() {
		Thread.setDefaultUncaughtExceptionHandler(original);
	}

	private void crash(String message) {
		Thread.getDefaultUncaughtExceptionHandler()
				.uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException(message));
	}

	@Test
	public void mainThreadCrashIsReportedWithItsStackTraceAndReachesTheDefaultHandler() throws Exception {
		BackendServer server = Backend.serve("crash");
		crash("boom");

		String data = server.last("/cpi/crash").params.get("data");
		assertTrue(data, data.contains("java.lang.IllegalStateException: boom"));
		assertTrue(data, data.contains("at com.belvaren.tts.crash.CrashReportTest"));
		assertEquals("boom", reachedDefault.get(0).getMessage());
	}

	@Test
	public void reportKeptWhenTheServerFailsIsSentWithTheNextCrash() throws Exception {
		BackendServer down = Backend.serve("none");
		crash("first");
		assertFalse(down.requests().isEmpty());

		install(); // the next start of the app
		BackendServer up = Backend.serve("crash");
		crash("second");
		String data = up.last("/cpi/crash").params.get("data");
		assertTrue(data, data.contains("IllegalStateException: first") && data.contains("IllegalStateException: second"));

		install();
		crash("third");
		String third = up.last("/cpi/crash").params.get("data");
		assertFalse("sent reports are forgotten", third.contains("first"));
	}
}
