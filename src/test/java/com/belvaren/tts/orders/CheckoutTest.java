package com.belvaren.tts.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.AddressListActivity;
import com.belvaren.tts.Shopping_mall.GroupDetailActivity;
import com.belvaren.tts.Shopping_mall.OrderDetailActivity;
import com.belvaren.tts.Shopping_mall.ShoppingPayActivity;
import com.belvaren.tts.Shopping_mall.bean.AddressListBean;
import com.belvaren.tts.Shopping_mall.bean.ShoppingCartNumBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import backend.BackendServer;

/** Job 2: checkout of cart rows as the cart opens it: default address, another address picked, coins, quantity, submit. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

	@Test
	public void theOrderIsSentWithTheChosenAddressQuantityAndCoinsThenPaid() throws Exception {
		BackendServer server = Backend.serve("orders_checkout");
		Orders.signIn("0", "800");
		ArrayList<ShoppingCartNumBean> cart = new ArrayList<>();
		ShoppingCartNumBean row = new ShoppingCartNumBean();
		row.setId("5");
		row.setNum("3");
		cart.add(row);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("wares_ids", "5").putExtra("totalPrice", "36.0").putExtra("order_type", "3")
				.putExtra("shop_cart_id", "c1").putExtra("cart_num", cart);
		OrderDetailActivity checkout = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		Backend.idleUntil(() -> "Ann".equals(Orders.text(checkout, R.id.shopping_order_name))
				&& "可使用500糖币(抵用5元)".equals(Orders.text(checkout, R.id.order_detail_tangbi_num)));
		assertEquals("36", Orders.text(checkout, R.id.order_detail_allprice));
		assertEquals("默认", Orders.text(checkout, R.id.order_moren));

		checkout.findViewById(R.id.order_detail_address).performClick();
		ShadowActivity screen = shadowOf(checkout);
		ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
		assertEquals(AddressListActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals("8", pick.intent.getStringExtra("address_id"));
		AddressListBean other = new AddressListBean();
		other.setId("9");
		other.setName("Bob");
		other.setPhone("13900001234");
		other.setArea("浙江省杭州市");
		other.setAddress("文二路2号");
		other.setDef("0");
		screen.receiveResult(pick.intent, 101, new Intent().putExtra("address_bean", other));
		assertEquals("Bob", Orders.text(checkout, R.id.shopping_order_name));

		checkout.findViewById(R.id.ecchange_tangbi_re).performClick();
		assertEquals("31", Orders.text(checkout, R.id.order_detail_allprice));
		checkout.findViewById(R.id.shopping_order_add).performClick();
		assertEquals("43", Orders.text(checkout, R.id.order_detail_allprice));
		checkout.findViewById(R.id.order_detail_coimt).performClick();
		Backend.idleUntil(checkout::isFinishing);

		String order = server.last("/wares/worder/create_order").params.get("params");
		assertTrue(order, order.contains("\"wares_id\":\"5\",\"buy_num\":\"4\""));
		assertTrue(order, order.contains("\"aid\":\"9\"") && order.contains("\"tangbi\":\"500\"") && order.contains("\"cart_id\":\"c1\""));
		Intent pay = screen.getNextStartedActivity();
		assertEquals(ShoppingPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("43", pay.getStringExtra("price"));
		assertEquals("SN31", pay.getStringExtra("singl_id"));
		assertEquals("3", pay.getStringExtra("order_type"));
	}

	@Test
	public void aSingleBuyFromTheProductPageStartsAtOneWithPriceStepperAndCoinBoxInView() throws Exception {
		Backend.serve("orders_checkout");
		Orders.signIn("0", "800");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("wares_ids", "5").putExtra("order_type", "1");
		OrderDetailActivity checkout = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		Backend.idleUntil(() -> "12".equals(Orders.text(checkout, R.id.shopping_order_price))
				&& checkout.findViewById(R.id.shopping_order_content).getWidth() > 0);
		assertEquals("1", Orders.text(checkout, R.id.shopping_order_show_num));
		Orders.assertHaveWidth(checkout.getWindow().getDecorView(), R.id.shopping_order_price, R.id.shopping_order_sub,
				R.id.shopping_order_add, R.id.order_detail_tangbi);
		Orders.assertScrollsTo(checkout.findViewById(R.id.order_detail_yunfei));
	}

	@Test
	public void severalCartRowsAreListedOnTheirOwnPageAndSentWithTheirQuantities() throws Exception {
		BackendServer server = Backend.serve("orders_checkout_two");
		Orders.signIn("0", "0");
		ArrayList<ShoppingCartNumBean> cart = new ArrayList<>();
		for (String[] r : new String[][] {{"5", "2"}, {"6", "3"}}) {
			ShoppingCartNumBean row = new ShoppingCartNumBean();
			row.setId(r[0]);
			row.setNum(r[1]);
			cart.add(row);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("wares_ids", "5,6").putExtra("totalPrice", "54.0").putExtra("order_type", "3")
				.putExtra("shop_cart_id", "c1,c2").putExtra("cart_num", cart);
		OrderDetailActivity checkout = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		assertEquals("共5件", Orders.text(checkout, R.id.goods_num));
		Backend.idleUntil(() -> checkout.findViewById(R.id.order_detail_dan).getVisibility() == View.GONE
				&& server.last("/docapi/address/get_def_address") != null);

		checkout.findViewById(R.id.order_tetail_duo).performClick();
		Intent items = shadowOf(checkout).getNextStartedActivity();
		assertEquals(GroupDetailActivity.class.getName(), items.getComponent().getClassName());
		GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, items).setup().get();
		ListView list = (ListView) page.findViewById(R.id.shopping_group_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("x3", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.group_list_num)).getText().toString());

		checkout.findViewById(R.id.order_detail_coimt).performClick();
		Backend.idleUntil(checkout::isFinishing);
		String order = server.last("/wares/worder/create_order").params.get("params");
		assertTrue(order, order.contains("{\"wares_id\":\"5\",\"buy_num\":\"2\"},{\"wares_id\":\"6\",\"buy_num\":\"3\"}"));
		assertEquals("54", shadowOf(checkout).getNextStartedActivity().getStringExtra("price"));
	}

	@Test
	public void joiningAGroupShowsAndPaysTheRoundedGroupPrice() throws Exception {
		BackendServer server = Backend.serve("orders_checkout_group");
		Orders.signIn("0", "0");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("wares_ids", "5").putExtra("order_type", "2").putExtra("group_id", "7").putExtra("groupok_num", "2");
		OrderDetailActivity checkout = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		Backend.idleUntil(() -> "20".equals(Orders.text(checkout, R.id.shopping_order_price)));
		assertEquals("20", Orders.text(checkout, R.id.order_detail_allprice));

		checkout.findViewById(R.id.order_detail_coimt).performClick();
		Backend.idleUntil(checkout::isFinishing);
		assertEquals("7", server.last("/wares/worder/create_order").params.get("group_id"));
		assertEquals("20", shadowOf(checkout).getNextStartedActivity().getStringExtra("price"));
	}
}
