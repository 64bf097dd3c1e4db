package com.belvaren.tts.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.HomeActivity;
import com.belvaren.tts.ui.MyWalletActivity;
import com.belvaren.tts.ui.PersonInfoActivity;
import com.belvaren.tts.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;

import backend.BackendServer;

/** Job 1: the home screen's me tab shows the stored profile, then the server's counts and the synced wallet; its rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	@Test
	public void headerFromProfileAndServerAndRowsOpenTheirScreens() throws Exception {
		BackendServer server = Backend.serve("me_tab");
		Me.signIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_wode).performClick();
		Backend.idleUntil(() -> home.findViewById(R.id.wode_username) != null);
		assertEquals("Ann", ((TextView) home.findViewById(R.id.wode_username)).getText().toString());
		assertEquals("TTS42", ((TextView) home.findViewById(R.id.angel_code)).getText().toString());

		TextView friends = home.findViewById(R.id.friends_number);
		Backend.idleUntil(() -> "3".equals(friends.getText().toString()));
		assertEquals("42", server.last("/appapi/health/health_info").params.get("id"));
		assertEquals("80", ((TextView) home.findViewById(R.id.tangbi_number)).getText().toString());
		TextView wallet = home.findViewById(R.id.qianbao_number);
		Backend.idleUntil(() -> "15.00".equals(wallet.getText().toString()));
		assertEquals("wallet", server.last("/appapi/ucenter/get_one").params.get("field"));
		assertEquals("15.00", Me.stored().getWallet());
		// the name area shows the VIP dialog, also for a profile without VIP dates
		home.findViewById(R.id.name_code).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		home.findViewById(R.id.qianbao).performClick();
		assertEquals(MyWalletActivity.class.getName(), next(home).getComponent().getClassName());
		home.findViewById(R.id.setting).performClick();
		assertEquals(SettingActivity.class.getName(), next(home).getComponent().getClassName());
		home.findViewById(R.id.image_to_per).performClick();
		Intent profile = next(home);
		assertEquals(PersonInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("13800001234", profile.getStringExtra("mobile"));
	}

	/** Offline, before any profile came from the server, the avatar and the arrow open the profile screen. */
	@Test
	public void offlineTheAvatarAndTheArrowOpenTheProfile() throws Exception {
		Backend.serve("me_tab");
		Me.signIn();
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_wode).performClick();
		Backend.idleUntil(() -> home.findViewById(R.id.user_head_img) != null);
		home.findViewById(R.id.user_head_img).performClick();
		assertEquals("", next(home).getStringExtra("mobile"));
		home.findViewById(R.id.image_to_per).performClick();
		assertEquals("", next(home).getStringExtra("mobile"));
	}

	private static Intent next(HomeActivity home) {
		return shadowOf(home).getNextStartedActivity();
	}
}
