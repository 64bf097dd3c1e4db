package com.belvaren.tts.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.ExpressMind;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 6: thanks to a doctor, opened with the doctor's id, name and picture; a short wallet makes Alipay the method. */
@RunWith(RobolectricTestRunner.class)
public class ExpressMindTest {

	@After
	public void unpaidAgain() {
		PayTask.setResultStatus("6001");
	}

	@Test
	public void aChosenAmountIsOrderedForTheDoctorAndPaidByAlipay() throws Exception {
		BackendServer server = Backend.serve("wallet_recharge");
		WalletProfile.signIn("1", "0");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressMind.class)
				.putExtra("doctor_id", "7").putExtra("doc_name", "Dr Li").putExtra("doc_img", "");
		ExpressMind activity = Robolectric.buildActivity(ExpressMind.class, intent).setup().get();
		assertEquals("Dr Li", WalletProfile.text(activity.getWindow().getDecorView(), R.id.doc_name));
		assertFalse(activity.findViewById(R.id.wallet_pay).isEnabled());
		assertTrue(((RadioButton) activity.findViewById(R.id.radio_alipay)).isChecked());

		activity.findViewById(R.id.radio_3).performClick();
		PayTask.setResultStatus("9000");
		activity.findViewById(R.id.btn_pay).performClick();
		Backend.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		BackendServer.Request order = server.last("/appapi/pay/intention/");
		assertEquals("7", order.params.get("doctor_id"));
		assertEquals("10", order.params.get("price"));
		assertEquals("1", order.params.get("type"));
		assertEquals("1", order.params.get("pay_type"));
	}
}
