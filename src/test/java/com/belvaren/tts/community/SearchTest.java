package com.belvaren.tts.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.ChairSerchActivity;
import com.belvaren.tts.ui.WebActivity;
import com.belvaren.tts.ui.fragment.SearchTFragment;
import com.belvaren.tts.ui.fragment.SearchVFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Search from the learning tab: posts and lecture videos for the typed words. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Backend.resetSingletons();
		LoginManager.getInstance().setUserID(app, "7");
	}

	private static ListView list(ChairSerchActivity a, Class<?> page) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f) && f.getView() != null) {
				return f.getView().findViewById(R.id.listView);
			}
		}
		return null;
	}

	@Test
	public void wordsFindPostsAndVideosAndAVideoRowOpensThatVideo() throws Exception {
		BackendServer server = Backend.serve("community_search");
		ChairSerchActivity a = Robolectric.buildActivity(ChairSerchActivity.class).setup().get();
		a.findViewById(R.id.txt_search).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.sorts).getVisibility());

		((EditText) a.findViewById(R.id.edit_search)).setText(" insulin ");
		a.findViewById(R.id.txt_search).performClick();
		Backend.idleUntil(() -> a.findViewById(R.id.sorts).getVisibility() == View.VISIBLE
				&& list(a, SearchTFragment.class) != null && list(a, SearchTFragment.class).getAdapter().getCount() > 2);
		assertEquals("insulin", server.last("/appapi/Sugarcircle/index/").params.get("content"));
		assertEquals("insulin", server.last("/appapi/search/video").params.get("search"));

		ListView videos = list(a, SearchVFragment.class);
		Backend.idleUntil(() -> videos.getAdapter().getCount() > 3);
		// the second video row sits at list position 2, after the list's header
		videos.performItemClick(videos.getAdapter().getView(2, null, videos), 2, 2);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("video", web.getStringExtra("type"));
		assertTrue(web.getStringExtra("shareurl").endsWith("&video_id=6"));
	}
}
