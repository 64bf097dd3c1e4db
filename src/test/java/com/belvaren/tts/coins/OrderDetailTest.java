package com.belvaren.tts.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.OrderFormBean;
import com.belvaren.tts.bean.SuccessOrderForm;
import com.belvaren.tts.ui.GoodsOrderActivity;
import com.belvaren.tts.ui.OrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Job 4: the order detail as the order form opens it (success_order, good_id): courier, receipt, exchange again. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

	@Before
	public void setUp() throws Exception {
		Coins.signedIn();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void courierIsShownReceiptConfirmedAndTheGoodsExchangedAgain() throws Exception {
		BackendServer server = Backend.serve("coins_orderdetail");
		SuccessOrderForm order = new SuccessOrderForm();
		order.setId("88");
		order.setOid("T1");
		order.setGid("3");
		order.setName("Ann");
		order.setPhone("13800001234");
		order.setAddress("文一路1号");
		order.setZip("310000");
		order.setAmount("2");
		order.setDeal_price("100");
		order.setPay_time("1700000000");
		order.setShip_status("2");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("success_order", order).putExtra("good_id", "3");
		OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		assertEquals("50.0", text(activity, R.id.order_goods_numbs));
		Backend.idleUntil(() -> "顺丰".equals(text(activity, R.id.express_text)));
		assertEquals("SF123", text(activity, R.id.waybill_text));
		assertEquals("88", server.last("/appapi/order/detail").params.get("order_id"));
		assertTrue(activity.findViewById(R.id.confirm_receipt).getHeight() > 0);   // the page scrolls down to its buttons

		activity.findViewById(R.id.confirm_receipt).performClick();
		Backend.idleUntil(() -> activity.findViewById(R.id.exchange_over).getVisibility() == View.VISIBLE);
		assertEquals("88", server.last("/appapi/order/affirm").params.get("order_id"));

		activity.findViewById(R.id.exchange_again).performClick();
		Backend.idleUntil(activity::isFinishing);
		assertEquals("3", server.last("/appapi/goods/goods_info").params.get("gid"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5", next.getStringExtra("address_id"));
		OrderFormBean form = (OrderFormBean) next.getSerializableExtra("orderForm_address");
		assertEquals("文一路1号", form.getAddress());
		assertEquals("1", form.getAmount());
	}
}
