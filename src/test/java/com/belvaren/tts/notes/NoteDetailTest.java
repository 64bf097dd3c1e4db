package com.belvaren.tts.notes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.bean.ReplyBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.SocialDetailActivity;
import com.belvaren.tts.utils.SocialFriendList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Job 7: a friend's note opened from his notes list: like it, then comment on it; my comment is mine. */
@RunWith(RobolectricTestRunner.class)
public class NoteDetailTest {

	@Test
	public void likeThenCommentAFriendsNote() throws Exception {
		BackendServer server = Backend.serve("notes_note_detail");
		Backend.resetSingletons();
		Application app = RuntimeEnvironment.getApplication();
		PersonInfo me = new PersonInfo();
		me.setId("42");
		me.setNickname("Ann");
		final List<Uri> stored = new ArrayList<>();
		InfoResolver.getInstance(app).cashPersonInfo(me, stored::add);
		Backend.idleUntil(() -> !stored.isEmpty());
		LoginManager.getInstance().setUserID(app, "42");
		SocialFriendList.goodArray.clear();
		SocialFriendList.commentArray.clear();
		ReplyBean his = new ReplyBean();
		his.setUser_id("7");
		his.setUser_name("Bo");
		his.setReply_user_id("0");
		his.setContent("今天控制得好");
		SocialFriendList.commentArray.add(his);

		Bundle note = new Bundle();
		note.putString("uid", "7");
		note.putString("content", "午饭一碗面");
		note.putString("imageStr", "");
		note.putString("myuserID", "55");
		note.putString("myNick", "Bo");
		note.putString("myAvatar", "");
		note.putString("rel_time", "1700000000");
		note.putString("is_click", "0");
		note.putString("is_doctor", "1");
		SocialDetailActivity activity = Robolectric.buildActivity(SocialDetailActivity.class,
				new Intent(app, SocialDetailActivity.class).putExtras(note)).setup().get();

		activity.findViewById(R.id.iv_pop).performClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.pop_good).performClick();
		Backend.idleUntil(() -> server.last("/docapi/push/note") != null);
		assertEquals("55", server.last("/appapi/dongtai/praise").params.get("dongtai_id"));
		assertEquals("42", server.last("/appapi/dongtai/praise").params.get("user_id"));
		assertEquals("取消", activity.findViewById(R.id.iv_pop).getTag());

		activity.findViewById(R.id.iv_pop).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_comment).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.re_edittext).getVisibility());
		((EditText) activity.findViewById(R.id.et_comment)).setText("谢谢");
		activity.findViewById(R.id.btn_send).performClick();
		Backend.idleUntil(() -> server.last("/appapi/dongtai/add_reply") != null);
		assertEquals("谢谢", server.last("/appapi/dongtai/add_reply").params.get("content"));
		ListView comments = (ListView) activity.findViewById(R.id.list_commentmembers);
		assertEquals(2, comments.getAdapter().getCount());
		ReplyBean mine = SocialFriendList.commentArray.get(1);
		assertEquals("42", mine.getUser_id());
		assertEquals("Ann", mine.getUser_name());
	}
}
