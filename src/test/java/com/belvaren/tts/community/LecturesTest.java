package com.belvaren.tts.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.DoctorInforActivity;
import com.belvaren.tts.ui.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The lecture page of the learning tab: videos, the lecturer's page, and collecting from the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class LecturesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Backend.resetSingletons();
		LoginManager.getInstance().setUserID(app, "7");
	}

	@Test
	public void lectureRowsOpenTheDoctorAndTheShareSheetCollects() throws Exception {
		BackendServer server = Backend.serve("community_lectures");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_chair).performClick();
		Backend.idleUntil(() -> home.findViewById(R.id.video_listView) != null
				&& ((ListView) home.findViewById(R.id.video_listView)).getAdapter().getCount() > 2);
		BackendServer.Request list = server.last("/appapi/video/video_list");
		assertEquals("7", list.params.get("id"));
		assertEquals("0", list.params.get("type"));
		assertEquals("1", list.params.get("page"));

		ListView lectures = home.findViewById(R.id.video_listView);
		View row = lectures.getAdapter().getView(1, null, lectures);
		assertEquals("Dr. Lin", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("City Hospital", ((TextView) row.findViewById(R.id.tv_add)).getText().toString());
		row.findViewById(R.id.cim_heard).performClick();
		Intent doctor = shadowOf(home).getNextStartedActivity();
		assertEquals(DoctorInforActivity.class.getName(), doctor.getComponent().getClassName());
		assertEquals("21", doctor.getStringExtra("doctor_id"));

		row.findViewById(R.id.im_share).performClick();
		Backend.idleUntil(() -> server.last("/appapi/version/dot_statistics") != null
				&& "12".equals(server.last("/appapi/version/dot_statistics").params.get("dot_type")));
		View sheet = shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals("收藏", ((TextView) sheet.findViewById(R.id.collection_layout).findViewById(R.id.item_tv_value)).getText().toString());
		sheet.findViewById(R.id.collection_layout).performClick();
		// another answer's toast may come after it, so any toast shown counts
		Backend.idleUntil(() -> ShadowToast.showedToast("收藏成功"));
		BackendServer.Request r = server.last("/appapi/ucenter/doCollect");
		assertEquals("2", r.params.get("type"));
		assertEquals("5", r.params.get("resource_id"));
		assertEquals("1", LoginManager.getInstance().getString(app, "5collection"));

		// with nothing answering, a collect closes the loading dialog and says so
		Backend.serve("community_lectures_down");
		ShadowToast.reset();
		sheet.findViewById(R.id.collection_layout).performClick();
		Dialog collecting = ShadowDialog.getLatestDialog();
		Backend.idleUntil(() -> !collecting.isShowing() && ShadowToast.showedToast("网络异常"));
	}
}
