package com.belvaren.tts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.chat.fx.ChatActivity;
import com.belvaren.tts.chat.fx.ChatRoomActivity;
import com.belvaren.tts.chat.fx.CreatChatRoomActivity;
import com.belvaren.tts.framwork.LoginManager;
import com.easemob.chat.EMChatManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.BackendServer;

/** Rules the chat jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.serve("chat_rules");
		ChatUser.signIn(app);
		ChatUser.addFriend("13900000008", "8", "Bob");
	}

	/** With no stored groups the list is empty; the nearby group (stored "qunid") shows under its fixed name and opens the stored chat group. */
	@Test
	public void groupListEmptyCacheAndNearbyGroup() {
		ChatRoomActivity empty = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
		ListView list = (ListView) empty.findViewById(R.id.groupListView);
		assertEquals(1, list.getCount());

		LoginManager.getInstance().setString(app, "qunid", "9");
		LoginManager.getInstance().setString(app, "groupid", "hx-near");
		LoginManager.getInstance().setGroupList(app, "[{\"id\":\"9\",\"group_name\":\"x\",\"huanxin_id\":\"hx900\",\"img\":\"\",\"admin\":\"1\",\"is_doctor\":\"1\"}]");
		ChatRoomActivity a = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
		list = (ListView) a.findViewById(R.id.groupListView);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("附近的糖友圈", ((TextView) row.findViewById(R.id.tv_name_a)).getText().toString());
		list.performItemClick(row, 1, 1);
		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals("hx-near", chat.getStringExtra("groupId"));
		assertEquals("nearbyGroup", chat.getStringExtra("groupType"));
	}

	/** Opened from group settings to add members, only the picked friends go to the server, with both group ids. */
	@Test
	public void addingMembersSendsPickedFriendsToThatGroup() throws Exception {
		Intent intent = new Intent(app, CreatChatRoomActivity.class).putExtra("groupId", "hx300")
				.putExtra("addGroupList", "add").putExtra("hGroupId", "hx300").putExtra("wGroupId", "3");
		CreatChatRoomActivity a = Robolectric.buildActivity(CreatChatRoomActivity.class, intent).setup().get();
		a.findViewById(R.id.text_right).performClick();
		assertNull(server.last("/appapi/groups/add_user"));

		ListView friends = (ListView) a.findViewById(R.id.lv_friends);
		friends.getAdapter().getView(0, null, friends).performClick();
		a.findViewById(R.id.text_right).performClick();
		Backend.idleUntil(a::isFinishing);
		BackendServer.Request add = server.last("/appapi/groups/add_user");
		assertEquals("hx300", add.params.get("huanxin_id"));
		assertEquals("3", add.params.get("group_id"));
		Map<String, Object> members = JSON.parseObject(add.params.get("json"));
		assertEquals(1, members.size());
		assertEquals("13900000008", members.get("8"));
	}

	/** Blank text is not sent. */
	@Test
	public void blankTextIsNotSent() {
		Intent intent = new Intent(app, ChatActivity.class).putExtra("userId", "13900000008").putExtra("userNick", "Bob");
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.et_sendmessage)).setText("   ");
		a.findViewById(R.id.btn_send).performClick();
		assertTrue(EMChatManager.getInstance().getConversation("13900000008").getAllMessages().isEmpty());
	}
}
