package com.belvaren.tts.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.GetCashActivity;
import com.belvaren.tts.ui.MyWalletActivity;
import com.belvaren.tts.ui.ReChargeActivity;
import com.belvaren.tts.ui.TradeDocumentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

/** Job 1: the wallet, opened from the me tab with a plain Intent. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletTest {

	@Test
	public void showsTheStoredBalanceAndOpensRechargeWithdrawAndRecords() throws Exception {
		BackendServer server = Backend.serve("wallet_home");
		WalletProfile.signIn("88.5", "0");
		MyWalletActivity activity = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		ShadowActivity screen = shadowOf(activity);

		assertEquals("88.5", WalletProfile.text(root, R.id.money_of_wallet));
		Backend.idleUntil(() -> server.last("/appapi/version/dot_statistics") != null);
		assertEquals("23", server.last("/appapi/version/dot_statistics").params.get("dot_type"));

		WalletProfile.withText(root, "充值").performClick();
		assertEquals(ReChargeActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
		WalletProfile.withText(root, "提现").performClick();
		assertEquals(GetCashActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.pay_document_bu).performClick();
		assertEquals(TradeDocumentActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
	}
}
