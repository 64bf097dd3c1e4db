package com.belvaren.tts.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.AddressListActivity;
import com.belvaren.tts.Shopping_mall.EditAddressActivity;
import com.belvaren.tts.Shopping_mall.bean.AddressListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 3: the address list as checkout opens it (address_id, for result 101): pick, edit (incomplete refused), delete, next page. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@Test
	public void anAddressIsEditedDeletedAndPickedForTheOrder() throws Exception {
		BackendServer server = Backend.serve("orders_address");
		Orders.signIn("0", "0");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra("address_id", "8");
		AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
		ListView list = (ListView) addresses.findViewById(R.id.shop_address_list);
		Backend.idleUntil(() -> list.getAdapter() != null && OrdersTest.rows(list) == 3);
		// a row shows phone, default mark, address and edit icon beside the name
		View shown = OrdersTest.shownRow(list);
		Orders.assertHaveWidth(shown, R.id.shopping_address_phone, R.id.address_moren, R.id.shopping_order_info, R.id.shop_address_edit);
		assertNotNull(((ImageView) shown.findViewById(R.id.is_moren)).getDrawable());   // the address checkout uses is checked

		OrdersTest.row(list, 1).findViewById(R.id.shop_address_edit).performClick();
		Intent edit = shadowOf(addresses).getNextStartedActivity();
		assertEquals(EditAddressActivity.class.getName(), edit.getComponent().getClassName());
		EditAddressActivity form = Robolectric.buildActivity(EditAddressActivity.class, edit).setup().get();
		assertEquals("Bob", Orders.text(form, R.id.receive_man));
		((EditText) form.findViewById(R.id.detail_address)).setText(" ");
		form.findViewById(R.id.tv_save_address).performClick();
		TextView refused = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
		assertEquals("请输入详细地址", refused.getText().toString());
		assertNull(server.last("/docapi/address/edit"));
		((EditText) form.findViewById(R.id.detail_address)).setText("文三路3号");
		form.findViewById(R.id.bu_def).performClick();
		form.findViewById(R.id.tv_save_address).performClick();
		Backend.idleUntil(form::isFinishing);
		BackendServer.Request sent = server.last("/docapi/address/edit");
		assertEquals("9", sent.params.get("aid"));
		assertEquals("文三路3号", sent.params.get("address"));
		assertEquals("1", sent.params.get("def"));

		OrdersTest.row(list, 2).findViewById(R.id.shop_address_re).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.add_cart_yes).performClick();
		Backend.idleUntil(() -> OrdersTest.rows(list) == 2);
		assertEquals("10", server.last("/docapi/address/delete").params.get("aid"));

		OrdersTest.row(list, 1).findViewById(R.id.shop_address_re).performClick();
		assertTrue(addresses.isFinishing());
		assertEquals(101, shadowOf(addresses).getResultCode());
		assertEquals("9", ((AddressListBean) shadowOf(addresses).getResultIntent().getSerializableExtra("address_bean")).getId());

		// scrolling to the end asks for the next page, and appends what it brings
		assertEquals("1", server.last("/docapi/address/address_list").params.get("page"));
		addresses.onLoadMore();
		Backend.idleUntil(() -> OrdersTest.rows(list) == 5);
		assertEquals("2", server.last("/docapi/address/address_list").params.get("page"));
	}
}
