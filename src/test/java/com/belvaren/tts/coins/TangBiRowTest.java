package com.belvaren.tts.coins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belvaren.tts.R;
import com.belvaren.tts.ui.HomeActivity;
import com.belvaren.tts.ui.TangBiStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The coin store's way in: the me tab's "tangbi" row. */
@RunWith(RobolectricTestRunner.class)
public class TangBiRowTest {

	@Test
	public void theMeTabsCoinRowOpensTheStore() throws Exception {
		Coins.signedIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_wode).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.tangbi).performClick();

		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(TangBiStoreActivity.class.getName(), next.getComponent().getClassName());
	}
}
