package com.belvaren.tts.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.ChangeALPayActivity;
import com.belvaren.tts.ui.GetCashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 2: withdraw to Alipay, opened from the wallet with a plain Intent; the account is bound on ChangeALPayActivity. */
@RunWith(RobolectricTestRunner.class)
public class GetCashTest {

	@Test
	public void bindTheAlipayAccountThenWithdrawATypedAmount() throws Exception {
		BackendServer server = Backend.serve("wallet_cash");
		WalletProfile.signIn("100", "0");
		ActivityController<GetCashActivity> controller = Robolectric.buildActivity(GetCashActivity.class).setup();
		GetCashActivity activity = controller.get();
		View root = activity.getWindow().getDecorView();
		assertEquals("当前账号余额  100", WalletProfile.text(root, R.id.current_cash));

		((View) activity.findViewById(R.id.account_number).getParent()).performClick();
		ShadowActivity.IntentForResult change = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(701, change.requestCode);
		ChangeALPayActivity bind = Robolectric.buildActivity(ChangeALPayActivity.class, change.intent).setup().get();
		assertEquals("绑定支付宝", WalletProfile.text(bind.getWindow().getDecorView(), R.id.center_text));
		((EditText) bind.findViewById(R.id.c_account_text)).setText("ann@pay.example");
		((EditText) bind.findViewById(R.id.c_name_text)).setText("Ann");
		bind.findViewById(R.id.region_right).performClick();
		Backend.idleUntil(bind::isFinishing);
		BackendServer.Request binding = server.last("/appapi/ucenter/bindingAlipay");
		assertEquals("ann@pay.example", binding.params.get("alipay_account"));
		assertEquals("Ann", binding.params.get("alipay_name"));
		assertEquals("ann@pay.example", WalletProfile.stored().getAlipay_account());

		controller.pause().resume();
		assertEquals("ann@pay.example", WalletProfile.text(root, R.id.account_number));

		// a leading zero is refused before anything is sent
		((EditText) activity.findViewById(R.id.cash_money)).setText("05");
		WalletProfile.withText(root, "提现").performClick();
		assertEquals("亲~请输入正确的金额数~！", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("/appapi/ucenter/withdraw"));

		((EditText) activity.findViewById(R.id.cash_money)).setText("50");
		WalletProfile.withText(root, "提现").performClick();
		Backend.idleUntil(() -> "当前账号余额  50".equals(WalletProfile.text(root, R.id.current_cash)));
		BackendServer.Request withdraw = server.last("/appapi/ucenter/withdraw");
		assertEquals("42", withdraw.params.get("id"));
		assertEquals("50", withdraw.params.get("money"));
		assertEquals("亲~提现成功，金额会在5个工作日内到账", ShadowToast.getTextOfLatestToast());
		assertEquals("50", WalletProfile.stored().getWallet());
		assertEquals("Ann", LoginManager.getInstance().getAccountName(activity));
	}
}
