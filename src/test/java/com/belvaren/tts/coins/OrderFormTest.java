package com.belvaren.tts.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.OrderFormBean;
import com.belvaren.tts.bean.SuccessOrderForm;
import com.belvaren.tts.ui.EditAddressInfoActivity;
import com.belvaren.tts.ui.GoodsOrderActivity;
import com.belvaren.tts.ui.OrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 3: the order form as the goods detail opens it (orderForm_address, address_id, goods_info). */
@RunWith(RobolectricTestRunner.class)
public class OrderFormTest {

	@Before
	public void setUp() throws Exception {
		Coins.signedIn();
	}

	private GoodsOrderActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsOrderActivity.class)
				.putExtra("orderForm_address", Coins.form()).putExtra("address_id", "5")
				.putExtra("goods_info", Coins.goods());
		return Robolectric.buildActivity(GoodsOrderActivity.class, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void moreOfTheGoodsRaisesTheTotalAndTheOrderIsSent() throws Exception {
		BackendServer server = Backend.serve("coins_order");
		GoodsOrderActivity activity = open();
		assertEquals("Ann", text(activity, R.id.receive_name));
		assertEquals("50", text(activity, R.id.consume_num));

		activity.findViewById(R.id.add_action).performClick();
		assertEquals("2", text(activity, R.id.exchange_num));
		assertEquals("100", text(activity, R.id.consume_num));
		activity.findViewById(R.id.exchange_ok).performClick();
		Backend.idleUntil(activity::isFinishing);

		BackendServer.Request sent = server.last("/appapi/order/generate_orders");
		assertEquals("3", sent.params.get("gid"));
		assertEquals("2", sent.params.get("amount"));
		assertEquals("浙江省 杭州市 西湖区", sent.params.get("remark"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("T20261213", ((SuccessOrderForm) next.getSerializableExtra("success_order")).getOid());
		assertEquals("3", next.getStringExtra("good_id"));
	}

	@Test
	public void tooFewCoinsIsToldAndTheFormStays() throws Exception {
		Backend.serve("coins_order_poor");
		GoodsOrderActivity activity = open();
		activity.findViewById(R.id.exchange_ok).performClick();
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("亲~您的余额不足，赶快充值吧！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void anEditedAddressComesBackIntoTheForm() throws Exception {
		GoodsOrderActivity activity = open();
		activity.findViewById(R.id.edit_address).performClick();
		ShadowActivity screen = shadowOf(activity);
		ShadowActivity.IntentForResult edit = screen.getNextStartedActivityForResult();
		assertEquals(EditAddressInfoActivity.class.getName(), edit.intent.getComponent().getClassName());
		assertEquals(305, edit.requestCode);
		assertEquals("5", edit.intent.getStringExtra("address_id"));

		OrderFormBean changed = Coins.form();
		changed.setName("Bob");
		screen.receiveResult(edit.intent, 306, new Intent().putExtra("orderForm_address", changed));
		assertEquals("Bob", text(activity, R.id.receive_name));
	}
}
