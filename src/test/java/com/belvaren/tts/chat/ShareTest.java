package com.belvaren.tts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.ChatRoomListShareActivity;
import com.belvaren.tts.ui.FriendListShareActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		ChatUser.signIn(app);
		ChatUser.addFriend("13900000008", "8", "Bob");
	}

	/** A lecture shared as ShareHelper starts it (share_friend, share_type 2): picking Bob and confirming puts the card in the chat with Bob. */
	@Test
	public void sharesLectureToFriend() {
		Intent intent = new Intent(app, FriendListShareActivity.class);
		intent.putExtra("share_friend", "share_friend");
		intent.putExtra("share_type", "2");
		intent.putExtra("share_content", "Walking after meals");
		intent.putExtra("share_img", "");
		intent.putExtra("share_url", "http://lecture.example/1");
		FriendListShareActivity a = Robolectric.buildActivity(FriendListShareActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.friend_list_v);
		assertEquals(1, list.getCount());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Walking after meals", ((TextView) dialog.findViewById(R.id.text_video)).getText().toString());
		dialog.findViewById(R.id.text_share_jz).performClick();

		EMMessage card = EMChatManager.getInstance().getConversation("13900000008").getLastMessage();
		assertEquals("CHAIR", card.getStringAttribute("mType", null));
		assertEquals("http://lecture.example/1", card.getStringAttribute("chari_url", null));
		assertEquals("Ann", card.getStringAttribute("usernick", null));
		assertTrue(a.isFinishing());
	}

	/** The same share into a group (ChatRoomListShareActivity, as InvaitFriendActivity starts it) goes to the group's chat id as a group message. */
	@Test
	public void sharesLectureToGroup() {
		LoginManager.getInstance().setGroupList(app, "[{\"id\":\"3\",\"group_name\":\"Walkers\",\"huanxin_id\":\"hx300\",\"img\":\"\"}]");
		Intent intent = new Intent(app, ChatRoomListShareActivity.class);
		intent.putExtra("share_friend", "share_friend");
		intent.putExtra("share_type", "2");
		intent.putExtra("share_content", "Walking after meals");
		intent.putExtra("share_img", "");
		intent.putExtra("share_url", "http://lecture.example/1");
		ChatRoomListShareActivity a = Robolectric.buildActivity(ChatRoomListShareActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.groupListView_share);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.text_share_jz).performClick();

		EMMessage card = EMChatManager.getInstance().getConversation("hx300").getLastMessage();
		assertEquals(EMMessage.ChatType.GroupChat, card.getChatType());
		assertEquals("CHAIR", card.getStringAttribute("mType", null));
		assertTrue(a.isFinishing());
	}
}
