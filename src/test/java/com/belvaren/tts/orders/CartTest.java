package com.belvaren.tts.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.OrderDetailActivity;
import com.belvaren.tts.Shopping_mall.ShoppingActivity;
import com.belvaren.tts.Shopping_mall.bean.ShoppingCartNumBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

/** Job 1: the cart, as the product page's cart icon opens the mall (is_shop_cart): tick, +, select all, checkout, delete. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	@Test
	public void tickedRowsAreCountedSentToCheckoutAndDeleted() throws Exception {
		BackendServer server = Backend.serve("orders_cart");
		Orders.signIn("0", "0");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingActivity.class).putExtra("is_shop_cart", "true");
		ShoppingActivity mall = Robolectric.buildActivity(ShoppingActivity.class, intent).setup().get();
		ListView list = (ListView) mall.findViewById(R.id.list_shopping_cart);
		Backend.idleUntil(() -> OrdersTest.rows(list) == 2);
		// a row shows its name, price and stepper beside the box, not the box alone
		View shown = OrdersTest.shownRow(list);
		Orders.assertHaveWidth(shown, R.id.cart_name, R.id.cart_price, R.id.cart_sub, R.id.cart_num, R.id.cart_add);

		OrdersTest.row(list, 0).findViewById(R.id.cart_check).performClick();
		assertEquals("￥:25.0", Orders.text(mall, R.id.tv_show_price));
		OrdersTest.row(list, 0).findViewById(R.id.cart_add).performClick();
		assertEquals("￥:37.5", Orders.text(mall, R.id.tv_show_price));
		Backend.idleUntil(() -> server.last("/Wares/Cart/edit_cartgoods_num/") != null);
		assertEquals("c1", server.last("/Wares/Cart/edit_cartgoods_num/").params.get("cart_id"));
		assertEquals("3", server.last("/Wares/Cart/edit_cartgoods_num/").params.get("goods_num"));

		mall.findViewById(R.id.ck_all).performClick();
		assertEquals("去结算(2)", Orders.text(mall, R.id.tv_settlement));
		mall.findViewById(R.id.tv_settlement).performClick();
		Intent checkout = shadowOf(mall).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), checkout.getComponent().getClassName());
		assertEquals("5,6", checkout.getStringExtra("wares_ids"));
		assertEquals("c1,c2", checkout.getStringExtra("shop_cart_id"));
		assertEquals("3", checkout.getStringExtra("order_type"));
		assertEquals("3", ((List<ShoppingCartNumBean>) checkout.getSerializableExtra("cart_num")).get(0).getNum());

		mall.findViewById(R.id.tv_edit).performClick();
		mall.findViewById(R.id.del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.add_cart_yes).performClick();
		Backend.idleUntil(() -> server.last("/Wares/Cart/delCart/") != null);
		assertEquals("c1,c2", server.last("/Wares/Cart/delCart/").params.get("ids"));
	}

	@Test
	public void theTotalOfTickedRowsIsShownAndSentInWholeCents() throws Exception {
		Backend.serve("orders_cart_cents");
		Orders.signIn("0", "0");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingActivity.class).putExtra("is_shop_cart", "true");
		ShoppingActivity mall = Robolectric.buildActivity(ShoppingActivity.class, intent).setup().get();
		ListView list = (ListView) mall.findViewById(R.id.list_shopping_cart);
		Backend.idleUntil(() -> OrdersTest.rows(list) == 2);

		mall.findViewById(R.id.ck_all).performClick();
		assertEquals("￥:29.8", Orders.text(mall, R.id.tv_show_price));
		mall.findViewById(R.id.tv_settlement).performClick();
		assertEquals("29.8", shadowOf(mall).getNextStartedActivity().getStringExtra("totalPrice"));
	}
}
