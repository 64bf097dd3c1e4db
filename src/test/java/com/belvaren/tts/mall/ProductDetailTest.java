package com.belvaren.tts.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.ShoppingDetailActivity;
import com.belvaren.tts.Shopping_mall.UnderstandingGroupBuying;
import com.belvaren.tts.chat.fx.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 4: a product's detail (as a product row opens it, "shop_id"): summary, its end leading on to the HTML page, add to cart after confirming, share, customer service, the group-buying explainer. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

	@Before
	public void setUp() {
		Mall.signedIn();
	}

	static ShoppingDetailActivity openDetail() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingDetailActivity.class)
				.putExtra("shop_id", "7");
		return Robolectric.buildActivity(ShoppingDetailActivity.class, intent).setup().get();
	}

	private static String text(ShoppingDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void detailAddsToCartSharesAndOpensServiceChat() throws Exception {
		BackendServer server = Backend.serve("mall_detail");
		ShoppingDetailActivity a = openDetail();
		Backend.idleUntil(() -> text(a, R.id.commodity_name).length() > 0);
		assertEquals("7", server.last("/Wares/Wares/wares_details/").params.get("wares_id"));
		assertEquals("100", text(a, R.id.pirce_num_group));
		assertEquals("120", text(a, R.id.pirce_num));
		assertEquals("3人成团", text(a, R.id.group_pople_num));
		assertEquals("2", text(a, R.id.msg_number));
		assertEquals(1, ((ListView) a.findViewById(R.id.evaluate_list)).getCount());

		// scrolling the product page to its end moves on to the HTML page
		a.findViewById(R.id.sc_detail).scrollTo(0, 10000);
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager_shopping_detail)).getCurrentItem());
		assertEquals(Color.rgb(252, 87, 65), ((TextView) a.findViewById(R.id.tv_shopping_detail_2)).getCurrentTextColor());

		a.findViewById(R.id.shopping_detail_gocart).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.add_cart_yes).performClick();
		Backend.idleUntil(() -> "3".equals(text(a, R.id.msg_number)));
		assertEquals("1", server.last("/Wares/Cart/addCart/").params.get("goods_num"));
		assertEquals("7", server.last("/Wares/Cart/addCart/").params.get("goods_id"));
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.shopping_detail_share).performClick();
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		sheet.getContentView().findViewById(R.id.ktbiji_layout).performClick();
		assertEquals("血糖仪套装", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_video)).getText().toString());

		a.findViewById(R.id.shopping_detail_message).performClick();
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("kefu01", chat.getStringExtra("userId"));
		assertEquals("1", chat.getStringExtra("shopping"));

		a.findViewById(R.id.lj_group).performClick();
		Intent explainer = shadowOf(a).getNextStartedActivity();
		assertEquals(UnderstandingGroupBuying.class.getName(), explainer.getComponent().getClassName());
		UnderstandingGroupBuying page = Robolectric.buildActivity(UnderstandingGroupBuying.class, explainer).setup().get();
		page.findViewById(R.id.shopping_groupbuying__back).performClick();
		assertTrue(page.isFinishing());
	}
}
