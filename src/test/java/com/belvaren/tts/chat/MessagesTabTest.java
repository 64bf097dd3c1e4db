package com.belvaren.tts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.chat.fx.ChatActivity;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.HomeActivity;
import com.easemob.EMCallBack;
import com.easemob.EMError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.serve("chat_tab");
		ChatUser.signIn(app);
		ChatUser.addFriend("13900000008", "8", "Bob");
		EMChatManager.getInstance().logout(ChatUser.NO_CALLBACK);
	}

	/** Home opens on the messages tab: banner from the server; pulling down signs in to chat; a chat sent since shows as a row that reopens it. */
	@Test
	public void bannerPullToSignInAndRecentChats() throws Exception {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		Backend.idleUntil(() -> LoginManager.getInstance().getString(app, "7_lunbo").contains("walk"));
		assertEquals(View.GONE, home.get().findViewById(R.id.binnar_bac).getVisibility());

		ListView list = (ListView) home.get().findViewById(R.id.list);
		pullDown(list);
		assertEquals(ChatUser.PHONE, EMChatManager.getInstance().getCurrentUser());
		assertTrue(LoginManager.getInstance().hxIsLogin(app));

		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody("see you at six"));
		message.setReceipt("13900000008");
		EMChatManager.getInstance().sendMessage(message, ChatUser.NO_CALLBACK);
		home.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		int row = list.getHeaderViewsCount();
		View view = list.getAdapter().getView(row, null, list);
		assertEquals("Bob", ((TextView) view.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("see you at six", ((TextView) view.findViewById(R.id.tv_message)).getText().toString());

		view.performClick();
		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13900000008", chat.getStringExtra("userId"));
		assertEquals("Bob", chat.getStringExtra("userNick"));
	}

	/** The chat connection's bar on the messages tab: shown with the reason while the connection is lost, hidden when it is back. */
	@Test
	public void lostConnectionShowsTheBarUntilItIsBack() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Backend.idleUntil(() -> home.findViewById(R.id.rl_error_item) != null);
		View bar = home.findViewById(R.id.rl_error_item);
		TextView text = (TextView) home.findViewById(R.id.tv_connect_errormsg);
		assertEquals(View.GONE, bar.getVisibility());

		EMChatManager.getInstance().connectionLost(EMError.CONNECTION_CONFLICT);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("帐号在其他设备登录", text.getText().toString());
		EMChatManager.getInstance().connectionRestored();
		assertEquals(View.GONE, bar.getVisibility());
		EMChatManager.getInstance().connectionLost(0);   // any other reason: the server can't be reached
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("网络不可用,请检查网络", text.getText().toString());
	}

	private static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 1500, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 1500, 0));
	}
}
