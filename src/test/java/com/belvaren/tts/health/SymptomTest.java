package com.belvaren.tts.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.ConcurrentSymptomActivity;
import com.belvaren.tts.ui.CurrentSymptomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 4: current symptoms and complications, picked from the fixed lists and saved to the profile. */
@RunWith(RobolectricTestRunner.class)
public class SymptomTest {

	private BackendServer server;

	@Before
	public void signedIn() throws Exception {
		Backend.resetSingletons();
		Application app = RuntimeEnvironment.getApplication();
		LoginManager.getInstance().setUserID(app, "42");
		server = Backend.serve("health_symptom");
	}

	@Test
	public void storedSymptomsAreCheckedAndTheChangedPickIsSaved() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CurrentSymptomActivity.class).putExtra("symptom", "口渴,头晕");
		CurrentSymptomActivity activity = Robolectric.buildActivity(CurrentSymptomActivity.class, start).setup().get();
		assertTrue(((CheckBox) activity.findViewById(R.id.ck_1)).isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.ck_24)).isChecked());

		activity.findViewById(R.id.rel_1).performClick(); // 口渴 off
		activity.findViewById(R.id.rel_4).performClick(); // 多尿 on
		activity.findViewById(R.id.region_right).performClick();
		Backend.idleUntil(activity::isFinishing);

		BackendServer.Request save = server.last("/appapi/user/edit_info");
		assertEquals("42", save.params.get("id"));
		assertEquals("多尿,头晕", save.params.get("symptom"));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void complicationsClearedToNothingSendABlankAndAnUnchangedPickSendsNothing() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ConcurrentSymptomActivity.class).putExtra("concurrent", "糖尿病足");
		ConcurrentSymptomActivity same = Robolectric.buildActivity(ConcurrentSymptomActivity.class, start).setup().get();
		same.findViewById(R.id.region_right).performClick();
		assertTrue(same.isFinishing());
		assertTrue(server.requests().isEmpty());

		ConcurrentSymptomActivity activity = Robolectric.buildActivity(ConcurrentSymptomActivity.class, start).setup().get();
		activity.findViewById(R.id.rel_13).performClick();
		assertFalse(((CheckBox) activity.findViewById(R.id.ck_13)).isChecked());
		activity.findViewById(R.id.region_right).performClick();
		Backend.idleUntil(activity::isFinishing);
		assertEquals(" ", server.last("/appapi/user/edit_info").params.get("complication"));
	}
}
