package com.belvaren.tts.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.DoctorListTJActivity;
import com.belvaren.tts.ui.VipPayActivity;
import com.belvaren.tts.ui.VipWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 5: the VIP intro (opened from the private doctor page with a plain Intent), then paying from the wallet for a chosen doctor. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

	@Test
	public void introPriceLeadsToPayWhereAnotherDoctorIsChosenAndTheWalletPays() throws Exception {
		BackendServer server = Backend.serve("wallet_vip");
		WalletProfile.signIn("120", "0");
		VipWebActivity intro = Robolectric.buildActivity(VipWebActivity.class).setup().get();
		View introRoot = intro.getWindow().getDecorView();
		Backend.idleUntil(() -> "¥99元".equals(WalletProfile.text(introRoot, R.id.vip_price)));
		assertEquals("服务时间: 12个月", WalletProfile.text(introRoot, R.id.vip_time));
		intro.findViewById(R.id.vip_pay).performClick();
		Intent payIntent = shadowOf(intro).getNextStartedActivity();
		assertEquals(VipPayActivity.class.getName(), payIntent.getComponent().getClassName());

		VipPayActivity pay = Robolectric.buildActivity(VipPayActivity.class, payIntent).setup().get();
		View root = pay.getWindow().getDecorView();
		Backend.idleUntil(() -> "Dr Li".equals(WalletProfile.text(root, R.id.doctor_name)));
		assertEquals("120", WalletProfile.text(root, R.id.wallet_balance_number));
		assertTrue(((RadioButton) pay.findViewById(R.id.wallet_pay)).isChecked());

		pay.findViewById(R.id.doctor_genghuan).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals(DoctorListTJActivity.class.getName(), choose.intent.getComponent().getClassName());
		DoctorListTJActivity doctors = Robolectric.buildActivity(DoctorListTJActivity.class, choose.intent).setup().get();
		ListView list = (ListView) doctors.findViewById(R.id.doctor_tj_list);
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(doctors.isFinishing());
		shadowOf(pay).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(doctors).getResultIntent());
		assertEquals("Dr Wu", WalletProfile.text(root, R.id.doctor_name));
		assertEquals("North Clinic", WalletProfile.text(root, R.id.doctor_hos));

		pay.findViewById(R.id.btn_pay).performClick();
		Backend.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		BackendServer.Request order = server.last("/appapi/vip/create");
		assertEquals("9", order.params.get("doctor_id"));
		assertEquals("99", order.params.get("price"));
		assertEquals("4", order.params.get("pay_type"));
		assertEquals("21.0", WalletProfile.stored().getWallet());
	}
}
