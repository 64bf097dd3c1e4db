package com.belvaren.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.TtsprotocolActivity;
import com.belvaren.tts.welcome.LoginAllActivity;
import com.belvaren.tts.welcome.MainLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginAllActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Backend.resetSingletons();
	}

	@Test
	public void agreementLinkShowsTheAgreementPage() {
		MainLoginActivity main = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
		main.findViewById(R.id.xieyi_a).performClick();
		LoginAllActivity all = Robolectric.buildActivity(LoginAllActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(all.isFinishing());

		TtsprotocolActivity page = Robolectric.buildActivity(TtsprotocolActivity.class,
				shadowOf(all).getNextStartedActivity()).setup().get();
		WebView web = page.findViewById(R.id.we_web);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/appapi/agm/agree"));
		assertEquals("糖天使用户协议", ((TextView) page.findViewById(R.id.center_text)).getText().toString());
	}

	@Test
	public void phoneLoginPageSignsInAndCloses() throws Exception {
		BackendServer server = Backend.serve("phonelogin");
		LoginAllActivity all = Robolectric.buildActivity(LoginAllActivity.class,
				new Intent(app, LoginAllActivity.class).putExtra("current", 0)).setup().get();
		((EditText) all.findViewById(R.id.phone_num_input)).setText("13800000000");
		((EditText) all.findViewById(R.id.password_imput)).setText("4321");
		all.findViewById(R.id.login).performClick();
		Backend.idleUntil(all::isFinishing);

		BackendServer.Request login = server.last("/appapi/login/login");
		assertEquals("GET", login.method);
		assertEquals("13800000000", login.params.get("phone"));
		assertEquals("4321", login.params.get("code"));
		assertTrue(LoginManager.getInstance().isLogin(app));
		assertEquals("Ann", InfoResolver.getInstance(app).queryInfo("7").getNickname());
	}
}
