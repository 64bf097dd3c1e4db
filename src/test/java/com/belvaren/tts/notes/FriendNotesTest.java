package com.belvaren.tts.notes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.SocialDetailActivity;
import com.belvaren.tts.ui.SocialFriendActivity;
import com.belvaren.tts.utils.SocialFriendList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Job 7: a friend's notes as his profile opens them (fUid, fNick): his notes and steps are asked for him, a picture card only on shared notes, a note opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class FriendNotesTest {

	@Test
	public void friendsNotesListAndOpenOne() throws Exception {
		BackendServer server = Backend.serve("notes_friend");
		LoginManager.getInstance().setUserID(RuntimeEnvironment.getApplication(), "42");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SocialFriendActivity.class)
				.putExtra("fUid", "7").putExtra("fNick", "Bo").putExtra("doctor", "1");
		SocialFriendActivity activity = Robolectric.buildActivity(SocialFriendActivity.class, start).setup().get();
		assertEquals("Bo的笔记", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		final ListView notes = (ListView) activity.findViewById(R.id.pull_refresh_list);
		Backend.idleUntil(() -> server.last("/appapi/dongtai/show") != null && server.last("/appapi/glucose/sportGul") != null
				&& notes.getAdapter() != null && notes.getAdapter().getCount() > notes.getHeaderViewsCount() + notes.getFooterViewsCount());
		assertEquals("7", server.last("/appapi/dongtai/show").params.get("other_id"));
		assertEquals("2", server.last("/appapi/dongtai/show").params.get("type"));
		assertEquals("7", server.last("/appapi/glucose/sportGul").params.get("id"));

		ListAdapter adapter = notes.getAdapter();
		View row = adapter.getView(notes.getHeaderViewsCount(), null, notes);
		assertEquals("午饭一碗面", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		// a text-only note shows no picture card over its text; a shared one (type 1) shows its card
		assertEquals(View.GONE, row.findViewById(R.id.tv_bac).getVisibility());
		View shared = adapter.getView(notes.getHeaderViewsCount() + 1, null, notes);
		assertEquals(View.VISIBLE, shared.findViewById(R.id.tv_bac).getVisibility());
		assertEquals("分享了血糖", ((TextView) shared.findViewById(R.id.tv_content1)).getText().toString());
		row.findViewById(R.id.re_bac).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(SocialDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("55", detail.getExtras().getString("myuserID"));
		assertEquals(1, SocialFriendList.goodArray.size());
	}
}
