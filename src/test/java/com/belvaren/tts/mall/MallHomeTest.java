package com.belvaren.tts.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.ShoppingActivity;
import com.belvaren.tts.Shopping_mall.ShoppingDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Job 1: the mall opens on its home tab with the cart badge, the banner and the products; a swipe hides the bottom bar, a product or a product slide opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MallHomeTest {

	@Before
	public void setUp() {
		Mall.signedIn();
	}

	@Test
	public void homeShowsBadgeAndProductsAndAProductOpensItsDetail() throws Exception {
		BackendServer server = Backend.serve("mall_home");
		ShoppingActivity a = Mall.openMall();
		TextView badge = a.findViewById(R.id.msg_number);
		ListView list = a.findViewById(R.id.list_shopping_mall);
		// the pull header and the banner header come before the three products, the load-more footer after them
		Backend.idleUntil(() -> badge.getVisibility() == View.VISIBLE && list.getCount() == 6 && a.findViewById(R.id.remote_item_image) != null);
		assertEquals("3", badge.getText().toString());
		assertEquals("42", server.last("/Wares/Wares/index").params.get("user_id"));
		assertEquals("1", server.last("/Wares/Wares/index").params.get("page"));
		assertEquals("1", server.last("/wares/public/ad_imgs").params.get("position"));

		View row = list.getAdapter().getView(3, null, list);
		assertEquals("无糖燕麦片", ((TextView) row.findViewById(R.id.classification_content)).getText().toString());
		assertEquals("19", ((TextView) row.findViewById(R.id.classification_price)).getText().toString());
		// a row reused for a product without a group price shows no price
		View reused = list.getAdapter().getView(4, list.getAdapter().getView(2, null, list), list);
		assertEquals("", ((TextView) reused.findViewById(R.id.classification_price)).getText().toString());

		View bar = a.findViewById(R.id.main_bottom_shopping_mall);
		Mall.drag(list, 400, 300);
		assertEquals(View.GONE, bar.getVisibility());
		Mall.drag(list, 300, 400);
		assertEquals(View.VISIBLE, bar.getVisibility());

		row.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ShoppingDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("9", next.getStringExtra("shop_id"));

		// a banner slide of shop_type "2" carries a product id
		a.findViewById(R.id.remote_item_image).performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(ShoppingDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("shop_id"));
	}
}
