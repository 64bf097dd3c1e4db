package com.belvaren.tts.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.AboutTTSActivity;
import com.belvaren.tts.ui.MsgNotifyActivity;
import com.belvaren.tts.ui.SettingActivity;
import com.belvaren.tts.welcome.MainLoginActivity;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Job 5: settings from the me tab: notifications, clear cache, clear chat history, about, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void rowsOpenTheirScreensClearCacheAndChatsThenLogOut() throws Exception {
		Me.signIn();
		Application app = RuntimeEnvironment.getApplication();
		EMChatManager.getInstance().getConversation("friend1");
		try (FileOutputStream cached = new FileOutputStream(new File(app.getCacheDir(), "img.tmp"))) {
			cached.write(new byte[4096]);
		}
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

		activity.findViewById(R.id.msg_notify).performClick();
		assertEquals(MsgNotifyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.about_tts).performClick();
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutTTSActivity.class.getName(), about.getComponent().getClassName());
		AboutTTSActivity aboutScreen = Robolectric.buildActivity(AboutTTSActivity.class, about).setup().get();
		assertEquals("糖天使 v1.0", ((TextView) aboutScreen.findViewById(R.id.about_version)).getText().toString());

		activity.findViewById(R.id.clear_waste).performClick();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.delete_sure).performClick();
		assertEquals("清除了4.00KB缓存", ShadowToast.getTextOfLatestToast());
		assertEquals(0, app.getCacheDir().listFiles().length);

		activity.findViewById(R.id.clear_message).performClick();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.delete_sure).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("聊天记录已清空", ShadowToast.getTextOfLatestToast());
		assertTrue(EMChatManager.getInstance().getAllConversations().isEmpty());

		Me.withText(activity.getWindow().getDecorView(), "退出登录").performClick();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.delete_sure).performClick();
		Backend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainLoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("", LoginManager.getInstance().getUserID(app));
		assertEquals("", EMChatManager.getInstance().getCurrentUser());
		// the profile tables are gone
		assertNull(Me.stored());
		assertTrue(activity.isFinishing());
		assertFalse(LoginManager.getInstance().isLogin(app));
	}

	@Test
	public void anEmptyCacheIsReportedCleared() throws Exception {
		Me.signIn();
		for (File f : RuntimeEnvironment.getApplication().getCacheDir().listFiles()) {
			f.delete();
		}
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(R.id.clear_waste).performClick();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.delete_sure).performClick();
		assertEquals("清除完毕", ShadowToast.getTextOfLatestToast());
	}
}
