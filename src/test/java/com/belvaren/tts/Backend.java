package com.belvaren.tts;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.belvaren.tts.provider.InfoDbHelper;
import com.belvaren.tts.provider.InfoResolver;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

import backend.BackendServer;

/** Shared test setup: the backend stand-in on a data folder under src/test/resources/backend, and bounded waits. */
public final class Backend {

	private static BackendServer server;

	/** Serves src/test/resources/backend/DATA and points the app at it; call from @BeforeClass to serve app start too. */
	public static BackendServer serve(String data) throws IOException {
		cancelEarlierCalls();
		if (server != null) {
			server.stop();
		}
		server = new BackendServer(new File("src/test/resources/backend/" + data));
		server.start();
		System.setProperty("tts.backend", server.url());
		return server;
	}

	/** The profile singletons keep the first test's context: drop them so each test gets its own. */
	public static void resetSingletons() {
		cancelEarlierCalls();
		ReflectionHelpers.setStaticField(InfoResolver.class, "instance", null);
		ReflectionHelpers.setStaticField(InfoDbHelper.class, "instance", null);
		// an earlier test's services stay registered with the local broadcasts and would answer this test's too
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
	}

	private static final Set<OkHttpClient> clients = new HashSet<>();

	/**
	 * Each test has its own application and HTTP client; a reply to an earlier test's request would
	 * otherwise reach this test's main looper and call into that test's finished screens.
	 */
	private static void cancelEarlierCalls() {
		OkHttpClient current = ReflectionHelpers.getField(TTSApplication.getInstance().getMyOkHttp(), "client");
		for (OkHttpClient client : clients) {
			if (client != current) {
				client.dispatcher().cancelAll();
				client.dispatcher().executorService().shutdown();
			}
		}
		clients.clear();
		clients.add(current);
	}

	/** Runs the main looper until the condition holds, for at most fifteen seconds (the machine may be busy). */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		cancelEarlierCalls();
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
