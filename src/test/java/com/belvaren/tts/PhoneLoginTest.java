package com.belvaren.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.step.service.StepService;
import com.belvaren.tts.ui.DefaultSettingActivity;
import com.belvaren.tts.ui.HomeActivity;
import com.belvaren.tts.welcome.MainLoginActivity;
import com.belvaren.tts.welcome.PhoneLoninActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Backend.resetSingletons();
	}

	private static void type(PhoneLoninActivity a, String phone, String code) {
		((EditText) a.findViewById(R.id.phone_num_input)).setText(phone);
		((EditText) a.findViewById(R.id.password_imput)).setText(code);
	}

	@Test
	public void phoneButtonCodeAndSignInStoreProfileFetchContactsStartStepsThenHome() throws Exception {
		BackendServer server = Backend.serve("phonelogin");
		ActivityController<MainLoginActivity> main = Robolectric.buildActivity(MainLoginActivity.class).setup();
		main.get().findViewById(R.id.phone).performClick();
		main.pause();
		PhoneLoninActivity phone = Robolectric.buildActivity(PhoneLoninActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup().get();

		type(phone, "13800000000", "");
		TextView getCode = phone.findViewById(R.id.get_auth_code);
		getCode.performClick();
		Backend.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13800000000", server.last("/appapi/user/get_code").params.get("phone"));
		assertEquals("60秒后重新获取", getCode.getText().toString());

		type(phone, "13800000000", "4321");
		phone.findViewById(R.id.login).performClick();
		Backend.idleUntil(() -> phone.isFinishing() && shadowOf(app).peekNextStartedService() != null
				&& LoginManager.getInstance().getGroupList(app).contains("Walkers")
				&& TTSApplication.getInstance().getContactList().containsKey("13900000008"));
		BackendServer.Request login = server.last("/appapi/login/login");
		assertEquals("GET", login.method);
		assertEquals("13800000000", login.params.get("phone"));
		assertEquals("4321", login.params.get("code"));
		assertEquals("7", server.last("/appapi/friends/friends_lists").params.get("user_id"));
		assertEquals("7", server.last("/appapi/groups/getlist").params.get("user_id"));
		assertEquals("Ann", InfoResolver.getInstance(app).queryInfo("7").getNickname());
		assertEquals("7", LoginManager.getInstance().getUserID(app));
		assertEquals(StepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// back on the login screen, the signed-in user (is_exist "0") goes home
		main.resume();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bindAfterThirdPartySignInSendsPhoneCodeAndUidThenFirstRunProfile() throws Exception {
		BackendServer server = Backend.serve("phonelogin");
		ActivityController<MainLoginActivity> main = Robolectric.buildActivity(MainLoginActivity.class).setup().pause();
		// as login_sf opens it when the third-party profile has no phone
		Intent intent = new Intent(main.get(), PhoneLoninActivity.class)
				.putExtra("bj", "1").putExtra("Is_exist", "0").putExtra("uid", "9");
		PhoneLoninActivity phone = Robolectric.buildActivity(PhoneLoninActivity.class, intent).setup().get();
		assertEquals(View.GONE, phone.findViewById(R.id.login).getVisibility());

		type(phone, "13700000000", "4321");
		phone.findViewById(R.id.bind).performClick();
		Backend.idleUntil(phone::isFinishing);
		BackendServer.Request bind = server.last("/appapi/login/binding");
		assertEquals("9", bind.params.get("id"));
		assertEquals("13700000000", bind.params.get("phone"));
		assertEquals("4321", bind.params.get("code"));
		assertEquals("Cat", InfoResolver.getInstance(app).queryInfo("9").getNickname());

		// is_exist "1" keeps the first-run flag, so the login screen opens the first-run profile
		main.resume();
		assertEquals(DefaultSettingActivity.class.getName(),
				shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void missingCodeOrRefusedSignInKeepsTheScreen() throws Exception {
		BackendServer server = Backend.serve("phonelogin_error");
		PhoneLoninActivity phone = Robolectric.buildActivity(PhoneLoninActivity.class,
				new Intent(app, PhoneLoninActivity.class).putExtra("current", 0)).setup().get();
		type(phone, "13800000000", "");
		phone.findViewById(R.id.login).performClick();
		assertEquals("请输入手机号码或验证码！", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("/appapi/login/login"));

		type(phone, "13800000000", "0000");
		phone.findViewById(R.id.login).performClick();
		Backend.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(phone.isFinishing());
		assertFalse(LoginManager.getInstance().isLogin(app));
		assertTrue(server.last("/appapi/login/login") != null);

		// a request that fails (nothing answers it) closes the loading dialog and says so
		Backend.serve("none");
		phone.findViewById(R.id.login).performClick();
		Backend.idleUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
