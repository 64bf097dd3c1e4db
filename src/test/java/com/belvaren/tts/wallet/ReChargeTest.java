package com.belvaren.tts.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.ReChargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 3: recharge, opened from the wallet with a plain Intent; Alipay answers unpaid, so the failure path runs. */
@RunWith(RobolectricTestRunner.class)
public class ReChargeTest {

	@Test
	public void anAmountInRangeMakesAnOrderAndAnUnpaidAlipayIsToldAsFailed() throws Exception {
		BackendServer server = Backend.serve("wallet_recharge");
		WalletProfile.signIn("0", "0");
		ReChargeActivity activity = Robolectric.buildActivity(ReChargeActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		EditText money = (EditText) activity.findViewById(R.id.recharge_money);
		View recharge = activity.findViewById(R.id.recharge);

		money.setText("6000");
		recharge.performClick();
		assertEquals("充值金额范围为1到5000", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("/appapi/pay/intention/"));

		assertTrue(activity.findViewById(R.id.select_zhifubao).isSelected());
		money.setText("200");
		recharge.performClick();
		Backend.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		BackendServer.Request order = server.last("/appapi/pay/intention/");
		assertEquals("200", order.params.get("price"));
		assertEquals("2", order.params.get("type"));
		assertEquals("1", order.params.get("pay_type"));
		assertTrue(recharge.isEnabled());
	}
}
