package com.belvaren.tts.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.AppreciateActivity;
import com.belvaren.tts.ui.QuoteActivity;
import com.belvaren.tts.ui.TangQuanDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Job 7: a comment row of a post's detail opens the quote-reply and the tip screens, and their answer reloads the comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentRowTest {

	@Test
	public void quoteAndTipButtonsOfACommentRow() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Backend.resetSingletons();
		BackendServer server = Backend.serve("community_comments");
		LoginManager.getInstance().setUserID(app, "7");
		Intent post = new Intent(app, TangQuanDetailActivity.class).putExtra("id", "88").putExtra("user_id", "12")
				.putExtra("type", "0").putExtra("nickname", "Bo").putExtra("content", "Meters");
		TangQuanDetailActivity a = Robolectric.buildActivity(TangQuanDetailActivity.class, post).setup().get();
		TextView commentNum = (TextView) a.findViewById(R.id.detail_comment_num);
		Backend.idleUntil(() -> "评论 1".equals(commentNum.getText().toString()));
		ListView list = (ListView) a.findViewById(R.id.detail_list);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Which meter do you use?", ((TextView) row.findViewById(R.id.comment_content)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.ll_yinyong).getVisibility());

		row.findViewById(R.id.iv_comment_yinyong).performClick();
		Intent quote = shadowOf(a).getNextStartedActivity();
		assertEquals(QuoteActivity.class.getName(), quote.getComponent().getClassName());
		assertEquals("301", quote.getStringExtra("quote_id"));
		assertEquals("88", quote.getStringExtra("dyn_id"));
		assertEquals("Bo", quote.getStringExtra("name"));
		assertEquals("1", quote.getStringExtra("type"));

		row.findViewById(R.id.ll_comment_dashang).performClick();
		Intent tip = shadowOf(a).getNextStartedActivity();
		assertEquals(AppreciateActivity.class.getName(), tip.getComponent().getClassName());
		assertEquals("12", tip.getStringExtra("user_id"));
		assertEquals("301", tip.getStringExtra("id"));
		assertEquals("2", tip.getStringExtra("type"));

		app.sendBroadcast(new Intent("refreshComment"));
		Backend.idleUntil(() -> server.requests().stream().filter(r -> r.path.equals("/appapi/Sugarcircle/details/")).count() == 2);
	}
}
