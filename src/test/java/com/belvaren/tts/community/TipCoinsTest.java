package com.belvaren.tts.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.AppreciateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Tip coins to a comment's author, started as a comment row's tip button starts it. */
@RunWith(RobolectricTestRunner.class)
public class TipCoinsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Backend.resetSingletons();
		LoginManager.getInstance().setUserID(app, "7");
	}

	private AppreciateActivity open() {
		Intent intent = new Intent(app, AppreciateActivity.class);
		intent.putExtra("headsmall", "");
		intent.putExtra("nickname", "Bo");
		intent.putExtra("user_id", "12");
		intent.putExtra("id", "301");
		intent.putExtra("type", "2");
		return Robolectric.buildActivity(AppreciateActivity.class, intent).setup().get();
	}

	@Test
	public void tenCoinsToACommentAreSentAndRefreshCommentsAndFeed() throws Exception {
		BackendServer server = Backend.serve("community_tip");
		AppreciateActivity a = open();
		a.findViewById(R.id.txt_ten).performClick();
		a.findViewById(R.id.btn_commit).performClick();
		Backend.idleUntil(a::isFinishing);

		assertEquals("赞赏成功", ShadowToast.getTextOfLatestToast());
		BackendServer.Request r = server.last("/appapi/Sugarcircle/appreciate/");
		assertEquals("7", r.params.get("uid"));
		assertEquals("12", r.params.get("app_user"));
		assertEquals("10", r.params.get("money"));
		assertEquals("2", r.params.get("reward_type"));
		assertEquals("301", r.params.get("operate_id"));
		List<String> sent = new ArrayList<>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			sent.add(i.getAction());
		}
		assertTrue(sent.contains("refreshComment"));
		assertTrue(sent.contains("refresh_tangquan"));
		assertEquals("10", shadowOf(a).getResultIntent().getStringExtra("tangbi"));
	}

	@Test
	public void anOwnAmountMustBeGivenAndAtMost200() throws Exception {
		BackendServer server = Backend.serve("community_tip");
		AppreciateActivity a = open();
		a.findViewById(R.id.txt_other).performClick();
		a.findViewById(R.id.btn_commit).performClick();
		assertEquals("请选择或输入您赞赏的糖币数量", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edit)).setText("201");
		a.findViewById(R.id.btn_commit).performClick();
		assertEquals("请输入1-200范围内的数字", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("/appapi/Sugarcircle/appreciate/"));
	}
}
