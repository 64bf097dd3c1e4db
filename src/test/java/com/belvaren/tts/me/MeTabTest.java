package com.belvaren.tts.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

		home.findViewById(R.id.qianbao).performClick();
		assertEquals(MyWalletActivity.class.getName(), next(home).getComponent().getClassName());
		home.findViewById(R.id.setting).performClick();
		assertEquals(SettingActivity.class.getName(), next(home).getComponent().getClassName());
		home.findViewById(R.id.image_to_per).performClick();
		Intent profile = next(home);
		assertEquals(PersonInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("13800001234", profile.getStringExtra("mobile"));
	}

	private static Intent next(HomeActivity home) {
		return shadowOf(home).getNextStartedActivity();
	}
}
