package com.belvaren.tts.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.GoodsBean;
import com.belvaren.tts.bean.OrderFormBean;
import com.belvaren.tts.presenter.Presenter;
import com.belvaren.tts.ui.EditAddressInfoActivity;
import com.belvaren.tts.ui.GoodsDetailsActivity;
import com.belvaren.tts.ui.GoodsOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

/** Job 2: a goods row of the store opens the detail (extra "goods"); "buy now" goes on with the newest address; closing it ends its refresh. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

	@Before
	public void setUp() throws Exception {
		Coins.signedIn();
	}

	private ActivityController<GoodsDetailsActivity> controller;

	private GoodsDetailsActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
				.putExtra("goods", Coins.goods());
		controller = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup();
		return controller.get();
	}

	@Test
	public void buyNowOpensTheOrderFormWithTheNewestAddress() throws Exception {
		BackendServer server = Backend.serve("coins_detail");
		GoodsDetailsActivity activity = open();
		assertEquals("血糖试纸", ((TextView) activity.findViewById(R.id.goods_title)).getText().toString());
		assertEquals("9件", ((TextView) activity.findViewById(R.id.remainder_num)).getText().toString());

		activity.findViewById(R.id.buy_at_once).performClick();
		ShadowActivity screen = shadowOf(activity);
		Backend.idleUntil(() -> screen.peekNextStartedActivity() != null);

		assertEquals("42", server.last("/appapi/address/address_list").params.get("id"));
		Intent next = screen.getNextStartedActivity();
		assertEquals(GoodsOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("5", next.getStringExtra("address_id"));
		OrderFormBean form = (OrderFormBean) next.getSerializableExtra("orderForm_address");
		assertEquals("Ann", form.getName());
		assertEquals("浙江省 杭州市 西湖区文一路1号", form.getAddress());
		assertEquals("1", form.getAmount());
		assertEquals("3", ((GoodsBean) next.getSerializableExtra("goods_info")).getId());

		// the goods refresh broadcast no longer reaches a closed screen
		controller.destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Presenter.GOODREFRESH_ACTION)));
	}

	@Test
	public void withoutAnAddressTheAddressFormOpens() throws Exception {
		Backend.serve("coins_detail_noaddress");
		GoodsDetailsActivity activity = open();
		activity.findViewById(R.id.buy_at_once).performClick();
		ShadowActivity screen = shadowOf(activity);
		Backend.idleUntil(() -> screen.peekNextStartedActivity() != null);

		Intent next = screen.getNextStartedActivity();
		assertEquals(EditAddressInfoActivity.class.getName(), next.getComponent().getClassName());
		OrderFormBean form = (OrderFormBean) next.getSerializableExtra("orderForm_null_address");
		assertEquals("3", form.getGid());
		assertEquals("", form.getName());
	}
}
