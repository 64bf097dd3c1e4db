package com.belvaren.tts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.AddChatRoomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class JoinGroupTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.serve("chat_join");
		ChatUser.signIn(app);
	}

	/** A scanned group QR code (qun_id, as the discover tab passes it) shows the group; joining adds me and stores my new group list. */
	@Test
	public void joinsGroupFromQrCode() throws Exception {
		Intent intent = new Intent(app, AddChatRoomActivity.class).putExtra("qun_id", "5");
		AddChatRoomActivity a = Robolectric.buildActivity(AddChatRoomActivity.class, intent).setup().get();
		TextView name = (TextView) a.findViewById(R.id.chatroom_name);
		Backend.idleUntil(() -> name.getText().length() > 0);
		assertEquals("Runners", name.getText().toString());
		assertEquals("共3人", ((TextView) a.findViewById(R.id.chatroom_num)).getText().toString());
		assertEquals("5", server.last("/appapi/groups/group_info").params.get("group_id"));

		a.findViewById(R.id.chatroom_bu).performClick();
		Backend.idleUntil(() -> LoginManager.getInstance().getGroupList(app).contains("hx500"));
		BackendServer.Request join = server.last("/appapi/groups/add_user");
		assertEquals("hx500", join.params.get("huanxin_id"));
		assertEquals("5", join.params.get("group_id"));
		Map<String, Object> members = JSON.parseObject(join.params.get("json"));
		assertEquals(ChatUser.PHONE, members.get(ChatUser.ID));
		assertTrue(a.isFinishing());
	}

	/** The group could not be loaded: a tap on join loads it instead of joining, and the next tap joins. */
	@Test
	public void joinAfterAFailedGroupLoadLoadsTheGroupFirst() throws Exception {
		server = Backend.serve("chat_newfriends");   // no group there: loading it fails
		ShadowToast.reset();
		Intent intent = new Intent(app, AddChatRoomActivity.class).putExtra("qun_id", "5");
		AddChatRoomActivity a = Robolectric.buildActivity(AddChatRoomActivity.class, intent).setup().get();
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		server = Backend.serve("chat_join");
		a.findViewById(R.id.chatroom_bu).performClick();
		TextView name = (TextView) a.findViewById(R.id.chatroom_name);
		Backend.idleUntil(() -> name.getText().length() > 0);
		assertEquals("Runners", name.getText().toString());
		assertNull(server.last("/appapi/groups/add_user"));

		a.findViewById(R.id.chatroom_bu).performClick();
		Backend.idleUntil(() -> LoginManager.getInstance().getGroupList(app).contains("hx500"));
		assertEquals("5", server.last("/appapi/groups/add_user").params.get("group_id"));
	}
}
