package com.belvaren.tts.chat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.chat.fx.ChatActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		ChatUser.signIn(app);
	}

	/** Opened from a friend's profile (extras of UserInfoActivity), typing and sending puts the text in the chat with that friend. */
	@Test
	public void sendsTextToFriend() {
		Intent intent = new Intent(app, ChatActivity.class);
		intent.putExtra("userId", "13900000008");
		intent.putExtra("userAvatar", "");
		intent.putExtra("userNick", "Bob");
		intent.putExtra("is_doc", "1");
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		assertEquals("Bob", ((TextView) a.findViewById(R.id.center_text)).getText().toString());

		((EditText) a.findViewById(R.id.et_sendmessage)).setText("hello Bob");
		a.findViewById(R.id.btn_send).performClick();

		EMConversation conversation = EMChatManager.getInstance().getConversation("13900000008");
		assertEquals(1, conversation.getAllMessages().size());
		EMMessage sent = conversation.getLastMessage();
		assertEquals("hello Bob", ((TextMessageBody) sent.getBody()).getMessage());
		assertEquals("Ann", sent.getStringAttribute("usernick", null));
		assertEquals("", ((EditText) a.findViewById(R.id.et_sendmessage)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.chat_list);
		assertEquals(1, list.getAdapter().getCount());
	}
}
