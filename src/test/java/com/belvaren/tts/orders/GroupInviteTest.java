package com.belvaren.tts.orders;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.InvaitFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Job 7: inviting friends to a group as the group page opens it (group_id, title, content, imgurl): posted to the app's feed. */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteTest {

	@Test
	public void theGroupIsPostedToTheFeedWithItsLink() throws Exception {
		BackendServer server = Backend.serve("orders_invite");
		Orders.signIn("0", "0");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvaitFriendActivity.class)
				.putExtra("group_id", "7").putExtra("title", "试纸三人团").putExtra("content", "试纸三人团")
				.putExtra("imgurl", server.url() + "/w/5.png");
		InvaitFriendActivity invite = Robolectric.buildActivity(InvaitFriendActivity.class, intent).setup().get();

		invite.findViewById(R.id.sina_share).performClick();
		Dialog post = ShadowDialog.getLatestDialog();
		assertEquals("试纸三人团", ((TextView) post.findViewById(R.id.text_video)).getText().toString());
		post.findViewById(R.id.text_share_jz).performClick();
		Backend.idleUntil(() -> server.last("/appapi/push/friend_all") != null);

		BackendServer.Request sent = server.last("/appapi/dynamic/talk_add");
		assertEquals("42", sent.params.get("id"));
		assertEquals("2", sent.params.get("type"));
		assertEquals("http://api.shop.example/wares/Share/openGroup?group_id=7&is_app=2", sent.params.get("url"));
		assertEquals("42", server.last("/appapi/push/friend_all").params.get("user_id"));
	}
}
