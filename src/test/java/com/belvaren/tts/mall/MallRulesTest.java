package com.belvaren.tts.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.ShoppingActivity;
import com.belvaren.tts.Shopping_mall.fragment.ShoppingCartFragment;
import com.belvaren.tts.Shopping_mall.fragment.ShoppingMallFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the mall's tabs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MallRulesTest {

	@Before
	public void setUp() {
		Mall.signedIn();
	}

	private static Fragment tab(ShoppingActivity a, Class<?> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		return null;
	}

	/** Opened on the cart (the detail's cart icon: is_shop_cart "true"), the home tab still switches back to the home page. */
	@Test
	public void mallOpenedOnTheCartSwitchesToHome() throws Exception {
		Backend.serve("mall_home");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingActivity.class).putExtra("is_shop_cart", "true");
		ShoppingActivity a = Robolectric.buildActivity(ShoppingActivity.class, intent).setup().get();
		assertTrue(tab(a, ShoppingCartFragment.class).isVisible());
		assertTrue(a.findViewById(R.id.ib_shopping_cart).isSelected());

		a.findViewById(R.id.re_shopping_mall).performClick();
		shadowOf(a.getMainLooper()).idle();
		assertTrue(tab(a, ShoppingMallFragment.class).isVisible());
		assertFalse(tab(a, ShoppingCartFragment.class).isVisible());
		assertFalse(a.findViewById(R.id.ib_shopping_cart).isSelected());
		assertTrue(a.findViewById(R.id.ib_shopping_mall).isSelected());
	}

	/** Recreated (e.g. turned), the mall keeps one set of tabs. */
	@Test
	public void recreatedMallKeepsOneSetOfTabs() throws Exception {
		Backend.serve("mall_home");
		ShoppingActivity a = Robolectric.buildActivity(ShoppingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShoppingActivity.class)).setup().recreate().get();
		shadowOf(a.getMainLooper()).idle();
		int tabs = 0;
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			tabs += f != null && f.getId() == R.id.home_shopping_mall ? 1 : 0;
		}
		assertEquals(4, tabs);
		assertTrue(tab(a, ShoppingMallFragment.class).isVisible());
	}
}
