package com.belvaren.tts.bonus;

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

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.chat.fx.ChatActivity;
import com.belvaren.tts.ui.BonusAboutActivity;
import com.belvaren.tts.ui.BonusActivity;
import com.belvaren.tts.ui.BonusChatActivity;
import com.belvaren.tts.ui.BonusDetailsActivity;
import com.belvaren.tts.ui.BonusGroupDetailsActivity;
import com.belvaren.tts.ui.PrizeDrawActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The limits of the packet screens, a packet that is gone, the sender's group page and a draw without a prize. */
@RunWith(RobolectricTestRunner.class)
public class BonusRulesTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.serve("bonus_rules");
		BonusUser.signIn(app);
	}

	private static Intent packetScreen(Class<?> screen, String to) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("phone_groupid", to);
		return intent;
	}

	/** A group packet needs a count of at most 50; a friend's packet is one undivided packet of at most 800 coins, sent as a one-to-one message. */
	@Test
	public void packetLimitsAndOneToOnePacket() throws Exception {
		BonusActivity group = Robolectric.buildActivity(BonusActivity.class, packetScreen(BonusActivity.class, "hx300")).setup().get();
		group.findViewById(R.id.send_bonus).performClick();
		assertEquals("红包的数量不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) group.findViewById(R.id.bonus_num_num)).setText("51");
		group.findViewById(R.id.send_bonus).performClick();
		assertEquals(View.VISIBLE, group.findViewById(R.id.error_bonus).getVisibility());

		BonusChatActivity friend = Robolectric.buildActivity(BonusChatActivity.class, packetScreen(BonusChatActivity.class, BonusUser.BOB)).setup().get();
		((EditText) friend.findViewById(R.id.bonus_jine_chat)).setText("801");
		friend.findViewById(R.id.send_bonus_chat).performClick();
		assertEquals(View.VISIBLE, friend.findViewById(R.id.error_bonus_chat).getVisibility());
		assertNull(server.last("/appapi/bounty/divideBonus"));
		((EditText) friend.findViewById(R.id.bonus_jine_chat)).setText("20");
		friend.findViewById(R.id.send_bonus_chat).performClick();
		Backend.idleUntil(friend::isFinishing);
		assertEquals("1", server.last("/appapi/bounty/divideBonus").params.get("total_count"));
		assertEquals("1", server.last("/appapi/bounty/divideBonus").params.get("type"));
		EMMessage sent = EMChatManager.getInstance().getConversation(BonusUser.BOB).getLastMessage();
		assertEquals(EMMessage.ChatType.Chat, sent.getChatType());
		assertEquals("1", sent.getStringAttribute("bonus_type", null));

		friend.findViewById(R.id.img_right).performClick();
		Intent about = shadowOf(friend).getNextStartedActivity();
		assertEquals(BonusAboutActivity.class.getName(), about.getComponent().getClassName());
		BonusAboutActivity page = Robolectric.buildActivity(BonusAboutActivity.class, about).setup().get();
		assertEquals("关于红包", ((TextView) page.findViewById(R.id.center_text)).getText().toString());
	}

	/** A friend's packet sent with no amount typed asks for one and sends nothing. */
	@Test
	public void packetWithoutAmountIsNotSent() throws Exception {
		BonusChatActivity friend = Robolectric.buildActivity(BonusChatActivity.class, packetScreen(BonusChatActivity.class, BonusUser.BOB)).setup().get();
		friend.findViewById(R.id.send_bonus_chat).performClick();
		assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("/appapi/bounty/divideBonus"));
	}

	private ChatActivity groupChat(EMMessage packet) {
		EMChatManager.getInstance().getConversation("hx300").addMessage(packet);
		Intent intent = new Intent(app, ChatActivity.class);
		intent.putExtra("chatType", 2);
		intent.putExtra("groupId", "hx300");
		intent.putExtra("groupName", "Walkers");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return chat;
	}

	/** A group packet the server says is gone is not claimed: the message is shown and the claims open without my share. */
	@Test
	public void gonePacketShowsClaimsOnly() throws Exception {
		ChatActivity chat = groupChat(BonusUser.packet(BonusUser.BOB, "hx300", "57", "0"));
		Backend.idleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
		assertEquals("红包已领完", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("/appapi/bounty/receiveBonus"));
		Intent details = shadowOf(chat).getNextStartedActivity();
		assertEquals(BonusDetailsActivity.class.getName(), details.getComponent().getClassName());
		BonusDetailsActivity d = Robolectric.buildActivity(BonusDetailsActivity.class, details).setup().get();
		assertEquals("3/3个红包共30个糖币", ((TextView) d.findViewById(R.id.bonus_title)).getText().toString());
	}

	/** The sender of a group packet claims nothing and sees the group page; once all are claimed the largest share is marked. */
	@Test
	public void senderSeesGroupPageWithBestShare() throws Exception {
		ChatActivity chat = groupChat(BonusUser.packet(BonusUser.PHONE, "hx300", "57", "0"));
		Backend.idleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
		assertNull(server.last("/appapi/bounty/checkBonus"));
		Intent details = shadowOf(chat).getNextStartedActivity();
		assertEquals(BonusGroupDetailsActivity.class.getName(), details.getComponent().getClassName());
		BonusGroupDetailsActivity g = Robolectric.buildActivity(BonusGroupDetailsActivity.class, details).setup().get();
		assertEquals("3/3个红包共30个糖币", ((TextView) g.findViewById(R.id.bonus_title_group)).getText().toString());
		ListView claims = (ListView) g.findViewById(R.id.bonus_list_group);
		assertEquals(View.GONE, claims.getAdapter().getView(1, null, claims).findViewById(R.id.bonus_item_paih).getVisibility());
		assertEquals(View.VISIBLE, claims.getAdapter().getView(2, null, claims).findViewById(R.id.bonus_item_paih).getVisibility());
	}

	/** A draw code outside 2-10 shows the server's message and closes the page. */
	@Test
	public void drawWithoutPrizeCloses() throws Exception {
		server = Backend.serve("bonus_prize_none");
		PrizeDrawActivity a = Robolectric.buildActivity(PrizeDrawActivity.class).setup().get();
		Backend.idleUntil(a::isFinishing);
		assertEquals("今天的抽奖次数已用完", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}
}
