package com.belvaren.tts.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.ShoppingActivity;
import com.belvaren.tts.Shopping_mall.ShoppingDetailActivity;
import com.belvaren.tts.Shopping_mall.fragment.ClassificationFragment;
import com.belvaren.tts.Shopping_mall.fragment.ShoppingMallFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Job 2: the categories tab lists the categories, shows the first one's products page by page, switches category on a tap, and a product opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

	@Before
	public void setUp() {
		Mall.signedIn();
	}

	@Test
	public void categoryTabListsProductsOfTheChosenCategory() throws Exception {
		BackendServer server = Backend.serve("mall_categories");
		ShoppingActivity a = Mall.openMall();
		a.findViewById(R.id.re_classification).performClick();
		shadowOf(a.getMainLooper()).idle();
		ClassificationFragment page = null;
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof ClassificationFragment) {
				page = (ClassificationFragment) f;
			} else if (f instanceof ShoppingMallFragment) {
				assertFalse(f.isVisible());
			}
		}
		assertTrue(page.isVisible());

		ListView types = page.getView().findViewById(R.id.classification_type_list);
		ListView products = page.getView().findViewById(R.id.classification_list);
		// the pull header, five products of the first category, the load-more footer
		Backend.idleUntil(() -> types.getCount() == 2 && products.getCount() == 7);
		assertEquals("11", server.last("/Wares/Wares/index").params.get("wares_type_id"));

		// a full first page leaves "more" in the footer: the next page is appended
		ViewGroup footer = (ViewGroup) products.getAdapter().getView(6, null, products);
		assertEquals("查看更多", ((TextView) footer.getChildAt(0)).getText().toString());
		footer.getChildAt(0).performClick();
		Backend.idleUntil(() -> products.getCount() == 12);
		assertEquals("2", server.last("/Wares/Wares/index").params.get("page"));

		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		Backend.idleUntil(() -> "12".equals(server.last("/Wares/Wares/index").params.get("wares_type_id")));
		assertEquals("1", server.last("/Wares/Wares/index").params.get("page"));
		TextView name = types.getAdapter().getView(1, null, types).findViewById(R.id.shop_type);
		assertEquals("食品", name.getText().toString());

		products.performItemClick(products.getAdapter().getView(1, null, products), 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ShoppingDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("9", next.getStringExtra("shop_id"));
	}
}
