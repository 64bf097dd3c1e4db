package com.belvaren.tts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.chat.fx.ChatActivity;
import com.belvaren.tts.chat.fx.UserInfoActivity;
import com.belvaren.tts.ui.BeiZhuActivity;
import com.easemob.chat.EMChatManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.serve("chat_profile");
		ChatUser.signIn(app);
		ChatUser.addFriend("13900000008", "8", "Bob");
	}

	/** A friend's profile (opened from contacts by chat id): the menu's remark is saved and shown; send message opens the chat. */
	@Test
	public void remarkFromMenuAndSendMessage() throws Exception {
		Intent intent = new Intent(app, UserInfoActivity.class).putExtra("hxid", "13900000008");
		UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
		TextView name = (TextView) a.findViewById(R.id.tv_name);
		Backend.idleUntil(() -> name.getText().length() > 0);
		assertEquals("Bob", name.getText().toString());
		assertEquals("1", server.last("/appapi/friends/get_info").params.get("friend_type"));

		a.findViewById(R.id.iv_detail).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.friend_beizhu_xinxi).performClick();
		Intent remark = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(BeiZhuActivity.class.getName(), remark.getComponent().getClassName());
		assertEquals("8", remark.getStringExtra("friendId"));
		BeiZhuActivity b = Robolectric.buildActivity(BeiZhuActivity.class, remark).setup().get();
		((EditText) b.findViewById(R.id.ed_beizhu)).setText("Bobby");
		b.findViewById(R.id.text_right).performClick();
		Backend.idleUntil(b::isFinishing);
		BackendServer.Request saved = server.last("/appapi/friends/set_friend_nickname");
		assertEquals("8", saved.params.get("friend_user_id"));
		assertEquals("Bobby", saved.params.get("friend_nickname"));
		shadowOf(a).receiveResult(remark, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
		assertEquals("Bobby", ((TextView) a.findViewById(R.id.tv_beizhu)).getText().toString());

		a.findViewById(R.id.btn_sendmsg).performClick();
		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13900000008", chat.getStringExtra("userId"));
		assertEquals("Bob", chat.getStringExtra("userNick"));
	}

	/** Deleting a friend that the server does not delete (no answer here) keeps the chat with them. */
	@Test
	public void aDeleteTheServerFailsKeepsTheChat() throws Exception {
		EMChatManager.getInstance().getConversation("13900000008");
		Intent intent = new Intent(app, UserInfoActivity.class).putExtra("hxid", "13900000008");
		UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
		TextView name = (TextView) a.findViewById(R.id.tv_name);
		Backend.idleUntil(() -> name.getText().length() > 0);

		a.findViewById(R.id.iv_detail).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.friend_del_xinxi).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.delete_friend_sure).performClick();
		Backend.idleUntil(() -> server.last("/appapi/friends/del_friend") != null);
		assertTrue(EMChatManager.getInstance().getAllConversations().containsKey("13900000008"));

		// deleted on the server, but the friend list then refused: loading ends with its message
		Backend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		server = Backend.serve("chat_profile_deleted");
		confirm.findViewById(R.id.delete_friend_sure).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		Backend.idleUntil(() -> !loading.isShowing());
		assertEquals("好友列表暂时无法获取", ShadowToast.getTextOfLatestToast());
	}
}
