package com.belvaren.tts.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.ComprehensiveRankingActivity;
import com.belvaren.tts.ui.InviteFriendActivity;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 1: the rankings as the notes feed opens them (no extras): like a friend, claim the steps reward, share, invite. */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

	@After
	public void tearDown() {
		UMShareAPI.setShareResult(false);
	}

	@Test
	public void likeClaimShareAndInviteOnBothTabs() throws Exception {
		BackendServer server = Backend.serve("ranking_lists");
		Ranking.signIn();
		ComprehensiveRankingActivity a = Robolectric.buildActivity(ComprehensiveRankingActivity.class).setup().get();
		ListView sugar = a.findViewById(R.id.sugar_ranking_list);
		Backend.idleUntil(() -> Ranking.rows(sugar) != null && Ranking.rows(sugar).getCount() == 5);
		assertEquals("19", server.last("/appapi/version/dot_statistics").params.get("dot_type"));
		ListAdapter rows = Ranking.rows(sugar);
		View me = rows.getView(0, null, sugar);
		assertEquals("5", Ranking.text(me, R.id.tv_paiming_sugar));
		assertEquals("Me", Ranking.text(me, R.id.seller_name_sugar));
		assertEquals("99+", Ranking.text(rows.getView(2, null, sugar), R.id.tv_xin_sugar));
		assertEquals("4", Ranking.text(rows.getView(4, null, sugar), R.id.tv_paiming_sugar));

		// like Ann, first in the glucose ranking
		rows.getView(1, null, sugar).findViewById(R.id.im_xin_sugar).performClick();
		Backend.idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		BackendServer.Request like = server.last("/appapi/ranking/click");
		assertEquals("7", like.params.get("by_user_id"));
		assertEquals("1", like.params.get("type"));
		assertEquals("4", Ranking.text(rows.getView(1, null, sugar), R.id.tv_xin_sugar));

		// the steps tab and its reward
		a.findViewById(R.id.steps_Layout).performClick();
		ListView steps = a.findViewById(R.id.steps_ranking_list);
		Backend.idleUntil(() -> Ranking.rows(steps) != null && Ranking.rows(steps).getCount() == 3);
		assertEquals("12000", Ranking.text(Ranking.rows(steps).getView(1, null, steps), R.id.seller_number_steps));
		a.findViewById(R.id.steps_reward).performClick();
		Backend.idleUntil(() -> "已领取".equals(Ranking.text(a, R.id.steps_reward)));
		assertEquals("2", server.last("/appapi/ranking/get").params.get("type"));
		assertFalse(a.findViewById(R.id.steps_reward).isEnabled());
		assertEquals(View.VISIBLE, a.findViewById(R.id.toa_ranking).getVisibility());
		assertEquals("领奖成功，糖币+5", Ranking.text(a, R.id.toa_tv));
		assertEquals("领取奖励", Ranking.text(a, R.id.sugar_reward));

		// share to WeChat, then invite
		UMShareAPI.setShareResult(true);
		a.findViewById(R.id.img_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin_layout).performClick();
		Backend.idleUntil(() -> "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.steps_invite_friends).performClick();
		assertEquals(InviteFriendActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
