package com.belvaren.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.belvaren.tts.api.Api;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.AesEncryptionUtil;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

	private static BackendServer server;

	@BeforeClass
	public static void serve() throws Exception {
		server = Backend.serve("api");
	}

	@Test
	public void requestIsSignedWithServerTimeAndAnsweredOnMainThread() throws Exception {
		final LoginManager lm = LoginManager.getInstance();
		// the application asked for the server time at start; the offset it stores signs every request
		Backend.idleUntil(() -> !lm.getInterfaceKey(RuntimeEnvironment.getApplication()).equals("0"));
		long offset = Long.parseLong(lm.getInterfaceKey(RuntimeEnvironment.getApplication()));
		assertEquals(2000000000L - System.currentTimeMillis() / 1000, offset, 2);

		final List<Object> replies = new ArrayList<>();
		Api.getAuthCode("13800000000", new JsonResponseHandler() {
			@Override
			public void onSuccess(int statusCode, ApiResponse response) {
				replies.add(Looper.myLooper() == Looper.getMainLooper());
				replies.add(response.getData());
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				replies.add(error_msg);
			}
		}, RuntimeEnvironment.getApplication());
		Backend.idleUntil(() -> !replies.isEmpty());
		assertEquals(true, replies.get(0));
		assertEquals("{\"code\":\"1234\"}", replies.get(1));

		BackendServer.Request req = server.last("/appapi/user/get_code");
		assertEquals("13800000000", req.params.get("phone"));
		String sign = req.params.get("server_sign");
		boolean matches = false;
		for (long t = 2000000000L - 3; t <= 2000000000L + 3; t++) {
			matches |= sign.equals(AesEncryptionUtil.encrypt("zhuo" + t + "ran", Constant.INTERFACEKEY2, Constant.INTERFACEIV));
		}
		assertTrue(sign, matches);
	}
}
