package com.belvaren.tts.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.BindNewPhoneActivity;
import com.belvaren.tts.ui.PersonInfoActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 4: bind a new phone by SMS code, from the profile's phone row. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

	@Test
	public void codeIsRequestedThenTheBoundNumberShowsOnTheProfile() throws Exception {
		Me.signIn();
		BackendServer server = Backend.serve("me_phone");
		PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class,
				new Intent().putExtra("mobile", "13800001234")).setup().get();
		profile.findViewById(R.id.phone_re).performClick();
		ShadowActivity.IntentForResult bind = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(555, bind.requestCode);

		BindNewPhoneActivity activity = Robolectric.buildActivity(BindNewPhoneActivity.class, bind.intent).setup().get();
		((EditText) activity.findViewById(R.id.edit_phone)).setText("13900005678");
		activity.findViewById(R.id.bind_code).performClick();
		Backend.idleUntil(() -> server.last("/appapi/user/get_code") != null);
		assertEquals("13900005678", server.last("/appapi/user/get_code").params.get("phone"));
		((EditText) activity.findViewById(R.id.edit_code)).setText("2468");
		activity.findViewById(R.id.btn_bind_new_phone).performClick();
		Backend.idleUntil(activity::isFinishing);

		BackendServer.Request sent = server.last("/appapi/ucenter/binding");
		assertEquals("42", sent.params.get("id"));
		assertEquals("13900005678", sent.params.get("mobile"));
		assertEquals("2468", sent.params.get("code"));
		shadowOf(profile).receiveResult(bind.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		assertEquals("13900005678", ((TextView) profile.findViewById(R.id.phone_text)).getText().toString());
	}
}
