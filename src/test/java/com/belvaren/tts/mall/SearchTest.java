package com.belvaren.tts.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.ShoppingActivity;
import com.belvaren.tts.Shopping_mall.ShoppingDetailActivity;
import com.belvaren.tts.Shopping_mall.ShoppingSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** Job 3: the mall's search box opens the search; history, typed suggestions, a search with its results, clearing the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		Mall.signedIn();
	}

	/** As ShoppingMallFragment's search box starts it: ActivityUtils.jumpTo, no extras. */
	private static ShoppingSearchActivity openSearch() {
		ShoppingActivity mall = Mall.openMall();
		mall.findViewById(R.id.shopping_search).performClick();
		Intent intent = shadowOf(mall).getNextStartedActivity();
		assertEquals(ShoppingSearchActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ShoppingSearchActivity.class, intent).setup().get();
	}

	/** The keyword of the last goods search (the mall home asks the same path without one). */
	private static String searched(BackendServer server) {
		String keyword = null;
		for (BackendServer.Request r : server.requests()) {
			if (r.path.equals("/Wares/Wares/index") && r.params.containsKey("keyword")) {
				keyword = r.params.get("keyword");
			}
		}
		return keyword;
	}

	@Test
	public void searchShowsHistoryFindsGoodsAndClearsHistory() throws Exception {
		BackendServer server = Backend.serve("mall_search");
		ShoppingSearchActivity a = openSearch();
		ListView history = a.findViewById(R.id.search_his_list);
		Backend.idleUntil(() -> history.getAdapter() != null && history.getCount() == 2);
		assertEquals("", server.last("/wares/Wsearchlog/lists").params.get("keywords"));

		((EditText) a.findViewById(R.id.shopping_search)).setText("燕");
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_del).getVisibility());
		shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(500));
		Backend.idleUntil(() -> "燕".equals(server.last("/wares/Wsearchlog/lists").params.get("keywords")));

		history.performItemClick(history.getAdapter().getView(1, null, history), 1, 1);
		ListView results = a.findViewById(R.id.shopping_search_list);
		Backend.idleUntil(() -> results.getAdapter() != null && results.getCount() == 1);
		assertEquals("燕麦", searched(server));
		assertEquals(View.GONE, a.findViewById(R.id.search_lin).getVisibility());
		assertEquals("无糖燕麦片", ((TextView) results.getAdapter().getView(0, null, results)
				.findViewById(R.id.classification_content)).getText().toString());
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ShoppingDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("9", next.getStringExtra("shop_id"));

		a.findViewById(R.id.search_foot_view).performClick();
		Backend.idleUntil(() -> history.getCount() == 0);
		assertEquals("42", server.last("/wares/Wsearchlog/clear_record").params.get("user_id"));
		assertEquals("已清空", ShadowToast.getTextOfLatestToast());
	}

	/** The search button sends what the box holds, even nothing; the server's refusal is shown and no result list appears. */
	@Test
	public void anEmptySearchIsRefusedByTheServer() throws Exception {
		BackendServer server = Backend.serve("mall_search_refused");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingSearchActivity.class);
		ShoppingSearchActivity a = Robolectric.buildActivity(ShoppingSearchActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.shopping_search)).setText("  ");
		a.findViewById(R.id.search_ok).performClick();
		Backend.idleUntil(() -> "请输入关键词".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", searched(server));
		assertNull(((ListView) a.findViewById(R.id.shopping_search_list)).getAdapter());
		assertEquals(View.GONE, a.findViewById(R.id.view_null).getVisibility());
	}
}
