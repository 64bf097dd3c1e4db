package com.belvaren.tts.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.TangQuanActivity;
import com.belvaren.tts.ui.TangQuanDetailActivity;
import com.belvaren.tts.ui.fragment.TangQuanFragment2;
import com.belvaren.tts.ui.fragment.TangQuanFragment3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** A user's circle, opened from the user's page: the user's topics and the posts he commented on. */
@RunWith(RobolectricTestRunner.class)
public class UserCircleTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Backend.resetSingletons();
		LoginManager.getInstance().setUserID(app, "7");
	}

	private static ListView list(TangQuanActivity a, Class<?> page) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f) && f.getView() != null) {
				return f.getView().findViewById(R.id.listView);
			}
		}
		return null;
	}

	@Test
	public void topicsAndCommentsOfTheUserAreListedAndOpenThePost() throws Exception {
		BackendServer server = Backend.serve("community_circle");
		Intent intent = new Intent(app, TangQuanActivity.class);
		intent.putExtra("uid", "12");
		intent.putExtra("heard", "");
		intent.putExtra("name", "Bo");
		intent.putExtra("disease_type", "2");
		TangQuanActivity a = Robolectric.buildActivity(TangQuanActivity.class, intent).setup().get();
		assertEquals("Bo", ((TextView) a.findViewById(R.id.txt_name)).getText().toString());
		assertEquals("2型", ((TextView) a.findViewById(R.id.txt_disease_type)).getText().toString());
		Backend.idleUntil(() -> list(a, TangQuanFragment2.class) != null && list(a, TangQuanFragment2.class).getAdapter().getCount() > 2
				&& list(a, TangQuanFragment3.class) != null && list(a, TangQuanFragment3.class).getAdapter().getCount() > 2);
		BackendServer.Request topics = server.last("/appapi/Sugarcircle/index/");
		assertEquals("12", topics.params.get("uid"));
		assertEquals("1", topics.params.get("type"));
		assertEquals("12", server.last("/appapi/Sugarcircle/comment_list/").params.get("uid"));

		ListView comments = list(a, TangQuanFragment3.class);
		comments.performItemClick(comments.getAdapter().getView(1, null, comments), 1, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(TangQuanDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("88", detail.getStringExtra("id"));
		// a picture post whose image list is empty
		comments.performItemClick(comments.getAdapter().getView(2, null, comments), 2, 2);
		detail = shadowOf(a).getNextStartedActivity();
		assertEquals("87", detail.getStringExtra("id"));
		assertEquals("", detail.getStringExtra("img"));
	}
}
