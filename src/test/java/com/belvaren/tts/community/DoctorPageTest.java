package com.belvaren.tts.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.DoctorInforActivity;
import com.belvaren.tts.ui.ExpressMind;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** A lecturer's page, opened with the lecture row's "doctor_id": booking and thanks start from it. */
@RunWith(RobolectricTestRunner.class)
public class DoctorPageTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Backend.resetSingletons();
		LoginManager.getInstance().setUserID(app, "7");
	}

	@Test
	public void showsTheDoctorAndOpensBookingAndThanksForHim() throws Exception {
		BackendServer server = Backend.serve("community_doctor");
		Intent intent = new Intent(app, DoctorInforActivity.class);
		intent.putExtra("doctor_id", "21");
		DoctorInforActivity a = Robolectric.buildActivity(DoctorInforActivity.class, intent).setup().get();
		TextView name = a.findViewById(R.id.doc_name);
		Backend.idleUntil(() -> "Dr. Lin".equals(name.getText().toString()));

		BackendServer.Request r = server.last("/appapi/video/doctor_info");
		assertEquals("7", r.params.get("id"));
		assertEquals("21", r.params.get("doctor_id"));
		assertEquals("30元/次", ((TextView) a.findViewById(R.id.doc_price)).getText().toString());

		a.findViewById(R.id.btn_answer).performClick();
		Intent answer = shadowOf(a).getNextStartedActivity();
		assertEquals("com.belvaren.tts.ui.AnswerActivity", answer.getComponent().getClassName());
		assertEquals("21", answer.getStringExtra("doctor_id"));

		a.findViewById(R.id.btn_mind).performClick();
		Intent mind = shadowOf(a).getNextStartedActivity();
		assertEquals(ExpressMind.class.getName(), mind.getComponent().getClassName());
		assertEquals("Dr. Lin", mind.getStringExtra("doc_name"));
	}
}
