package com.belvaren.tts.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.chat.fx.ChatActivity;
import com.belvaren.tts.ui.BonusActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SendBonusTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.serve("bonus_send");
		BonusUser.signIn(app);
	}

	/** In a group chat the packet button opens BonusActivity; 3 packets of 30 coins are divided by the server and land in the group chat. */
	@Test
	public void sendsPacketIntoGroupChat() throws Exception {
		Intent group = new Intent(app, ChatActivity.class);
		group.putExtra("chatType", 2);
		group.putExtra("groupId", "hx300");
		group.putExtra("groupName", "Walkers");
		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, group).setup();
		chat.get().findViewById(R.id.btn_bonus).performClick();
		Intent open = shadowOf(chat.get()).getNextStartedActivity();
		assertEquals(BonusActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("hx300", open.getStringExtra("phone_groupid"));

		BonusActivity a = Robolectric.buildActivity(BonusActivity.class, open).setup().get();
		((EditText) a.findViewById(R.id.bonus_num_num)).setText("3");
		((EditText) a.findViewById(R.id.bonus_jine)).setText("30");
		assertEquals("共30糖币", ((TextView) a.findViewById(R.id.bonus_num)).getText().toString());
		a.findViewById(R.id.send_bonus).performClick();
		Backend.idleUntil(a::isFinishing);

		BackendServer.Request divide = server.last("/appapi/bounty/divideBonus");
		assertEquals("30", divide.params.get("total"));
		assertEquals("3", divide.params.get("total_count"));
		assertEquals(BonusUser.ID, divide.params.get("user_id"));
		assertEquals("0", divide.params.get("type"));
		EMMessage sent = EMChatManager.getInstance().getConversation("hx300").getLastMessage();
		assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
		assertEquals("RED_PACKET", sent.getStringAttribute("mType", null));
		assertEquals("55", sent.getStringAttribute("bonus_give_id", null));
		assertEquals("抢糖币, 换商品!", sent.getStringAttribute("content", null));
		assertEquals(1212, shadowOf(a).getResultCode());

		shadowOf(chat.get()).receiveResult(open, 1212, new Intent());
		ListView list = (ListView) chat.get().findViewById(R.id.chat_list);
		assertEquals(1, list.getAdapter().getCount());
	}
}
