package com.belvaren.tts.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.chat.fx.NewFriendsActivity;
import com.belvaren.tts.chat.fx.UserInfoActivity;
import com.belvaren.tts.ui.AddressListActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewFriendsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.serve("chat_newfriends");
		ChatUser.signIn(app);
	}

	/** Contacts → new friends: the request shows with its reason; accepting it tells the server and greets the new friend in chat; the avatar opens the profile. */
	@Test
	public void acceptsFriendRequestFromContacts() throws Exception {
		AddressListActivity contacts = Robolectric.buildActivity(AddressListActivity.class).setup().get();
		contacts.findViewById(R.id.new_friends_re).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(NewFriendsActivity.class.getName(), open.getComponent().getClassName());

		NewFriendsActivity a = Robolectric.buildActivity(NewFriendsActivity.class, open).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview);
		Backend.idleUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("Cai", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("From the walking group", ((TextView) row.findViewById(R.id.tv_reason)).getText().toString());

		row.findViewById(R.id.btn_add).performClick();
		Backend.idleUntil(() -> row.findViewById(R.id.tv_added).getVisibility() == View.VISIBLE);
		BackendServer.Request accept = server.last("/appapi/friends/add_friend");
		assertEquals("7", accept.params.get("user_id"));
		assertEquals("12", accept.params.get("friend_user_id"));
		EMMessage hello = EMChatManager.getInstance().getConversation("13900000012").getLastMessage();
		assertEquals("我们已经是好友了,现在可以聊天了.", ((TextMessageBody) hello.getBody()).getMessage());
		// drawn again (scrolled back, say), the row stays accepted
		View again = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(View.GONE, again.findViewById(R.id.btn_add).getVisibility());

		row.findViewById(R.id.iv_avatar).performClick();
		Intent profile = shadowOf(app).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("13900000012", profile.getStringExtra("hxid"));
	}

	/** "查看更多" under the requests adds the next page's requests below the first page's. */
	@Test
	public void loadMoreAddsTheNextPageOfRequests() throws Exception {
		NewFriendsActivity a = Robolectric.buildActivity(NewFriendsActivity.class, new Intent().putExtra("newF", "newF")).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview);
		Backend.idleUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

		server = Backend.serve("chat_newfriends_page2");
		ListAdapter all = list.getAdapter();
		((ViewGroup) all.getView(all.getCount() - 1, null, list)).getChildAt(0).performClick();
		Backend.idleUntil(() -> server.last("/appapi/friends/request_lists") != null && list.getCount() == list.getHeaderViewsCount() + 2 + list.getFooterViewsCount());
		assertEquals("2", server.last("/appapi/friends/request_lists").params.get("page"));
		assertEquals("Cai", ((TextView) all.getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("Dong", ((TextView) all.getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.tv_name)).getText().toString());
	}

	/** The first page fails to come; a later page still shows its requests. */
	@Test
	public void aPageAfterAFailedFirstPageShowsItsRequests() throws Exception {
		server = Backend.serve("chat_newfriends_down");   // no such data: every call fails
		NewFriendsActivity a = Robolectric.buildActivity(NewFriendsActivity.class, new Intent().putExtra("newF", "newF")).setup().get();
		Backend.idleUntil(() -> server.last("/appapi/friends/request_lists") != null);
		ListView list = (ListView) a.findViewById(R.id.listview);

		server = Backend.serve("chat_newfriends_page2");
		a.onLoadMore();
		Backend.idleUntil(() -> list.getCount() == list.getHeaderViewsCount() + 1 + list.getFooterViewsCount());
		assertEquals("Dong", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_name)).getText().toString());
	}
}
