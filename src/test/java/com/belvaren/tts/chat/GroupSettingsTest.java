package com.belvaren.tts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.chat.fx.ChatActivity;
import com.belvaren.tts.chat.fx.ChatRoomSettingActivity;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.BeiZhuActivity;
import com.belvaren.tts.ui.GroupQrCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GroupSettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.serve("chat_groupset");
		ChatUser.signIn(app);
	}

	/** From a group chat (opened as the group list opens it) the settings show the members; leaving the group closes settings and chat. */
	@Test
	public void settingsListMembersAndLeavingClosesTheChat() throws Exception {
		ActivityController<ChatActivity> chat = openChat("13900000001");
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(ChatRoomSettingActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("3", open.getStringExtra("gtid"));
		assertEquals("hx300", open.getStringExtra("groupId"));

		ChatRoomSettingActivity settings = Robolectric.buildActivity(ChatRoomSettingActivity.class, open).setup().get();
		TextView total = (TextView) settings.findViewById(R.id.tv_m_total);
		Backend.idleUntil(() -> total.getText().length() > 0);
		assertEquals("(2)", total.getText().toString());
		assertEquals("Walkers", ((TextView) settings.findViewById(R.id.tv_groupname)).getText().toString());
		assertEquals("Ann", ((TextView) settings.findViewById(R.id.tv_groupnc)).getText().toString());

		settings.findViewById(R.id.btn_exit_grp).performClick();
		Backend.idleUntil(settings::isFinishing);
		BackendServer.Request out = server.last("/appapi/groups/out");
		assertEquals("7", out.params.get("user_id"));
		assertEquals("3", out.params.get("group_id"));
		assertEquals("[]", LoginManager.getInstance().getGroupList(app));
		shadowOf(chat.get()).receiveResult(open, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		assertTrue(chat.get().isFinishing());
	}

	/** The group's admin renames the group and removes a member: the server is told, the member leaves the grid, the new name stays, and settings and chat stay open. */
	@Test
	public void adminRenamesTheGroupAndRemovesAMemberAndTheSettingsStayOpen() throws Exception {
		ActivityController<ChatActivity> chat = openChat(ChatUser.PHONE);
		ChatRoomSettingActivity settings = Robolectric.buildActivity(ChatRoomSettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		TextView total = (TextView) settings.findViewById(R.id.tv_m_total);
		Backend.idleUntil(() -> total.getText().length() > 0);
		settings.findViewById(R.id.re_change_groupname).performClick();
		Intent rename = shadowOf(settings).getNextStartedActivity();
		BeiZhuActivity edit = Robolectric.buildActivity(BeiZhuActivity.class, rename).setup().get();
		((EditText) edit.findViewById(R.id.ed_beizhu)).setText("Runners");
		edit.findViewById(R.id.text_right).performClick();
		Backend.idleUntil(edit::isFinishing);
		assertEquals("Runners", server.last("/appapi/groups/edit_grname").params.get("group_name"));
		shadowOf(settings).receiveResult(rename, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		GridView grid = (GridView) settings.findViewById(R.id.gridview);
		// the admin's grid: Ann, Bob, the add tile and the remove tile, which turns on remove mode
		assertEquals(4, grid.getAdapter().getCount());
		grid.getAdapter().getView(3, null, grid).findViewById(R.id.iv_avatar).performClick();

		server = Backend.serve("chat_groupset_removed");   // the server's group without Bob from here on
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_avatar).performClick();
		Backend.idleUntil(() -> server.last("/appapi/groups/groupuser") != null && total.getText().toString().equals("(1)"));
		BackendServer.Request out = server.last("/appapi/groups/out");
		assertEquals("8", out.params.get("user_id"));
		assertEquals("3", out.params.get("group_id"));
		assertTrue(LoginManager.getInstance().getGroupList(app).contains("hx300"));
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("Ann", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_username)).getText().toString());
		assertFalse(settings.isFinishing());
		assertFalse(chat.get().isFinishing());
		assertEquals("Runners", ((TextView) settings.findViewById(R.id.tv_groupname)).getText().toString());
		settings.findViewById(R.id.re_change_groupewm).performClick();
		GroupQrCodeActivity qr = Robolectric.buildActivity(GroupQrCodeActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals("Runners", ((TextView) qr.findViewById(R.id.group_code_name)).getText().toString());
	}

	/** A group chat as the group list opens it, with the group's admin; its settings button starts the settings. */
	private ActivityController<ChatActivity> openChat(String admin) {
		Intent intent = new Intent(app, ChatActivity.class);
		intent.putExtra("chatType", 2);
		intent.putExtra("gId", "3");
		intent.putExtra("ewmImage", "/qr/3.png");
		intent.putExtra("hGroupId_temp", "hx300");
		intent.putExtra("is_doctor", "1");
		intent.putExtra("groupName", "Walkers");
		intent.putExtra("groupId", "hx300");
		intent.putExtra("admin", admin);
		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
		chat.get().findViewById(R.id.region_right).performClick();
		return chat;
	}
}
