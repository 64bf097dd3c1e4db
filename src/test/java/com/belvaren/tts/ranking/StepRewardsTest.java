package com.belvaren.tts.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.StepsTheAwardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Job 2: the daily step rewards (no extras): a day is claimed, its row turns claimed and the claim's banner shows. */
@RunWith(RobolectricTestRunner.class)
public class StepRewardsTest {

	@Test
	public void claimedDayTurnsClaimedAndShowsTheCoins() throws Exception {
		BackendServer server = Backend.serve("ranking_awards");
		Ranking.signIn();
		StepsTheAwardActivity a = Robolectric.buildActivity(StepsTheAwardActivity.class).setup().get();
		ListView list = a.findViewById(R.id.the_award_list);
		Backend.idleUntil(() -> Ranking.rows(list) != null && Ranking.rows(list).getCount() == 3);
		assertEquals("控糖奖励", Ranking.text(a, R.id.center_text));
		ListAdapter rows = Ranking.rows(list);
		View day = rows.getView(0, null, list);
		assertEquals("12-12", Ranking.text(day, R.id.steps_award_times));
		assertEquals("6500", Ranking.text(day, R.id.steps_award_num));
		assertEquals("领取", Ranking.text(day, R.id.steps_award_bu));

		day.findViewById(R.id.steps_award_bu).performClick();
		Backend.idleUntil(() -> a.findViewById(R.id.toa_steps).getVisibility() == View.VISIBLE);
		assertEquals("2026-12-12", server.last("/appapi/ranking/get_tangbi").params.get("dates"));
		assertEquals("领取成功", Ranking.centerToast());
		assertEquals("领奖成功，糖币+5", Ranking.text(a, R.id.toa_tv));
		View claimed = rows.getView(0, null, list);
		assertEquals("已领取", Ranking.text(claimed, R.id.steps_award_bu));
		assertFalse(claimed.findViewById(R.id.steps_award_bu).isEnabled());

		a.findViewById(R.id.toa_bu).performClick();
		assertTrue(a.findViewById(R.id.toa_steps).getVisibility() == View.GONE);
	}
}
