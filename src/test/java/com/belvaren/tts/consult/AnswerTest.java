package com.belvaren.tts.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.AnswerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 3: booking a doctor's paid consultation from the doctor's page ("doctor_id"). */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {

	private AnswerActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class).putExtra("doctor_id", "7");
		return Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
	}

	@Test
	public void aWalletThatCoversThePriceIsChosenAndPaysFromIt() throws Exception {
		Consult.signIn("100");
		BackendServer server = Backend.serve("consult_answer");
		AnswerActivity a = open();
		TextView name = a.findViewById(R.id.doc_name_yy);
		Backend.idleUntil(() -> "Dr Wang".equals(name.getText().toString()));
		assertTrue(((RadioButton) a.findViewById(R.id.wallet_pay)).isChecked());
		assertEquals("100", ((TextView) a.findViewById(R.id.wallet_balance_number)).getText().toString());

		a.findViewById(R.id.btn_pay).performClick();
		Backend.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		BackendServer.Request order = server.last("/appapi/pay/subscribe/");
		assertEquals("42", order.params.get("user_id"));
		assertEquals("7", order.params.get("doctor_id"));
		assertEquals("30", order.params.get("price"));
		assertEquals("3", order.params.get("pay_type"));
		assertEquals("70.0", InfoResolver.getInstance(a).queryInfo("42").getWallet());
		assertEquals("70.0", ((TextView) a.findViewById(R.id.wallet_balance_number)).getText().toString());
	}

	@Test
	public void aShortWalletLeavesAlipayWhichAnswersUnpaid() throws Exception {
		Consult.signIn("10");
		BackendServer server = Backend.serve("consult_answer");
		AnswerActivity a = open();
		TextView name = a.findViewById(R.id.doc_name_yy);
		Backend.idleUntil(() -> "Dr Wang".equals(name.getText().toString()));
		assertFalse(a.findViewById(R.id.wallet_pay).isEnabled());
		assertTrue(((RadioButton) a.findViewById(R.id.ali_pay)).isChecked());
		assertEquals("余额不足", ((TextView) a.findViewById(R.id.wallet_balance)).getText().toString());

		a.findViewById(R.id.btn_pay).performClick();
		Backend.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", server.last("/appapi/pay/subscribe/").params.get("pay_type"));
		assertEquals("10", InfoResolver.getInstance(a).queryInfo("42").getWallet());
	}
}
