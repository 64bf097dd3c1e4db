package com.belvaren.tts.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.CommentBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.TangQuanDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

/** Job 8: a vote post of mine opened from a circle row: its comments, voting, commenting and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

	@Test
	public void voteCommentAndDeleteMyPost() throws Exception {
		BackendServer server = Backend.serve("notes_detail");
		LoginManager.getInstance().setUserID(RuntimeEnvironment.getApplication(), "42");
		Intent row = new Intent(RuntimeEnvironment.getApplication(), TangQuanDetailActivity.class)
				.putExtra("id", "7").putExtra("user_id", "42").putExtra("type", "4").putExtra("nickname", "Ann")
				.putExtra("content", "午饭吃什么").putExtra("create_time", "1700000000").putExtra("is_vote", "0")
				.putExtra("vote", "[{\"id\":\"1\",\"content\":\"米饭\",\"num\":2},{\"id\":\"2\",\"content\":\"面条\",\"num\":1}]");
		final TangQuanDetailActivity activity = Robolectric.buildActivity(TangQuanDetailActivity.class, row).setup().get();
		final TextView commentNum = (TextView) activity.findViewById(R.id.detail_comment_num);
		Backend.idleUntil(() -> "评论 1".equals(commentNum.getText().toString()));
		ListView list = (ListView) activity.findViewById(R.id.detail_list);
		assertEquals("选面条", ((CommentBean) list.getAdapter().getItem(1)).getContent());

		LinearLayout options = (LinearLayout) activity.findViewById(R.id.detail_vote);
		assertEquals("面条", ((TextView) options.getChildAt(1)).getText().toString());
		options.getChildAt(1).performClick();
		Backend.idleUntil(() -> server.last("/appapi/Sugarcircle/vote/") != null
				&& ((TextView) ((LinearLayout) activity.findViewById(R.id.detail_vote)).getChildAt(1)).getText().toString().endsWith("（我的选择）"));
		assertEquals("2", server.last("/appapi/Sugarcircle/vote/").params.get("vote_id"));
		assertEquals("7", server.last("/appapi/Sugarcircle/vote/").params.get("sugar_id"));
		assertEquals("面条  2票（我的选择）", ((TextView) options.getChildAt(1)).getText().toString());

		((EditText) activity.findViewById(R.id.detail_et_comment)).setText("我也选面条");
		activity.findViewById(R.id.detail_send).performClick();
		Backend.idleUntil(() -> server.requests().stream().filter(r -> r.path.equals("/appapi/Sugarcircle/details/")).count() == 2);
		BackendServer.Request comment = server.last("/appapi/Sugarcircle/comment/");
		assertEquals("我也选面条", comment.params.get("content"));
		assertEquals("7", comment.params.get("sugar_id"));

		activity.findViewById(R.id.detail_delete).performClick();
		Backend.idleUntil(activity::isFinishing);
		assertEquals("7", server.last("/appapi/Sugarcircle/circle_delete/").params.get("operate_id"));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertTrue(sent.stream().anyMatch(i -> "refresh_delete".equals(i.getAction())));
	}
}
