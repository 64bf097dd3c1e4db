package com.belvaren.tts.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.TTSApplication;
import com.belvaren.tts.chat.domain.User;
import com.belvaren.tts.chat.fx.ChatRoomActivity;
import com.belvaren.tts.ui.AddressListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Job 1, the me tab's friends row (WoDeFragment passes "messageNum"): contacts by letter under the requests and groups rows. */
@RunWith(RobolectricTestRunner.class)
public class FriendsListTest {

	@Test
	public void contactsAreSortedAndOpenTheirProfiles() throws Exception {
		Me.signIn();
		Map<String, User> contacts = new HashMap<>();
		contacts.put("139", user("139", "Zoe", "Z"));
		contacts.put("138", user("138", "Bob", "B"));
		contacts.put("item_new_friends", user("item_new_friends", "", ""));
		TTSApplication.getInstance().setContactList(contacts);
		AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class,
				new Intent().putExtra("messageNum", "2")).setup().get();
		ListView rows = list.findViewById(R.id.friend_list);
		// the header row and two contacts; the placeholder entry is left out
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("Bob", ((User) rows.getAdapter().getItem(1)).getNick());
		TextView badge = list.findViewById(R.id.new_friends_num);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());

		shadowOf(rows).performItemClick(2);
		Intent zoe = shadowOf(list).getNextStartedActivity();
		assertEquals("com.belvaren.tts.chat.fx.UserInfoActivity", zoe.getComponent().getClassName());
		assertEquals("139", zoe.getStringExtra("hxid"));
		list.findViewById(R.id.new_friends_re).performClick();
		Intent requests = shadowOf(list).getNextStartedActivity();
		assertEquals("com.belvaren.tts.chat.fx.NewFriendsActivity", requests.getComponent().getClassName());
		assertEquals("newF", requests.getStringExtra("newF"));
		list.findViewById(R.id.groups_re).performClick();
		assertEquals(ChatRoomActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	private static User user(String phone, String nick, String header) {
		User user = new User();
		user.setUsername(phone);
		user.setNick(nick);
		user.setHeader(header);
		return user;
	}
}
