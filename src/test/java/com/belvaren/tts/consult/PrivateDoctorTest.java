package com.belvaren.tts.consult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.DoctorUserInfoActivity;
import com.belvaren.tts.ui.PrivateDoctorActivity;
import com.belvaren.tts.ui.VipWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Job 4: the private doctors, found by name, and the VIP entry for a user who has none. */
@RunWith(RobolectricTestRunner.class)
public class PrivateDoctorTest {

	@Test
	public void aDoctorFoundByNameOpensHisProfile() throws Exception {
		Consult.signIn("0");
		BackendServer server = Backend.serve("consult_private");
		PrivateDoctorActivity a = Robolectric.buildActivity(PrivateDoctorActivity.class).setup().get();
		ListView list = a.findViewById(R.id.lv_single_list);
		Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("42", server.last("/appapi/friends/get_private_doctor").params.get("user_id"));

		((EditText) a.findViewById(R.id.et_search)).setText("Zhao");
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent profile = shadowOf(a).getNextStartedActivity();
		assertEquals(DoctorUserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("9", profile.getStringExtra("doc_id"));
	}

	@Test
	public void withoutVipTheListGivesWayToTheUpgrade() throws Exception {
		Consult.signIn("0");
		Backend.serve("consult_vip");
		PrivateDoctorActivity a = Robolectric.buildActivity(PrivateDoctorActivity.class).setup().get();
		Backend.idleUntil(() -> a.findViewById(R.id.vip_gone).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.lv_single_list).getVisibility());
		a.findViewById(R.id.vip_shengji).performClick();
		assertEquals(VipWebActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
