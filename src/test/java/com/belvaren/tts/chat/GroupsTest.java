package com.belvaren.tts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.chat.fx.ChatActivity;
import com.belvaren.tts.chat.fx.ChatRoomActivity;
import com.belvaren.tts.chat.fx.CreatChatRoomActivity;
import com.belvaren.tts.framwork.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.serve("chat_groups");
		ChatUser.signIn(app);
		ChatUser.addFriend("13900000008", "8", "Bob");
	}

	/** My groups come from the server; a row opens the group chat; the add icon creates a group with a picked friend. */
	@Test
	public void listsGroupsOpensGroupChatAndCreatesGroup() throws Exception {
		ChatRoomActivity a = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
		Backend.idleUntil(() -> LoginManager.getInstance().getGroupList(app).contains("hx400"));
		a = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.groupListView);
		assertEquals(3, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Walkers", ((TextView) row.findViewById(R.id.tv_name_a)).getText().toString());

		list.performItemClick(row, 1, 1);
		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(2, chat.getIntExtra("chatType", 0));
		assertEquals("hx300", chat.getStringExtra("groupId"));
		assertEquals("3", chat.getStringExtra("gId"));
		ChatActivity c = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
		assertEquals("Walkers", ((TextView) c.findViewById(R.id.center_text)).getText().toString());

		a.findViewById(R.id.iv_add).performClick();
		Intent create = shadowOf(app).getNextStartedActivity();
		CreatChatRoomActivity b = Robolectric.buildActivity(CreatChatRoomActivity.class, create).setup().get();
		ListView friends = (ListView) b.findViewById(R.id.lv_friends);
		friends.getAdapter().getView(0, null, friends).performClick();
		b.findViewById(R.id.text_right).performClick();
		Backend.idleUntil(b::isFinishing);
		Map<String, Object> members = JSON.parseObject(server.last("/appapi/groups/create").params.get("json"));
		assertEquals("13900000007", members.get("7"));
		assertEquals("13900000008", members.get("8"));
		assertEquals(2, members.size());
		assertTrue(server.requests().stream().filter(r -> r.path.equals("/appapi/groups/getlist")).count() >= 2);
	}
}
