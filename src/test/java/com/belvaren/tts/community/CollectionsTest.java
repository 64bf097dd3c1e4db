package com.belvaren.tts.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.CollectionActivity;
import com.belvaren.tts.ui.DoctorInforActivity;
import com.belvaren.tts.ui.TangQuanDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** My collections, opened from the me tab: collected posts and lecture videos, and uncollecting a video. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Backend.resetSingletons();
		LoginManager.getInstance().setUserID(app, "7");
	}

	@Test
	public void postsAndVideosAreListedAndAVideoCanBeUncollected() throws Exception {
		BackendServer server = Backend.serve("community_collect");
		CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		ListView posts = a.findViewById(R.id.listView);
		ListView videos = a.findViewById(R.id.video_listView);
		Backend.idleUntil(() -> posts.getAdapter().getCount() > 2 && videos.getAdapter().getCount() > 2);
		List<String> types = new ArrayList<>();
		for (BackendServer.Request r : server.requests()) {
			if (r.path.equals("/appapi/ucenter/collect_list")) {
				types.add(r.params.get("type"));
			}
		}
		assertTrue(types.contains("3") && types.contains("2"));

		posts.performItemClick(posts.getAdapter().getView(1, null, posts), 1, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(TangQuanDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5", detail.getStringExtra("id"));
		assertEquals("1", detail.getStringExtra("is_collect"));

		View row = videos.getAdapter().getView(1, null, videos);
		assertEquals("Dr. Lin", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		row.findViewById(R.id.cim_heard).performClick();
		Intent doctor = shadowOf(a).getNextStartedActivity();
		assertEquals(DoctorInforActivity.class.getName(), doctor.getComponent().getClassName());
		assertEquals("21", doctor.getStringExtra("doctor_id"));

		row.findViewById(R.id.im_share).performClick();
		View sheet = shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals("取消收藏", ((TextView) sheet.findViewById(R.id.collection_layout).findViewById(R.id.item_tv_value)).getText().toString());
		sheet.findViewById(R.id.collection_layout).performClick();
		Backend.idleUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		BackendServer.Request r = server.last("/appapi/ucenter/doCollect");
		assertEquals("7", r.params.get("id"));
		assertEquals("2", r.params.get("type"));
		assertEquals("5", r.params.get("resource_id"));
		assertEquals("0", LoginManager.getInstance().getString(app, "5collection"));
	}

	@Test
	public void loadingMorePostsPastTheLastPageKeepsTheLoadedPosts() throws Exception {
		Backend.serve("community_collect");
		CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		ListView posts = a.findViewById(R.id.listView);
		Backend.idleUntil(() -> posts.getAdapter().getCount() > 2);

		BackendServer end = Backend.serve("community_collect_end");
		TextView more = (TextView) ((ViewGroup) posts.getAdapter().getView(posts.getAdapter().getCount() - 1, null, posts)).getChildAt(0);
		more.performClick();
		Backend.idleUntil(() -> end.last("/appapi/ucenter/collect_list") != null
				&& (posts.getVisibility() == View.GONE || "查看更多".equals(more.getText().toString())));
		assertEquals("2", end.last("/appapi/ucenter/collect_list").params.get("page"));
		assertEquals("3", end.last("/appapi/ucenter/collect_list").params.get("type"));
		assertEquals(View.VISIBLE, posts.getVisibility());
		assertEquals(3, posts.getAdapter().getCount());
		assertEquals(View.GONE, a.findViewById(R.id.txt_no_collection).getVisibility());
	}
}
