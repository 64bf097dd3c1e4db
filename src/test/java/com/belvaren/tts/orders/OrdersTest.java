package com.belvaren.tts.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.ShoppingActivity;
import com.belvaren.tts.Shopping_mall.ShoppingPayActivity;
import com.belvaren.tts.Shopping_mall.ShoppingValuateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

/** Job 5: the mall's order tab: an unpaid group order is paid as a group order or cancelled, a shipped one is received and then reviewed. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/** Row views of the list as its adapter draws them (the list's own header row comes first). */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** Rows of the list's own adapter, without the list's header and footer. */
	static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The first row of the list's own adapter as the list lays it out on the screen. */
	static View shownRow(ListView list) throws Exception {
		Backend.idleUntil(() -> list.getChildCount() > list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	@Test
	public void anUnpaidGroupOrderPaysAsAGroupAndAShippedOneIsReceivedThenReviewed() throws Exception {
		BackendServer server = Backend.serve("orders_list");
		Orders.signIn("0", "0");
		ShoppingActivity mall = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
		mall.findViewById(R.id.re_order).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Backend.idleUntil(() -> mall.findViewById(R.id.order_all_list) != null
				&& ((ListView) mall.findViewById(R.id.order_all_list)).getAdapter() != null
				&& rows((ListView) mall.findViewById(R.id.order_all_list)) == 3);
		ListView list = (ListView) mall.findViewById(R.id.order_all_list);
		assertEquals("0", server.last("/wares/worder/order_lists").params.get("status"));
		// the six status tabs stand in one row, a full list hides the empty note, and a row shows its price
		int[] first = new int[2], last = new int[2];
		mall.findViewById(R.id.tv_order_1).getLocationInWindow(first);
		mall.findViewById(R.id.tv_order_6).getLocationInWindow(last);
		assertEquals(first[1], last[1]);
		assertFalse(((View) list.getParent()).findViewById(R.id.shopping_order_null_text).isShown());
		assertTrue(shownRow(list).findViewById(R.id.order_payment_price).getWidth() > 0);

		View unpaid = row(list, 0);
		assertEquals("订单号:SN21", ((TextView) unpaid.findViewById(R.id.order_payment_ordernum)).getText().toString());
		unpaid.findViewById(R.id.order_payment_pay).performClick();
		Intent pay = shadowOf(mall).getNextStartedActivity();
		assertEquals(ShoppingPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("2", pay.getStringExtra("order_type"));
		assertEquals("SN21", pay.getStringExtra("singl_id"));

		row(list, 1).findViewById(R.id.order_receipt_ok).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.add_cart_yes).performClick();
		Backend.idleUntil(() -> shadowOf(mall).peekNextStartedActivity() != null);
		assertEquals("22", server.last("/wares/worder/confirm_receipt").params.get("order_id"));
		Intent review = shadowOf(mall).getNextStartedActivity();
		assertEquals(ShoppingValuateActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("6", review.getStringExtra("wares_id"));

		unpaid.findViewById(R.id.order_payment_caluae).performClick();
		Backend.idleUntil(() -> rows(list) == 2);
		assertEquals("21", server.last("/wares/worder/del_order").params.get("order_id"));

		// the group tab's row names the count of people the group still lacks
		mall.findViewById(R.id.tv_order_3).performClick();
		ListView groups = (ListView) mall.findViewById(R.id.order_group_list);
		Backend.idleUntil(() -> groups.getAdapter() != null && rows(groups) > 0);
		View group = row(groups, 0);
		assertEquals("还差人数", ((TextView) group.findViewById(R.id.order_group_text)).getText().toString());
		assertEquals("1", ((TextView) group.findViewById(R.id.order_group_pe_num)).getText().toString());
	}

	/** A received order that comes without its wares still draws in the receipt tab. */
	@Test
	public void aReceiptRowWithoutWaresDraws() throws Exception {
		Backend.serve("orders_receipt");
		Orders.signIn("0", "0");
		ShoppingActivity mall = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
		mall.findViewById(R.id.re_order).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		mall.findViewById(R.id.tv_order_4).performClick();
		ListView list = (ListView) mall.findViewById(R.id.order_receipt_list);
		Backend.idleUntil(() -> list.getAdapter() != null && rows(list) == 1);
		assertEquals("订单号:SN22", ((TextView) row(list, 0).findViewById(R.id.order_receipt_ordernum)).getText().toString());
	}
}
