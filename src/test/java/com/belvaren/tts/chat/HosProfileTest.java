package com.belvaren.tts.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.chat.fx.ChatActivity;
import com.belvaren.tts.chat.fx.HosUserInforActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HosProfileTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.serve("chat_hos");
		ChatUser.signIn(app);
	}

	/** A hospital's profile, opened as a new-friend row opens it: loads, sends a friend request with the typed reason, and opens a chat. */
	@Test
	public void loadsProfileSendsFriendRequestAndOpensChat() throws Exception {
		Intent intent = new Intent(app, HosUserInforActivity.class);
		intent.putExtra("hxid", "13900000009");
		intent.putExtra("messageType", "2");
		HosUserInforActivity a = Robolectric.buildActivity(HosUserInforActivity.class, intent).setup().get();
		TextView name = (TextView) a.findViewById(R.id.tv_name_d);
		Backend.idleUntil(() -> name.getText().length() > 0);
		assertEquals("City Clinic", name.getText().toString());
		assertEquals("2", server.last("/appapi/friends/get_info").params.get("friend_type"));

		a.findViewById(R.id.add_friend_d).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_content_addF)).setText("Ann from the walking group");
		dialog.findViewById(R.id.tv_sure_addF).performClick();
		Backend.idleUntil(() -> server.last("/appapi/push/add_friend") != null);
		BackendServer.Request request = server.last("/appapi/friends/add_request");
		assertEquals(ChatUser.PHONE, request.params.get("user_phone"));
		assertEquals("13900000009", request.params.get("friend_phone"));
		assertEquals("Ann from the walking group", request.params.get("remark"));

		a.findViewById(R.id.send_message_d).performClick();
		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13900000009", chat.getStringExtra("userId"));
		assertEquals("2", chat.getStringExtra("is_doc"));
		assertEquals("90", chat.getStringExtra("doctor_id"));
	}
}
