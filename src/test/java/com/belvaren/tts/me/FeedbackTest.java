package com.belvaren.tts.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.SuggestionCallBack;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6: feedback from the me tab (started with no extras). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Test
	public void blankTextIsRefusedAndTextIsSent() throws Exception {
		Me.signIn();
		BackendServer server = Backend.serve("me_feedback");
		SuggestionCallBack activity = Robolectric.buildActivity(SuggestionCallBack.class).setup().get();
		EditText text = activity.findViewById(R.id.edit_back);
		text.setText("   ");
		activity.findViewById(R.id.region_right).performClick();
		assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("/appapi/ucenter/feedback"));

		text.setText("图表太小");
		activity.findViewById(R.id.region_right).performClick();
		Backend.idleUntil(activity::isFinishing);
		BackendServer.Request sent = server.last("/appapi/ucenter/feedback");
		assertEquals("42", sent.params.get("id"));
		assertEquals("图表太小", sent.params.get("content"));
		assertEquals("提交成功，我们将尽快处理您的意见~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRefusalKeepsTheScreenAndShowsTheServersMessage() throws Exception {
		Me.signIn();
		Backend.serve("me_feedback_refused");
		SuggestionCallBack activity = Robolectric.buildActivity(SuggestionCallBack.class).setup().get();
		((EditText) activity.findViewById(R.id.edit_back)).setText("x");
		activity.findViewById(R.id.region_right).performClick();
		Backend.idleUntil(() -> "内容过短".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
	}
}
