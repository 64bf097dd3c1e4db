package com.belvaren.tts.notes;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.HomeActivity;
import com.belvaren.tts.ui.PushKTBJActivity;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Job 6: the replies and likes on my notes, reached from the notice of a new reply. */
@RunWith(RobolectricTestRunner.class)
public class NoteRepliesTest {

	@Test
	public void replyNoticeLeadsToTheRepliesAndLikesOfItsNoteListedOnce() throws Exception {
		BackendServer server = Backend.serve("notes_replies");
		Notes.signIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_find).performClick();
		Backend.idleUntil(() -> home.findViewById(R.id.tv_ktbi_num) != null);
		assertEquals(View.GONE, home.findViewById(R.id.tv_ktbi_num).getVisibility());

		// the server's notice of a reply on note 301, as the chat SDK hands it in
		EMMessage notice = EMMessage.createSendMessage(EMMessage.Type.CMD);
		notice.addBody(new CmdMessageBody("PUSH_NOTE"));
		notice.setAttribute("note_id", "301");
		EMChatManager.getInstance().receiveCmdMessage(notice);
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_ktbi_num).getVisibility());

		// the badge and the notes feed's replies row show from the same stored flag (NotesFeedTest), which starts the replies screen
		PushKTBJActivity activity = Robolectric.buildActivity(PushKTBJActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.list_pushmessage);
		Backend.idleUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("301", server.last("/appapi/dynamic/reply").params.get("id"));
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
