package com.belvaren.tts.notes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.ShoppingActivity;
import com.belvaren.tts.chat.fx.UserInfoActivity;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.intelligent_equipment.glycemic.IntelligentActivity;
import com.belvaren.tts.ui.AddChatRoomActivity;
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

/** Job 9: the home screen's discover tab: the notes badge, and its rows open notes, health record, mall, devices and the QR scan, whose codes (a link, a group, a person) open their pages. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest {

	@Test
	public void rowsOpenTheirScreensAndScannedCodesOpenTheirPages() throws Exception {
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

		// a group's and a person's codes, written with single quotes and unquoted keys
		Intent group = scan(home, "{type:'group',qun_id:'4477'}");
		assertEquals(AddChatRoomActivity.class.getName(), group.getComponent().getClassName());
		assertEquals("4477", group.getStringExtra("qun_id"));
		Intent user = scan(home, "{type:'user',phone:'13500001111'}");
		assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("13500001111", user.getStringExtra("hxid"));
	}

	/** Scans again from the scan row; the scanner returns the code's text. The screen the result starts, or null. */
	private static Intent scan(HomeActivity home, String code) {
		ShadowActivity screen = shadowOf(home);
		home.findViewById(R.id.rel_4).performClick();
		Intent scanner = screen.getNextStartedActivityForResult().intent;
		screen.clearNextStartedActivities();
		screen.receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", code));
		return screen.getNextStartedActivity();
	}
}
