package com.belvaren.tts.notes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.ShoppingActivity;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.intelligent_equipment.glycemic.IntelligentActivity;
import com.belvaren.tts.ui.HealthRecoredActivity;
import com.belvaren.tts.ui.HomeActivity;
import com.belvaren.tts.ui.KongTangBiJiActivity;
import com.belvaren.tts.ui.MyWebViewActivity;
import com.belvaren.tts.ui.zxing.qr_codescan.MipcaActivityCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Job 9: the home screen's discover tab: the notes badge, and its rows open notes, health record, mall, devices and the QR scan. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest {

	@Test
	public void rowsOpenTheirScreensAndAScannedLinkOpensInTheBrowser() throws Exception {
		Backend.serve("notes_feed");
		Notes.signIn();
		LoginManager.getInstance().setString(RuntimeEnvironment.getApplication(), "note_push", "1");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_find).performClick();
		Backend.idleUntil(() -> home.findViewById(R.id.rel_1) != null);
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_ktbi_num).getVisibility());

		ShadowActivity screen = shadowOf(home);
		home.findViewById(R.id.rel_1).performClick();
		assertEquals(KongTangBiJiActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.rel_2).performClick();
		assertEquals(HealthRecoredActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.rel_3).performClick();
		assertEquals(ShoppingActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.rel_intelligent).performClick();
		assertEquals(IntelligentActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.rel_4).performClick();
		Intent scan = screen.getNextStartedActivityForResult().intent;
		assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
		screen.clearNextStartedActivities();
		screen.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://shop.example/item?id=3"));
		Intent page = screen.getNextStartedActivity();
		assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://shop.example/item?id=3", page.getStringExtra("url"));
	}
}
