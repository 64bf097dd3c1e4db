package com.belvaren.tts.bonus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.chat.fx.ChatActivity;
import com.belvaren.tts.ui.BonusDetailsActivity;
import com.belvaren.tts.ui.MyBonusDetails;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OpenBonusTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.serve("bonus_open");
		BonusUser.signIn(app);
	}

	/** Tapping Bob's packet in the chat with him claims it and shows its details; the footer leads to my packet totals. */
	@Test
	public void opensFriendsPacketAndMyTotals() throws Exception {
		EMMessage packet = BonusUser.packet(BonusUser.BOB, BonusUser.PHONE, "55", "1");
		EMChatManager.getInstance().getConversation(BonusUser.BOB).addMessage(packet);
		Intent intent = new Intent(app, ChatActivity.class);
		intent.putExtra("userId", BonusUser.BOB);
		intent.putExtra("userNick", "Bob");
		intent.putExtra("userAvatar", "");
		intent.putExtra("is_doc", "1");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		assertEquals("抢糖币, 换商品!", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_chatcontent)).getText().toString());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Backend.idleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);

		assertEquals("1", server.last("/appapi/bounty/checkBonus").params.get("type"));
		assertEquals(BonusUser.ID, server.last("/appapi/bounty/receiveBonus").params.get("receive_id"));
		assertEquals("55", server.last("/appapi/bounty/receiveBonus").params.get("give_id"));
		assertEquals("55", server.last("/appapi/bounty/fortune").params.get("give_id"));
		Intent details = shadowOf(chat).getNextStartedActivity();
		assertEquals(BonusDetailsActivity.class.getName(), details.getComponent().getClassName());
		BonusDetailsActivity d = Robolectric.buildActivity(BonusDetailsActivity.class, details).setup().get();
		assertEquals("Bob的红包", ((TextView) d.findViewById(R.id.bonus_detail_name)).getText().toString());
		assertEquals("20", ((TextView) d.findViewById(R.id.tv_bonus_d_num)).getText().toString());
		assertEquals("1个红包共20个糖币", ((TextView) d.findViewById(R.id.bonus_title)).getText().toString());
		ListView claims = (ListView) d.findViewById(R.id.bonus_list);
		assertEquals("Ann", ((TextView) claims.getAdapter().getView(1, null, claims).findViewById(R.id.bonus_item_name)).getText().toString());

		d.findViewById(R.id.bonus_detail_who).performClick();
		Intent mine = shadowOf(d).getNextStartedActivity();
		assertEquals(MyBonusDetails.class.getName(), mine.getComponent().getClassName());
		MyBonusDetails m = Robolectric.buildActivity(MyBonusDetails.class, mine).setup().get();
		Backend.idleUntil(() -> "35".contentEquals(((TextView) m.findViewById(R.id.tv_mybonus_num_2)).getText()));
		assertEquals(BonusUser.ID, server.last("/appapi/bounty/myBonus").params.get("user_id"));
		assertEquals("2个红包", ((TextView) m.findViewById(R.id.re_bonus_2)).getText().toString());
		assertEquals("0", ((TextView) m.findViewById(R.id.tv_mybonus_num)).getText().toString());
	}
}
