package com.belvaren.tts.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belvaren.tts.Backend;
import com.belvaren.tts.ui.StepsJiangLiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Job 3: the steps web page's reward link opens StepsJiangLiActivity (no extras), which claims, tells and closes. */
@RunWith(RobolectricTestRunner.class)
public class RewardFromWebTest {

	@Test
	public void rewardIsClaimedAndTheScreenCloses() throws Exception {
		BackendServer server = Backend.serve("ranking_web");
		Ranking.signIn();
		Intent fromWeb = new Intent(RuntimeEnvironment.getApplication(), StepsJiangLiActivity.class);
		StepsJiangLiActivity a = Robolectric.buildActivity(StepsJiangLiActivity.class, fromWeb).setup().get();
		Backend.idleUntil(a::isFinishing);
		BackendServer.Request claim = server.last("/appapi/ranking/getTangbi");
		assertEquals("POST", claim.method);
		assertEquals("42", claim.params.get("user_id"));
		assertEquals("糖币+2", Ranking.centerToast());
		assertTrue(a.isFinishing());
	}
}
