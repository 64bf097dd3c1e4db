package com.belvaren.tts.coins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.SuccessOrderForm;
import com.belvaren.tts.ui.AllGoodOrderActivity;
import com.belvaren.tts.ui.OrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Job 5: my coin orders, as the store's "我的订单" opens them (no extras); receipt confirmed on a row. */
@RunWith(RobolectricTestRunner.class)
public class CoinOrdersTest {

	@Before
	public void setUp() throws Exception {
		Coins.signedIn();
	}

	@Test
	public void ordersAreListedAndReceiptIsConfirmedOnARow() throws Exception {
		BackendServer server = Backend.serve("coins_orders");
		AllGoodOrderActivity activity = Robolectric.buildActivity(AllGoodOrderActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.order_list);
		// the list's own header row comes first
		Backend.idleUntil(() -> list.getAdapter().getCount() == 3 && list.getChildCount() >= 2);
		assertEquals("1", server.last("/appapi/order/order_list").params.get("page"));
		View row = list.getChildAt(1);
		assertEquals("血糖试纸", ((TextView) row.findViewById(R.id.goods_title)).getText().toString());

		row.findViewById(R.id.confirm_receipt).performClick();
		Backend.idleUntil(() -> row.findViewById(R.id.exchange_over).getVisibility() == View.VISIBLE);
		assertEquals("88", server.last("/appapi/order/affirm").params.get("order_id"));

		list.performItemClick(row, 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("T1", ((SuccessOrderForm) next.getSerializableExtra("success_order")).getOid());
	}
}
