package com.belvaren.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.step.service.StepService;
import com.belvaren.tts.ui.HomeActivity;
import com.belvaren.tts.welcome.LoginAllActivity;
import com.belvaren.tts.welcome.MainLoginActivity;
import com.belvaren.tts.welcome.PhoneLoninActivity;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainLoginTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() {
		Backend.resetSingletons();
	}

	@After
	public void tearDown() {
		UMShareAPI.setAuthResult(null);
	}

	/** Opens the login screen with the backend on DATA and taps QQ; the sign-in SDK returns a QQ profile. */
	private MainLoginActivity signInWithQq(String data) throws Exception {
		server = Backend.serve(data);
		Map<String, String> profile = new HashMap<>();
		profile.put("openid", "qq-7");
		profile.put("screen_name", "Ann");
		profile.put("profile_image_url", "http://img.example/a.png");
		UMShareAPI.setAuthResult(profile);
		MainLoginActivity a = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
		a.findViewById(R.id.qq).performClick();
		Backend.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		BackendServer.Request login = server.last("/appapi/login/login");
		assertEquals("POST", login.method);
		assertEquals("1", login.params.get("login_type"));
		assertEquals("qq-7", login.params.get("openid"));
		assertEquals("Ann", login.params.get("nickname"));
		assertEquals("http://img.example/a.png", login.params.get("headsmall"));
		return a;
	}

	@Test
	public void qqSignInStoresProfileFetchesFriendsGroupsStepsAndGoesHome() throws Exception {
		MainLoginActivity a = signInWithQq("mainlogin");
		assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertTrue(LoginManager.getInstance().isLogin(app));
		assertEquals("7", LoginManager.getInstance().getUserID(app));
		assertEquals("Ann", InfoResolver.getInstance(app).queryInfo("7").getNickname());

		Backend.idleUntil(() -> shadowOf(app).peekNextStartedService() != null
				&& !LoginManager.getInstance().getGroupList(app).isEmpty()
				&& TTSApplication.getInstance().getContactList().containsKey("13900000008"));
		assertEquals(StepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("7", server.last("/appapi/ucenter/getUserStep").params.get("id"));
		assertEquals("7", server.last("/appapi/friends/friends_lists").params.get("user_id"));
		assertEquals("7", server.last("/appapi/groups/getlist").params.get("user_id"));
		assertEquals("Bob", TTSApplication.getInstance().getContactList().get("13900000008").getNick());
	}

	@Test
	public void profileWithoutPhoneOpensPhoneBindingAndStaysSignedOut() throws Exception {
		signInWithQq("mainlogin_nophone");
		Intent bind = shadowOf(app).getNextStartedActivity();
		assertEquals(PhoneLoninActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals("1", bind.getStringExtra("bj"));
		assertEquals("9", bind.getStringExtra("uid"));
		assertFalse(LoginManager.getInstance().isLogin(app));
	}

	@Test
	public void cancelledSignInStaysAndLinksOpenAgreementAndPhoneLogin() throws Exception {
		server = Backend.serve("mainlogin");
		MainLoginActivity a = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
		a.findViewById(R.id.weixin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(server.last("/appapi/login/login"));
		assertFalse(a.isFinishing());

		a.findViewById(R.id.xieyi_a).performClick();
		Intent agreement = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginAllActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals(1, agreement.getIntExtra("current", -1));
		a.findViewById(R.id.phone).performClick();
		assertEquals(PhoneLoninActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
