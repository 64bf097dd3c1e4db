package com.belvaren.tts.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.GroupPayOkActivity;
import com.belvaren.tts.Shopping_mall.InvaitFriendActivity;
import com.belvaren.tts.Shopping_mall.OrderDetailActivity;
import com.belvaren.tts.framwork.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Job 7: the group page as a paid group order opens it (group_id), with members, what is missing and the countdown. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

	private GroupPayOkActivity open(String groupType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupPayOkActivity.class)
				.putExtra("group_id", "7").putExtra("group_type", groupType);
		return Robolectric.buildActivity(GroupPayOkActivity.class, intent).setup().get();
	}

	@Test
	public void aMemberSeesWhoIsInAndInvitesFriends() throws Exception {
		BackendServer server = Backend.serve("orders_group");
		Orders.signIn("0", "0");
		GroupPayOkActivity activity = open(null);
		Backend.idleUntil(() -> "1".equals(Orders.text(activity, R.id.group_ok_is_num)));

		assertEquals("7", server.last("/wares/Wgroupbuy/group_detail").params.get("group_id"));
		assertEquals("试纸三人团", Orders.text(activity, R.id.group_ok_name));
		assertEquals("20", Orders.text(activity, R.id.group_ok_price));
		assertEquals(2, ((ListView) activity.findViewById(R.id.group_ok_list)).getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.group_no_all).getVisibility());
		assertEquals("2", Orders.text(activity, R.id.time_day_0));
		assertEquals("邀请好友参团", Orders.text(activity, R.id.invit_friend));

		activity.findViewById(R.id.invit_friend).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(InvaitFriendActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("group_id"));
		assertEquals("试纸三人团", next.getStringExtra("title"));
	}

	@Test
	public void aGroupWithoutAMemberListShowsAllPlacesOpen() throws Exception {
		Backend.serve("orders_group_nomembers");
		Orders.signIn("0", "0");
		GroupPayOkActivity activity = open(null);
		Backend.idleUntil(() -> "3".equals(Orders.text(activity, R.id.group_ok_is_num)));
		assertEquals(0, ((ListView) activity.findViewById(R.id.group_ok_list)).getAdapter().getCount());
	}

	@Test
	public void anotherUserJoinsTheGroupThroughCheckout() throws Exception {
		Backend.serve("orders_group");
		Orders.signIn("0", "0");
		LoginManager.getInstance().setUserID(RuntimeEnvironment.getApplication(), "43");
		GroupPayOkActivity activity = open("ok");
		Backend.idleUntil(() -> "1".equals(Orders.text(activity, R.id.group_ok_is_num)));
		assertEquals("我也要参团", Orders.text(activity, R.id.invit_friend));

		activity.findViewById(R.id.invit_friend).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("order_type"));
		assertEquals("7", next.getStringExtra("group_id"));
		assertEquals("5", next.getStringExtra("wares_ids"));
		assertEquals("2", next.getStringExtra("groupok_num"));
	}

	@Test
	public void aTapOnTheButtonWhileTheGroupCouldNotBeLoadedDoesNothing() throws Exception {
		BackendServer server = Backend.serve("orders_checkout");   // no group detail here: the page stays empty
		Orders.signIn("0", "0");
		GroupPayOkActivity activity = open(null);
		Backend.idleUntil(() -> server.last("/wares/Wgroupbuy/group_detail") != null);
		activity.findViewById(R.id.invit_friend).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
