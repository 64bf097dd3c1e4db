package com.belvaren.tts.community;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.HomeActivity;
import com.belvaren.tts.ui.fragment.TangQuanFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Rules of the circle feed. */
@RunWith(RobolectricTestRunner.class)
public class CircleRulesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Backend.resetSingletons();
		LoginManager.getInstance().setUserID(app, "7");
	}

	private static List<String> sorts(BackendServer server) {
		List<String> sorts = new ArrayList<>();
		for (BackendServer.Request r : server.requests()) {
			if (r.path.equals("/appapi/Sugarcircle/index/")) {
				sorts.add(r.params.get("circle_sort"));
			}
		}
		return sorts;
	}

	@Test
	public void aPullThatBringsNothingNewSwitchesTheFeedOrderEachTime() throws Exception {
		BackendServer server = Backend.serve("community_learn");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_chair).performClick();
		Backend.idleUntil(() -> home.findViewById(R.id.listView) != null
				&& ((ListView) home.findViewById(R.id.listView)).getAdapter().getCount() > 2);
		TangQuanFragment feed = null;
		for (Fragment f : home.getSupportFragmentManager().findFragmentByTag("tab1").getChildFragmentManager().getFragments()) {
			if (f instanceof TangQuanFragment) {
				feed = (TangQuanFragment) f;
			}
		}
		assertEquals("[1]", sorts(server).toString());

		feed.onRefresh(); // the same newest post comes back: reload in the other order
		Backend.idleUntil(() -> sorts(server).size() == 3);
		assertEquals("[1, 1, 2]", sorts(server).toString());
		feed.onRefresh();
		Backend.idleUntil(() -> sorts(server).size() == 5);
		assertEquals("[1, 1, 2, 2, 1]", sorts(server).toString());
	}
}
