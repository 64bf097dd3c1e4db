package com.belvaren.tts.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.ui.GetCashActivity;
import com.belvaren.tts.ui.ReChargeActivity;
import com.belvaren.tts.ui.VipPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The pay methods' own branches: WeChat hands the result to the app's WXPayEntryActivity; an unpaid VIP order leaves
 * the user without VIP; withdrawing everything asks the server for the balance first.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {

	@Test
	public void weChatRechargeSendsThePayRequestWithTheServersKeys() throws Exception {
		BackendServer server = Backend.serve("wallet_recharge");
		WalletProfile.signIn("0", "0");
		ReChargeActivity activity = Robolectric.buildActivity(ReChargeActivity.class).setup().get();
		((android.view.View) activity.findViewById(R.id.select_weixin).getParent()).performClick();
		((EditText) activity.findViewById(R.id.recharge_money)).setText("30");
		activity.findViewById(R.id.recharge).performClick();
		Backend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.belvaren.tts.wxapi.WXPayEntryActivity", result.getComponent().getClassName());
		assertEquals("2", server.last("/appapi/pay/intention/").params.get("pay_type"));
		assertEquals("wx1", Constant.APP_ID);
		assertEquals("m1", Constant.MCH_ID);
	}

	@Test
	public void vipWithTooLittleInTheWalletGoesToAlipayAndAnUnpaidOrderKeepsNoVip() throws Exception {
		BackendServer server = Backend.serve("wallet_vip");
		WalletProfile.signIn("5", "0");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipPayActivity.class).putExtra("price", "99");
		VipPayActivity pay = Robolectric.buildActivity(VipPayActivity.class, intent).setup().get();
		assertEquals("余额不足", WalletProfile.text(pay.getWindow().getDecorView(), R.id.wallet_balance));
		assertFalse(pay.findViewById(R.id.wallet_pay).isEnabled());
		Backend.idleUntil(() -> server.last("/appapi/vip/doctor") != null);

		pay.findViewById(R.id.btn_pay).performClick();
		Backend.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", server.last("/appapi/vip/create").params.get("pay_type"));
		assertNotNull(server.last("/appapi/vip/callback"));
		assertEquals("http://pay.example/vip", Constant.AlNOTIFY_URL);
		assertEquals("0", WalletProfile.stored().getVip());
	}

	@Test
	public void withdrawAllSendsTheServersBalance() throws Exception {
		BackendServer server = Backend.serve("wallet_cash");
		WalletProfile.signIn("12", "0");
		GetCashActivity activity = Robolectric.buildActivity(GetCashActivity.class).setup().get();
		WalletProfile.withText(activity.getWindow().getDecorView(), "全部提现").performClick();
		Backend.idleUntil(() -> server.last("/appapi/ucenter/withdraw") != null);
		assertEquals("wallet", server.last("/appapi/ucenter/get_one").params.get("field"));
		assertEquals("30.0", server.last("/appapi/ucenter/withdraw").params.get("money"));
	}
}
