package com.belvaren.tts.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.ComprehensiveRankingActivity;
import com.belvaren.tts.ui.StepsTheAwardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** Rules the ranking jobs rest on: each tab pages on its own; step reward rows and the claim banner's bands. */
@RunWith(RobolectricTestRunner.class)
public class RankingRulesTest {

	private static int asked(BackendServer server, String path) {
		int n = 0;
		for (BackendServer.Request r : server.requests()) {
			if (r.path.equals(path)) {
				n++;
			}
		}
		return n;
	}

	/** Taps the list's "查看更多" footer. */
	private static void loadMore(ListView list) {
		ListAdapter all = list.getAdapter();
		((ViewGroup) all.getView(all.getCount() - 1, null, list)).getChildAt(0).performClick();
	}

	@Test
	public void eachTabAsksForItsOwnNextPage() throws Exception {
		BackendServer server = Backend.serve("ranking_lists");
		Ranking.signIn();
		ComprehensiveRankingActivity a = Robolectric.buildActivity(ComprehensiveRankingActivity.class).setup().get();
		ListView sugar = a.findViewById(R.id.sugar_ranking_list);
		ListView steps = a.findViewById(R.id.steps_ranking_list);
		Backend.idleUntil(() -> Ranking.rows(sugar) != null && Ranking.rows(steps) != null);

		loadMore(sugar);
		Backend.idleUntil(() -> Ranking.rows(sugar).getCount() == 9);
		assertEquals("2", server.last("/appapi/ranking/contr").params.get("page"));
		a.findViewById(R.id.steps_Layout).performClick();
		loadMore(steps);
		Backend.idleUntil(() -> asked(server, "/appapi/ranking/sport") == 2 && Ranking.rows(steps).getCount() == 5);
		assertEquals("2", server.last("/appapi/ranking/sport").params.get("page"));
	}

	@Test
	public void rewardRowsAndTheClaimBannersBands() throws Exception {
		Backend.serve("ranking_awards");
		Ranking.signIn();
		StepsTheAwardActivity a = Robolectric.buildActivity(StepsTheAwardActivity.class).setup().get();
		ListView list = a.findViewById(R.id.the_award_list);
		Backend.idleUntil(() -> Ranking.rows(list) != null && Ranking.rows(list).getCount() == 3);
		View under = Ranking.rows(list).getView(1, null, list);
		assertEquals("未达标", Ranking.text(under, R.id.steps_award_bu));
		assertTrue(under.findViewById(R.id.steps_award_bu).isEnabled());
		View taken = Ranking.rows(list).getView(2, null, list);
		assertEquals("已领取", Ranking.text(taken, R.id.steps_award_bu));
		assertFalse(taken.findViewById(R.id.steps_award_bu).isEnabled());

		View banner = a.findViewById(R.id.toa_steps);
		String[][] bands = {{"2999", null}, {"3000", "领奖成功，糖币+1"}, {"6001", "领奖成功，糖币+5"}, {"10001", "领奖成功，糖币+6"}};
		for (String[] band : bands) {
			a.sendBroadcast(new Intent("stepsNum.broadcast.action").putExtra("stepsNum", band[0]));
			ShadowLooper.idleMainLooper();
			assertEquals(band[0], band[1] == null ? View.GONE : View.VISIBLE, banner.getVisibility());
			if (band[1] != null) {
				assertEquals(band[1], Ranking.text(a, R.id.toa_tv));
				ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
				assertEquals(View.GONE, banner.getVisibility());
			}
		}
	}
}
