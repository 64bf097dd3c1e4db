package com.belvaren.tts.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.PaymentDetailActivity;
import com.belvaren.tts.Shopping_mall.ShoppingPayActivity;
import com.belvaren.tts.Shopping_mall.ShoppingPayOkActivity;
import com.belvaren.tts.Shopping_mall.bean.OrderListBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 4: paying an order as checkout hands it on (price, singl_id, order_id, order_type), then the pay-success page. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	private ShoppingPayActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingPayActivity.class)
				.putExtra("price", "30").putExtra("singl_id", "SN11").putExtra("order_id", "11").putExtra("order_type", "1");
		return Robolectric.buildActivity(ShoppingPayActivity.class, intent).setup().get();
	}

	@Test
	public void theWalletPaysAndTheSuccessPageShowsTheAddressAndTheOrder() throws Exception {
		BackendServer server = Backend.serve("orders_pay");
		Orders.signIn("500", "0");
		ShoppingPayActivity pay = open();
		assertEquals("500", Orders.text(pay, R.id.wallet_shop_balance_number));

		pay.findViewById(R.id.shop_pay).performClick();
		Backend.idleUntil(pay::isFinishing);
		assertEquals("SN11", server.last("/wares/pay/wallet_pay").params.get("order_sn"));
		assertEquals("470", Orders.stored().getWallet());
		Intent ok = shadowOf(pay).getNextStartedActivity();
		assertEquals(ShoppingPayOkActivity.class.getName(), ok.getComponent().getClassName());

		ShoppingPayOkActivity page = Robolectric.buildActivity(ShoppingPayOkActivity.class, ok).setup().get();
		Backend.idleUntil(() -> "Ann".equals(Orders.text(page, R.id.shop_pay_ok_name)));
		assertEquals("11", server.last("/wares/worder/order_detail").params.get("order_id"));
		assertEquals("文一路1号", Orders.text(page, R.id.shop_pay_ok_address));
		page.findViewById(R.id.shop_pay_ok_order).performClick();
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(PaymentDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5", detail.getStringExtra("type"));
		assertEquals("SN11", ((OrderListBean) detail.getSerializableExtra("orderList")).getOrder_sn());
	}

	@Test
	public void unpaidAlipayAndWechatLeaveTheOrderUnpaid() throws Exception {
		BackendServer server = Backend.serve("orders_pay");
		Orders.signIn("10", "0");
		ShoppingPayActivity pay = open();
		assertFalse(pay.findViewById(R.id.wallet_shop_pay).isEnabled());

		pay.findViewById(R.id.shop_pay).performClick();
		Backend.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());

		pay.findViewById(R.id.re_shop_weixinpay).performClick();
		pay.findViewById(R.id.shop_pay).performClick();
		Backend.idleUntil(() -> server.last("/wares/public/wxkey") != null && shadowOf(pay).peekNextStartedActivity() != null);
		Intent answer = shadowOf(pay).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		assertNull(shadowOf(entry).getNextStartedActivity());
		assertNull(server.last("/wares/pay/wallet_pay"));
	}

	@Test
	public void aPaidWechatResultOpensTheSuccessPageOfThatOrderOnce() throws Exception {
		Backend.serve("orders_pay");
		Orders.signIn("10", "0");
		ShoppingPayActivity pay = open();
		pay.findViewById(R.id.re_shop_weixinpay).performClick();
		WXAPIFactory.setPayErrCode(BaseResp.ErrCode.ERR_OK);
		try {
			pay.findViewById(R.id.shop_pay).performClick();
			Backend.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
		} finally {
			WXAPIFactory.setPayErrCode(BaseResp.ErrCode.ERR_USER_CANCEL);
		}
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
		Intent ok = shadowOf(entry).getNextStartedActivity();
		assertEquals(ShoppingPayOkActivity.class.getName(), ok.getComponent().getClassName());
		assertEquals("11", ok.getStringExtra("order_id"));
		assertEquals("", LoginManager.getInstance().getShopPay(entry));
	}
}
