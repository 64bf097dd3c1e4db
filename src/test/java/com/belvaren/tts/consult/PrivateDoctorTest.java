package com.belvaren.tts.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.DoctorListTJActivity;
import com.belvaren.tts.ui.DoctorUserInfoActivity;
import com.belvaren.tts.ui.HomeActivity;
import com.belvaren.tts.ui.PrivateDoctorActivity;
import com.belvaren.tts.ui.VipPayActivity;
import com.belvaren.tts.ui.VipWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 4: the private doctors (me tab, 私人医生), found by name, and the VIP path for a user who has none. */
@RunWith(RobolectricTestRunner.class)
public class PrivateDoctorTest {

	/** The home screen's me tab and its 私人医生 row. */
	private PrivateDoctorActivity openFromMeTab() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_wode).performClick();
		Backend.idleUntil(() -> home.findViewById(R.id.wode_private_doctor) != null);
		home.findViewById(R.id.wode_private_doctor).performClick();
		Intent doctors = shadowOf(home).getNextStartedActivity();
		assertEquals(PrivateDoctorActivity.class.getName(), doctors.getComponent().getClassName());
		return Robolectric.buildActivity(PrivateDoctorActivity.class, doctors).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aDoctorFoundByNameOpensHisProfile() throws Exception {
		Consult.signIn("0");
		BackendServer server = Backend.serve("consult_private");
		PrivateDoctorActivity a = openFromMeTab();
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
	public void withoutVipTheUpgradeLeadsToPayWhereAnotherDoctorIsChosenAndTheWalletPays() throws Exception {
		Consult.signIn("120");
		BackendServer server = Backend.serve("consult_vip");
		PrivateDoctorActivity a = openFromMeTab();
		Backend.idleUntil(() -> a.findViewById(R.id.vip_gone).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.lv_single_list).getVisibility());
		a.findViewById(R.id.vip_shengji).performClick();
		Intent introIntent = shadowOf(a).getNextStartedActivity();
		assertEquals(VipWebActivity.class.getName(), introIntent.getComponent().getClassName());

		VipWebActivity intro = Robolectric.buildActivity(VipWebActivity.class, introIntent).setup().get();
		Backend.idleUntil(() -> "¥99元".equals(text(intro, R.id.vip_price)));
		assertEquals("服务时间: 12个月", text(intro, R.id.vip_time));
		intro.findViewById(R.id.vip_pay).performClick();
		Intent payIntent = shadowOf(intro).getNextStartedActivity();
		assertEquals(VipPayActivity.class.getName(), payIntent.getComponent().getClassName());

		VipPayActivity pay = Robolectric.buildActivity(VipPayActivity.class, payIntent).setup().get();
		Backend.idleUntil(() -> "Dr Li".equals(text(pay, R.id.doctor_name)));
		assertEquals("120", text(pay, R.id.wallet_balance_number));
		assertTrue(((RadioButton) pay.findViewById(R.id.wallet_pay)).isChecked());

		pay.findViewById(R.id.doctor_genghuan).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals(DoctorListTJActivity.class.getName(), choose.intent.getComponent().getClassName());
		DoctorListTJActivity doctors = Robolectric.buildActivity(DoctorListTJActivity.class, choose.intent).setup().get();
		ListView list = (ListView) doctors.findViewById(R.id.doctor_tj_list);
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(doctors.isFinishing());
		shadowOf(pay).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(doctors).getResultIntent());
		assertEquals("Dr Wu", text(pay, R.id.doctor_name));
		assertEquals("North Clinic", text(pay, R.id.doctor_hos));

		pay.findViewById(R.id.btn_pay).performClick();
		Backend.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		BackendServer.Request order = server.last("/appapi/vip/create");
		assertEquals("9", order.params.get("doctor_id"));
		assertEquals("99", order.params.get("price"));
		assertEquals("4", order.params.get("pay_type"));
		assertEquals("21.0", InfoResolver.getInstance(pay).queryInfo("42").getWallet());

		// the wallet is short now: the screen shows its balance and the next payment goes to Alipay
		assertEquals("21.0", text(pay, R.id.wallet_balance_number));
		assertTrue(((RadioButton) pay.findViewById(R.id.ali_pay)).isChecked());
		pay.findViewById(R.id.btn_pay).performClick();
		Backend.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", server.last("/appapi/vip/create").params.get("pay_type"));
		assertEquals("21.0", InfoResolver.getInstance(pay).queryInfo("42").getWallet());
	}
}
