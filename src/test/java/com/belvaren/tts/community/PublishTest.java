package com.belvaren.tts.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.service.SubmitService;
import com.belvaren.tts.ui.HomeActivity;
import com.belvaren.tts.ui.TangQuanDetailActivity;
import com.belvaren.tts.ui.XueTangReleseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Publishing from the learning tab's panel: a vote goes straight to the backend, text to the upload service. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Backend.resetSingletons();
		PersonInfo info = new PersonInfo();
		info.setId("7");
		info.setNickname("Ann");
		info.setPhone("13800000000");
		final List<Uri> stored = new ArrayList<>();
		InfoResolver.getInstance(app).cashPersonInfo(info, stored::add);
		Backend.idleUntil(() -> !stored.isEmpty());
		LoginManager.getInstance().setUserID(app, "7");
	}

	/** Opens the publish panel and presses one of its buttons. */
	private static void press(HomeActivity home, int button) {
		home.findViewById(R.id.img_publish).performClick();
		View b = home.findViewById(button);
		long t = SystemClock.uptimeMillis();
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		b.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Opens the learning tab, then the publish panel's button, and returns the publish screen it starts. */
	private XueTangReleseActivity openFromPanel(HomeActivity home, int button) {
		press(home, button);
		return Robolectric.buildActivity(XueTangReleseActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** The sugar button's answer, when it comes after the screen is closed, opens nothing. */
	@Test
	public void aSugarAnswerAfterTheScreenIsClosedOpensNothing() throws Exception {
		BackendServer server = Backend.serve("community_publish");
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = screen.get();
		home.findViewById(R.id.tab_chair).performClick();
		Backend.idleUntil(() -> home.findViewById(R.id.listView) != null
				&& ((ListView) home.findViewById(R.id.listView)).getAdapter().getCount() > 2);
		press(home, R.id.sugar_release);
		Dialog loading = ShadowDialog.getLatestDialog();
		screen.pause().stop().destroy();
		Backend.idleUntil(() -> server.last("/appapi/glucose/all") != null && !loading.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void aVoteIsPostedAndOpensAndATextPostGoesToTheUploadService() throws Exception {
		BackendServer server = Backend.serve("community_publish");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// the home screen starts the upload service, which the system then creates
		assertEquals(SubmitService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Robolectric.setupService(SubmitService.class);
		home.findViewById(R.id.tab_chair).performClick();
		Backend.idleUntil(() -> home.findViewById(R.id.listView) != null
				&& ((ListView) home.findViewById(R.id.listView)).getAdapter().getCount() > 2);

		XueTangReleseActivity vote = openFromPanel(home, R.id.vote_release);
		((EditText) vote.findViewById(R.id.edit_voat_content)).setText("Best snack?");
		((EditText) vote.findViewById(R.id.edit_1)).setText("Nuts");
		((EditText) vote.findViewById(R.id.edit_3)).setText("Cheese");
		vote.findViewById(R.id.txt_publish).performClick();
		Backend.idleUntil(vote::isFinishing);
		BackendServer.Request r = server.last("/appapi/Sugarcircle/add_sugar");
		assertEquals("7", r.params.get("uid"));
		assertEquals("Best snack?", r.params.get("content"));
		assertEquals("Nuts,Cheese", r.params.get("vote"));
		assertEquals("4", r.params.get("type"));
		Intent detail = shadowOf(vote).getNextStartedActivity();
		assertEquals(TangQuanDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("95", detail.getStringExtra("id"));

		final List<Intent> uploads = new ArrayList<>();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				uploads.add(intent);
			}
		}, new IntentFilter("com.tts.tangquan"));
		XueTangReleseActivity text = openFromPanel(home, R.id.image_text_release);
		((EditText) text.findViewById(R.id.edit_publish)).setText("Walked 5 km");
		text.findViewById(R.id.txt_publish).performClick();
		Backend.idleUntil(() -> !uploads.isEmpty());
		assertEquals("Walked 5 km", uploads.get(0).getStringExtra("content"));
		assertEquals("0", uploads.get(0).getStringExtra("publish_type"));
		Backend.idleUntil(() -> "Walked 5 km".equals(server.last("/appapi/Sugarcircle/add_sugar").params.get("content")));
		assertEquals("7", server.last("/appapi/Sugarcircle/add_sugar").params.get("uid"));
		Intent pending = shadowOf(text).getNextStartedActivity();
		assertEquals(Constant.SUBMIT_DATA_IN_BACKGROUND_TANGQUAN, pending.getStringExtra("id"));
		assertEquals("Ann", pending.getStringExtra("nickname"));
	}

	@Test
	public void anEcgPostWhoseReplyHasNoPostStaysOnThePageToTryAgain() throws Exception {
		BackendServer server = Backend.serve("community_publish_ecg");
		XueTangReleseActivity ecg = Robolectric.buildActivity(XueTangReleseActivity.class,
				new Intent(app, XueTangReleseActivity.class).putExtra("relese_type", "ecg")).setup().get();
		((EditText) ecg.findViewById(R.id.edit_publish)).setText("My ECG");
		View publish = ecg.findViewById(R.id.txt_publish);
		publish.performClick();
		Backend.idleUntil(() -> server.last("/appapi/Sugarcircle/add_sugar") != null && publish.isEnabled());
		assertEquals("6", server.last("/appapi/Sugarcircle/add_sugar").params.get("type"));
		assertFalse(ecg.isFinishing());
		assertNull(shadowOf(ecg).getNextStartedActivity());
	}
}
