package com.belvaren.tts.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.ChairSerchActivity;
import com.belvaren.tts.ui.HomeActivity;
import com.belvaren.tts.ui.TangQuanDetailActivity;
import com.belvaren.tts.ui.XueTangReleseActivity;

import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The learning tab of the home screen: circle feed, lectures, search and the publish panel. */
@RunWith(RobolectricTestRunner.class)
public class LearningTabTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Backend.resetSingletons();
		LoginManager.getInstance().setUserID(app, "7");
	}

	@Test
	public void feedRowsOpenPostsSearchOpensAndPanelButtonsOpenPublishWithTheirType() throws Exception {
		BackendServer server = Backend.serve("community_learn");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_chair).performClick();
		Backend.idleUntil(() -> home.findViewById(R.id.listView) != null
				&& ((ListView) home.findViewById(R.id.listView)).getAdapter().getCount() > 2);
		ListView feed = home.findViewById(R.id.listView);
		ListView lectures = home.findViewById(R.id.video_listView);
		Backend.idleUntil(() -> lectures.getAdapter().getCount() > 2);

		BackendServer.Request r = server.last("/appapi/Sugarcircle/index/");
		assertEquals("7", r.params.get("uid"));
		assertEquals("1", r.params.get("page"));
		assertEquals("0", r.params.get("type"));
		assertEquals("28", server.last("/appapi/version/dot_statistics").params.get("dot_type"));

		// the first row after the list's header is the newest post
		View row = feed.getAdapter().getView(1, null, feed);
		assertEquals("Bo", ((TextView) row.findViewById(R.id.tex_name)).getText().toString());
		feed.performItemClick(row, 2, 2);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(TangQuanDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("90", detail.getStringExtra("id"));
		assertEquals("/up/a.jpg;/up/b.jpg", detail.getStringExtra("img"));

		home.findViewById(R.id.img_search).performClick();
		assertEquals(ChairSerchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.img_publish).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.panel).getVisibility());
		View vote = home.findViewById(R.id.vote_release);
		long t = SystemClock.uptimeMillis();
		vote.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		vote.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		Intent publish = shadowOf(home).getNextStartedActivity();
		assertEquals(XueTangReleseActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals("voat", publish.getStringExtra("relese_type"));
	}

	@Test
	public void eachGlucoseRowChartsItsOwnReadingsAndARowShowsAtMostFourImages() throws Exception {
		Backend.serve("community_learn_charts");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_chair).performClick();
		Backend.idleUntil(() -> home.findViewById(R.id.listView) != null
				&& ((ListView) home.findViewById(R.id.listView)).getAdapter().getCount() > 4);
		ListView feed = home.findViewById(R.id.listView);
		LineChartView first = feed.getAdapter().getView(1, null, feed).findViewById(R.id.line_chart);
		LineChartView second = feed.getAdapter().getView(2, null, feed).findViewById(R.id.line_chart);
		assertEquals(2, first.getLineChartData().getLines().get(0).getValues().size());
		assertEquals(5.6f, first.getLineChartData().getLines().get(0).getValues().get(0).getY(), 0.01f);
		assertEquals(9.8f, second.getLineChartData().getLines().get(0).getValues().get(0).getY(), 0.01f);

		// five pictures: the row shows the first four
		View pictures = feed.getAdapter().getView(3, null, feed);
		assertEquals(View.VISIBLE, pictures.findViewById(R.id.img_4).getVisibility());
	}
}
