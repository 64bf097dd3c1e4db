package com.belvaren.tts.notes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.ConcurrentSymptomActivity;
import com.belvaren.tts.ui.CurrentSymptomActivity;
import com.belvaren.tts.ui.HealthRecoredActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Job 9 (health record row of the discover tab): the hub shows the stored symptoms and hands them to the pickers. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordHubTest {

	@Test
	public void storedSymptomsAreShownAndHandedToThePickers() throws Exception {
		BackendServer server = Backend.serve("notes_health");
		LoginManager.getInstance().setUserID(RuntimeEnvironment.getApplication(), "42");
		HealthRecoredActivity activity = Robolectric.buildActivity(HealthRecoredActivity.class).setup().get();
		final TextView symptom = (TextView) activity.findViewById(R.id.tv_symptom);
		Backend.idleUntil(() -> "口渴,多饮".equals(symptom.getText().toString()));
		assertEquals("42", server.last("/wares/Healthy/health_info").params.get("id"));

		activity.findViewById(R.id.rel_symptom).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CurrentSymptomActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("口渴,多饮", next.getStringExtra("symptom"));
		activity.findViewById(R.id.rel_concurrent).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConcurrentSymptomActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("", next.getStringExtra("concurrent"));
	}
}
