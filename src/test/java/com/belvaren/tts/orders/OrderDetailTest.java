package com.belvaren.tts.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.PaymentDetailActivity;
import com.belvaren.tts.Shopping_mall.ShoppingLogisticsActivity;
import com.belvaren.tts.Shopping_mall.ShoppingValuateActivity;
import com.belvaren.tts.Shopping_mall.ShoppingValuateListActivity;
import com.belvaren.tts.Shopping_mall.bean.OrderListBean;
import com.belvaren.tts.Shopping_mall.bean.OrderListDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.BackendServer;

/** Jobs 5 and 6: a shipped order's detail as an order row opens it (orderList, type "3"): tracking, receipt, then one of its two items reviewed. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

	private static OrderListDetailBean item(String id, String name, String reviewed) {
		OrderListDetailBean item = new OrderListDetailBean();
		item.setWares_id(id);
		item.setWares_name(name);
		item.setShop_price("10");
		item.setPostage("0");
		item.setComment_status(reviewed);
		return item;
	}

	@Test
	public void aShippedOrderIsTrackedReceivedAndItsItemsReviewed() throws Exception {
		BackendServer server = Backend.serve("orders_detail");
		Orders.signIn("0", "0");
		OrderListBean order = new OrderListBean();
		order.setId("22");
		order.setOrder_sn("SN22");
		order.setName("Ann");
		order.setPhone("13800001234");
		order.setAddress("文一路1号");
		order.setOrder_amount("20");
		order.setTotal_amount("20");
		order.setTangbi_money("0");
		order.setCreate_time("1765600000");
		order.setPay_time("1765600100");
		order.setShipping_time("1765700000");
		order.setConfirm_time("0");
		ArrayList<OrderListDetailBean> items = new ArrayList<>();
		items.add(item("5", "试纸", "1"));
		items.add(item("6", "血糖仪", "0"));
		order.setWares_lists(items);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentDetailActivity.class)
				.putExtra("orderList", order).putExtra("type", "3");
		PaymentDetailActivity detail = Robolectric.buildActivity(PaymentDetailActivity.class, intent).setup().get();
		assertEquals("卖家已发货", Orders.text(detail, R.id.order_detail_type));
		assertTrue(detail.findViewById(R.id.order_detail_type).isShown());
		assertTrue(detail.findViewById(R.id.order_detail_type_img).isShown());
		assertEquals("订单编号：SN22", Orders.text(detail, R.id.order_payment_numb));
		Orders.assertScrollsTo(detail.findViewById(R.id.order_payment_pay));

		detail.findViewById(R.id.order_payment_wuliu).performClick();
		Intent track = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShoppingLogisticsActivity.class.getName(), track.getComponent().getClassName());
		ShoppingLogisticsActivity logistics = Robolectric.buildActivity(ShoppingLogisticsActivity.class, track).setup().get();
		ListView steps = (ListView) logistics.findViewById(R.id.shopping_logistics_list);
		Backend.idleUntil(() -> steps.getAdapter() != null && OrdersTest.rows(steps) == 2);
		assertEquals("22", server.last("/wares/worder/expinfo").params.get("order_id"));
		assertEquals("运单号：YT100", Orders.text(logistics, R.id.shopping_logistics_num));
		TextView step = (TextView) OrdersTest.row(steps, 0).findViewById(R.id.shopping_logistics_address);
		URLSpan[] links = ((Spanned) step.getText()).getSpans(0, step.length(), URLSpan.class);
		assertEquals("tel:13912345678", links[0].getURL());

		detail.findViewById(R.id.order_payment_pay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.add_cart_yes).performClick();
		Backend.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals("22", server.last("/wares/worder/confirm_receipt").params.get("order_id"));
		Intent pick = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShoppingValuateListActivity.class.getName(), pick.getComponent().getClassName());

		ShoppingValuateListActivity list = Robolectric.buildActivity(ShoppingValuateListActivity.class, pick).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.shopping_valuate_list);
		TextView done = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.wares_list_valuate);
		assertEquals("已评价", done.getText().toString());
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.wares_list_valuate).performClick();
		Intent review = shadowOf(list).getNextStartedActivity();
		assertEquals(ShoppingValuateActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("6", review.getStringExtra("wares_id"));
		assertEquals("22", review.getStringExtra("order_id"));
	}
}
