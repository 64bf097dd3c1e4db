package com.belvaren.tts.consult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.MyZiXunActivity;
import com.belvaren.tts.ui.SimilarActivity;
import com.belvaren.tts.ui.ZiXunDetailActivity;
import com.lzy.imagepicker.ImagePicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 2: my consultations (from the me tab), similar questions, and a consultation's detail with its replies. */
@RunWith(RobolectricTestRunner.class)
public class MyConsultationsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private BackendServer server;

	/** My consultations as the me tab opens them; returns the detail screen its one row opens. */
	private ZiXunDetailActivity openMyQuestion() throws Exception {
		Consult.signIn("0");
		server = Backend.serve("consult_mine");
		MyZiXunActivity mine = Robolectric.buildActivity(MyZiXunActivity.class).setup().get();
		ListView list = mine.findViewById(R.id.consultation_list);
		Backend.idleUntil(() -> list.getAdapter() != null && Consult.rows(list).getCount() == 1);
		assertEquals("42", server.last("/appapi/question/").params.get("user_id"));
		View row = Consult.rows(list).getView(0, null, list);
		assertEquals("2", ((TextView) row.findViewById(R.id.unread_replay_count)).getText().toString());

		row.findViewById(R.id.item_click).performClick();
		Backend.idleUntil(() -> server.last("/appapi/unread/del") != null && server.last("/appapi/question/sys_count") != null);
		assertEquals("501", server.last("/appapi/unread/del").params.get("question_id"));
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals("501", detail.getStringExtra("question_id"));
		return Robolectric.buildActivity(ZiXunDetailActivity.class, detail).setup().get();
	}

	@Test
	public void myQuestionOpensWithRepliesAndSimilarQuestionsOpenTheirOwn() throws Exception {
		ZiXunDetailActivity detail = openMyQuestion();
		assertEquals("我的咨询", ((TextView) detail.findViewById(R.id.center_text)).getText().toString());
		ListView replies = detail.findViewById(R.id.replay_list);
		Backend.idleUntil(() -> Consult.rows(replies).getCount() == 2);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.my_replay).getVisibility());
		assertEquals("501", server.last("/appapi/question/reply").params.get("id"));

		MyZiXunActivity mine = Robolectric.buildActivity(MyZiXunActivity.class).setup().get();
		ListView list = mine.findViewById(R.id.consultation_list);
		Backend.idleUntil(() -> list.getAdapter() != null && Consult.rows(list).getCount() == 1);
		mine.findViewById(R.id.region_right).performClick();
		Intent similar = shadowOf(mine).getNextStartedActivity();
		assertEquals("501", similar.getStringExtra("similarId"));
		SimilarActivity s = Robolectric.buildActivity(SimilarActivity.class, similar).setup().get();
		ListView found = s.findViewById(R.id.lst_similar);
		Backend.idleUntil(() -> found.getAdapter() != null && Consult.rows(found).getCount() == 1);
		assertEquals("501", server.last("/appapi/question/like").params.get("question_id"));
		found.performItemClick(null, 1, 1);
		Intent other = shadowOf(s).getNextStartedActivity();
		assertEquals("601", other.getStringExtra("question_id"));
		ZiXunDetailActivity theirs = Robolectric.buildActivity(ZiXunDetailActivity.class, other).setup().get();
		assertEquals("相似问题", ((TextView) theirs.findViewById(R.id.center_text)).getText().toString());
		assertEquals(View.VISIBLE, theirs.findViewById(R.id.ll_img).getVisibility());
	}

	@Test
	public void theOwnerAcceptsADoctorsReplyAndRepliesWithAPicture() throws Exception {
		ZiXunDetailActivity detail = openMyQuestion();
		ListView replies = detail.findViewById(R.id.replay_list);
		Backend.idleUntil(() -> Consult.rows(replies).getCount() == 2);
		View doctorReply = Consult.rows(replies).getView(0, null, replies);
		assertEquals(View.VISIBLE, doctorReply.findViewById(R.id.accept).getVisibility());
		assertEquals(View.GONE, Consult.rows(replies).getView(1, null, replies).findViewById(R.id.accept).getVisibility());

		ShadowLog.clear();
		doctorReply.findViewById(R.id.accept).performClick();
		Backend.idleUntil(() -> !ShadowLog.getLogsForTag("推送成功").isEmpty());
		BackendServer.Request adopt = server.last("/appapi/question/adopt");
		assertEquals("501", adopt.params.get("question_id"));
		assertEquals("71", adopt.params.get("replay_id"));
		assertEquals("7", server.last("/appapi/video/doctor_info").params.get("doctor_id"));

		detail.findViewById(R.id.ck_add).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_add_img).getVisibility());
		detail.findViewById(R.id.open_album).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
		shadowOf(detail).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS,
				new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, Consult.picked(tmp.getRoot())));
		((EditText) detail.findViewById(R.id.editext)).setText("Thank you, doctor");
		detail.findViewById(R.id.tv_replay).performClick();
		Backend.idleUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
		BackendServer.Request reply = server.last("/appapi/question/add_reply");
		assertEquals("501", reply.params.get("question_id"));
		assertEquals("42", reply.params.get("doctor_id"));
		assertEquals("Thank you, doctor", reply.params.get("content"));
		assertEquals(1, reply.files.size());
		assertEquals("", ((EditText) detail.findViewById(R.id.editext)).getText().toString());
	}
}
