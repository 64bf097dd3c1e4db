package com.belvaren.tts.notes;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.PushKTBJActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Job 6: the replies and likes on my notes, for the note id the notes feed stored. */
@RunWith(RobolectricTestRunner.class)
public class NoteRepliesTest {

	@Test
	public void repliesAndLikesOfTheStoredNoteAreListedOnce() throws Exception {
		BackendServer server = Backend.serve("notes_replies");
		LoginManager.getInstance().setString(RuntimeEnvironment.getApplication(), "note_id", "9");
		PushKTBJActivity activity = Robolectric.buildActivity(PushKTBJActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.list_pushmessage);
		Backend.idleUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("9", server.last("/appapi/dynamic/reply").params.get("id"));
		assertEquals("", LoginManager.getInstance().getString(activity, "note_id"));

		View reply = list.getAdapter().getView(0, null, list);
		assertEquals("Bo", ((TextView) reply.findViewById(R.id.push_name)).getText().toString());
		assertEquals(View.VISIBLE, reply.findViewById(R.id.push_pinglun).getVisibility());
		assertEquals(View.GONE, reply.findViewById(R.id.push_dianzan).getVisibility());
		View like = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, like.findViewById(R.id.push_dianzan).getVisibility());
		assertEquals(View.GONE, like.findViewById(R.id.push_pinglun).getVisibility());
	}
}
