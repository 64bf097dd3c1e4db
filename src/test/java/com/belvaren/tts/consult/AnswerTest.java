package com.belvaren.tts.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.AnswerActivity;
import com.belvaren.tts.ui.DoctorInforActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 3: booking a doctor's paid consultation from the doctor's page (预约咨询). */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {

	/** Opens the booking from doctor 7's page (预约咨询) and waits for his name. */
	private static AnswerActivity openAnswer() throws Exception {
		DoctorInforActivity doctor = Robolectric.buildActivity(DoctorInforActivity.class,
				new Intent().putExtra("doctor_id", "7")).setup().get();
		doctor.findViewById(R.id.btn_answer).performClick();
		AnswerActivity a = Robolectric.buildActivity(AnswerActivity.class, shadowOf(doctor).getNextStartedActivity()).setup().get();
		TextView name = a.findViewById(R.id.doc_name_yy);
		Backend.idleUntil(() -> "Dr Wang".equals(name.getText().toString()));
		return a;
	}

	@Test
	public void aWalletPaymentThatLeavesTooLittleHandsTheNextOneToAlipay() throws Exception {
		Consult.signIn("80");
		BackendServer server = Backend.serve("consult_answer");
		AnswerActivity a = openAnswer();
		assertTrue(((RadioButton) a.findViewById(R.id.wallet_pay)).isChecked());
		TextView balance = a.findViewById(R.id.wallet_balance_number);
		assertEquals("80", balance.getText().toString());

		a.findViewById(R.id.btn_pay).performClick();
		Backend.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		BackendServer.Request order = server.last("/appapi/pay/subscribe/");
		assertEquals("42", order.params.get("user_id"));
		assertEquals("7", order.params.get("doctor_id"));
		assertEquals("45", order.params.get("price"));
		assertEquals("3", order.params.get("pay_type"));
		assertEquals("35.0", InfoResolver.getInstance(a).queryInfo("42").getWallet());
		assertEquals("35.0", balance.getText().toString());
		assertFalse(a.findViewById(R.id.wallet_pay).isEnabled());
		assertEquals("余额不足", ((TextView) a.findViewById(R.id.wallet_balance)).getText().toString());

		// the stand-in answers unpaid
		a.findViewById(R.id.btn_pay).performClick();
		Backend.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", server.last("/appapi/pay/subscribe/").params.get("pay_type"));
		assertEquals("35.0", InfoResolver.getInstance(a).queryInfo("42").getWallet());
	}

	@Test
	public void alipayWithNoKeyFromTheServerStopsWithItsMessage() throws Exception {
		Consult.signIn("0");
		BackendServer server = Backend.serve("consult_answer_nokey");
		AnswerActivity a = openAnswer();
		assertTrue(((RadioButton) a.findViewById(R.id.ali_pay)).isChecked());

		// the key request answers without a key
		a.findViewById(R.id.btn_pay).performClick();
		Backend.idleUntil(() -> "支付宝暂不可用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", server.last("/appapi/pay/subscribe/").params.get("pay_type"));
		assertTrue(server.last("/appapi/pay/alikey/") != null);
	}
}
