package com.belvaren.tts.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.GoodsBean;
import com.belvaren.tts.chat.db.ACache;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.GoodsDetailsActivity;
import com.belvaren.tts.ui.TangBiStoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Job 1: the coin store as the me tab's "tangbi" row opens it (no extras): balance, category tabs, goods, offline cache. */
@RunWith(RobolectricTestRunner.class)
public class CoinStoreTest {

	@Before
	public void setUp() throws Exception {
		Coins.signedIn();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The goods list of the tab shown; its goods are in once it has more rows than the pull header and the footer. */
	private static ListView shownList(TangBiStoreActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (!f.isHidden()) {
				return (ListView) f.getView().findViewById(R.id.goods_list);
			}
		}
		return null;
	}

	@Test
	public void balanceTabsAndGoodsAreShownAndAGoodsOpensItsDetail() throws Exception {
		BackendServer server = Backend.serve("coins_store");
		TangBiStoreActivity activity = Robolectric.buildActivity(TangBiStoreActivity.class).setup().get();
		Backend.idleUntil(() -> "可用糖币:150".equals(text(activity.getWindow().getDecorView(), R.id.used_tangbi)));
		assertEquals("150", InfoResolver.getInstance(activity).queryInfo("42").getTangbi());
		Backend.idleUntil(() -> shownList(activity) != null && shownList(activity).getChildCount() >= 3);
		assertEquals("试纸", text(activity.getWindow().getDecorView(), R.id.tv_sort_1));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_sort_2).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tv_sort_3).getVisibility());

		activity.findViewById(R.id.tv_sort_1).performClick();
		Backend.idleUntil(() -> shownList(activity) != null && shownList(activity).getChildCount() >= 3);
		assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/appapi/goods/goods_list")
				&& "11".equals(r.params.get("type")) && "1".equals(r.params.get("page"))));
		ListView list = shownList(activity);
		assertEquals("血糖试纸", text(list.getChildAt(1), R.id.goods_title));
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", ((GoodsBean) next.getSerializableExtra("goods")).getId());
	}

	@Test
	public void offlineTheTabsAndGoodsComeFromTheCache() throws Exception {
		Backend.serve("coins_store");
		Context app = RuntimeEnvironment.getApplication();
		ACache.get(app).put("goodsSorts", "[{\"id\":\"11\",\"name\":\"试纸\"}]");
		ACache.get(app).put("allGoods", "[{\"id\":\"3\",\"title\":\"血糖试纸\",\"tangbi\":\"50\",\"nums\":\"4\"}]");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		TangBiStoreActivity activity = Robolectric.buildActivity(TangBiStoreActivity.class).setup().get();
		Backend.idleUntil(() -> shownList(activity) != null && shownList(activity).getChildCount() >= 3);
		assertEquals("试纸", text(activity.getWindow().getDecorView(), R.id.tv_sort_1));
		assertEquals(View.GONE, activity.findViewById(R.id.tv_sort_2).getVisibility());
		assertEquals("血糖试纸", text(shownList(activity).getChildAt(1), R.id.goods_title));
	}

	/** Five cached categories fill the four category tabs; the store still opens on its goods. */
	@Test
	public void aFifthCategoryGetsNoTab() throws Exception {
		Backend.serve("coins_store");
		Context app = RuntimeEnvironment.getApplication();
		ACache.get(app).put("goodsSorts", "[{\"id\":\"11\",\"name\":\"试纸\"},{\"id\":\"12\",\"name\":\"血糖仪\"},"
				+ "{\"id\":\"13\",\"name\":\"针头\"},{\"id\":\"14\",\"name\":\"书籍\"},{\"id\":\"15\",\"name\":\"礼品\"}]");
		ACache.get(app).put("allGoods", "[{\"id\":\"3\",\"title\":\"血糖试纸\",\"tangbi\":\"50\",\"nums\":\"4\"}]");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		TangBiStoreActivity activity = Robolectric.buildActivity(TangBiStoreActivity.class).setup().get();
		Backend.idleUntil(() -> shownList(activity) != null && shownList(activity).getChildCount() >= 3);
		assertEquals("书籍", text(activity.getWindow().getDecorView(), R.id.tv_sort_4));
		assertEquals("血糖试纸", text(shownList(activity).getChildAt(1), R.id.goods_title));
	}

	/** A full page of 20 goods keeps "查看更多", which asks page 2; offline, a load-more keeps the goods and its page. */
	@Test
	public void aFullPageLoadsTheNextAndOfflineALoadMoreKeepsTheGoods() throws Exception {
		BackendServer server = Backend.serve("coins_store_full");
		TangBiStoreActivity activity = Robolectric.buildActivity(TangBiStoreActivity.class).setup().get();
		Backend.idleUntil(() -> shownList(activity) != null && shownList(activity).getChildCount() >= 3
				&& shownList(activity).getAdapter().getCount() == 22);
		ListView list = shownList(activity);
		TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(21, null, list)).getChildAt(0);
		assertEquals("查看更多", more.getText().toString());
		more.performClick();
		Backend.idleUntil(() -> list.getAdapter().getCount() == 42);
		assertEquals("2", server.last("/appapi/goods/goods_list").params.get("page"));

		ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		more.performClick();
		assertEquals(42, list.getAdapter().getCount());
		assertEquals("查看更多", more.getText().toString());
		shadowOf(network).setActiveNetworkInfo(online);
		more.performClick();
		Backend.idleUntil(() -> list.getAdapter().getCount() == 62);
		assertEquals("3", server.last("/appapi/goods/goods_list").params.get("page"));
	}
}
