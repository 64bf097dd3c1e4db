package com.belvaren.tts.me;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.InviteFriendActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 7: invite friends; the account is the invite code, shared through the share stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	@Test
	public void inviteCodeShowsAndAShareIsOfferedToWeChat() throws Exception {
		Me.signIn();
		BackendServer server = Backend.serve("me_feedback");
		InviteFriendActivity activity = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
		assertEquals("TTS42", ((TextView) activity.findViewById(R.id.invite_edit)).getText().toString());
		Backend.idleUntil(() -> server.last("/appapi/version/dot_statistics") != null);
		assertEquals("24", server.last("/appapi/version/dot_statistics").params.get("dot_type"));

		activity.findViewById(R.id.weixin_share).performClick();
		// the stand-in reports cancel unless a test sets another outcome
		Backend.idleUntil(() -> "WEIXIN 分享取消了".equals(ShadowToast.getTextOfLatestToast()));
	}
}
