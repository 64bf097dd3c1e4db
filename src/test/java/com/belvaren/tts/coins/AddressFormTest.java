package com.belvaren.tts.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.GoodsBean;
import com.belvaren.tts.bean.OrderFormBean;
import com.belvaren.tts.ui.EditAddressInfoActivity;
import com.belvaren.tts.ui.GoodsOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 6: the address form, opened by "buy now" without an address, and by the order form's "edit address". */
@RunWith(RobolectricTestRunner.class)
public class AddressFormTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		Coins.signedIn();
		server = Backend.serve("coins_address");
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aNewAddressIsCheckedSentAndTheOrderFormOpensWithItsId() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAddressInfoActivity.class)
				.putExtra("orderForm_null_address", new OrderFormBean("42", "3", "1", "", "", "", "", ""))
				.putExtra("goods_info", Coins.goods());
		EditAddressInfoActivity activity = Robolectric.buildActivity(EditAddressInfoActivity.class, intent).setup().get();
		activity.findViewById(R.id.save_address).performClick();
		assertEquals("请填写姓名！", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("/appapi/address/add"));

		type(activity, R.id.receive_man, "Ann");
		type(activity, R.id.phone_number, "13800001234");
		activity.findViewById(R.id.select_area).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		find(picker.getWindow().getDecorView(), "确定").performClick();
		String area = text(activity, R.id.select_area);
		assertTrue(area, area.split(" ").length == 3);
		type(activity, R.id.detail_address, "文一路1号");
		activity.findViewById(R.id.save_address).performClick();
		Backend.idleUntil(activity::isFinishing);

		BackendServer.Request sent = server.last("/appapi/address/add");
		assertEquals("Ann", sent.params.get("name"));
		assertEquals(area, sent.params.get("area"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("address_id"));
		assertEquals("3", ((GoodsBean) next.getSerializableExtra("goods_info")).getId());
		OrderFormBean form = (OrderFormBean) next.getSerializableExtra("orderForm_address");
		assertEquals(area, form.getRemark());
		assertEquals("文一路1号", form.getAddress());
	}

	@Test
	public void anEditedAddressIsSentAndReturnedToTheOrderForm() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAddressInfoActivity.class)
				.putExtra("address_id", "5").putExtra("orderForm_address", Coins.form());
		EditAddressInfoActivity activity = Robolectric.buildActivity(EditAddressInfoActivity.class, intent).setup().get();
		assertEquals("Ann", text(activity, R.id.receive_man));
		type(activity, R.id.receive_man, "Bob");
		activity.findViewById(R.id.save_address).performClick();
		Backend.idleUntil(activity::isFinishing);

		BackendServer.Request sent = server.last("/appapi/address/edit");
		assertEquals("5", sent.params.get("aid"));
		assertEquals("Bob", sent.params.get("name"));
		ShadowActivity screen = shadowOf(activity);
		assertEquals(306, screen.getResultCode());
		assertEquals("Bob", ((OrderFormBean) screen.getResultIntent().getSerializableExtra("orderForm_address")).getName());
	}
}
