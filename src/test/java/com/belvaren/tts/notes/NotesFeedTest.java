package com.belvaren.tts.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.step.bean.StepData;
import com.belvaren.tts.step.service.StepService;
import com.belvaren.tts.step.utils.DbUtils;
import com.belvaren.tts.ui.DoctorUserInfoActivity;
import com.belvaren.tts.ui.JiJianKangActivity;
import com.belvaren.tts.ui.KongTangBiJiActivity;
import com.belvaren.tts.ui.PushKTBJActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Job 1: the notes feed as the discover tab opens it: my notes with today's steps; like, comment and delete on rows; the menu and the replies row. */
@RunWith(RobolectricTestRunner.class)
public class NotesFeedTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The header's rings pulse forever: frames come only as the clock moves, as on a device, so idling ends (see waitFor). */
	@Before
	public void pauseFrames() {
		ShadowChoreographer.setPaused(true);
	}

	@Test
	public void feedWithStepsThenLikeCommentAndDelete() throws Exception {
		BackendServer server = Backend.serve("notes_feed");
		Notes.signIn();
		LoginManager.getInstance().setString(app, "note_push", "1");   // as a reply's push leaves it
		bindSteps("1234");
		KongTangBiJiActivity feed = Robolectric.buildActivity(KongTangBiJiActivity.class).setup().get();
		ListView list = (ListView) feed.findViewById(R.id.list_jijiankang);
		waitFor(() -> server.last("/appapi/ranking/step") != null && list.getAdapter().getCount() == 6);
		assertEquals("42", server.last("/appapi/dongtai/show").params.get("user_id"));
		assertEquals("1", server.last("/appapi/dongtai/show").params.get("page"));
		assertEquals("1234", ((TextView) feed.findViewById(R.id.number_steps)).getText().toString());
		assertEquals("1234", server.last("/appapi/ranking/step").params.get("step"));

		layOut(list);
		View mine = list.getChildAt(3), his = list.getChildAt(4);
		assertEquals("Ann", ((TextView) mine.findViewById(R.id.tv_nick)).getText().toString());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_delete).getVisibility());
		assertEquals("午饭一碗面", ((TextView) his.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(View.INVISIBLE, his.findViewById(R.id.tv_delete).getVisibility());

		his.findViewById(R.id.iv_pop).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_good).performClick();
		waitFor(() -> server.last("/appapi/push/note") != null);
		assertEquals("55", server.last("/appapi/dongtai/praise").params.get("dongtai_id"));
		assertEquals("Ann", ((TextView) his.findViewById(R.id.tv_goodmembers)).getText().toString());

		his.findViewById(R.id.iv_pop).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_comment).performClick();
		assertEquals(View.VISIBLE, feed.findViewById(R.id.re_edittext).getVisibility());
		((EditText) feed.findViewById(R.id.et_comment)).setText("加油");
		feed.findViewById(R.id.btn_send).performClick();
		waitFor(() -> server.last("/appapi/dongtai/add_reply") != null);
		assertEquals("加油", server.last("/appapi/dongtai/add_reply").params.get("content"));
		assertEquals("55", server.last("/appapi/dongtai/add_reply").params.get("dongtai_id"));

		his.findViewById(R.id.sdv_image).performClick();
		Intent doctor = shadowOf(feed).getNextStartedActivity();
		assertEquals(DoctorUserInfoActivity.class.getName(), doctor.getComponent().getClassName());
		assertEquals("7", doctor.getStringExtra("doc_id"));

		mine.findViewById(R.id.tv_delete).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_ok).performClick();
		waitFor(() -> server.last("/appapi/dynamic/delMyDynamic") != null);
		assertEquals("61", server.last("/appapi/dynamic/delMyDynamic").params.get("did"));
		assertEquals(5, list.getAdapter().getCount());

		layOut(list);
		View replies = list.getChildAt(2).findViewById(R.id.ll_msg);
		assertEquals(View.VISIBLE, replies.getVisibility());
		replies.performClick();
		assertEquals(PushKTBJActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", LoginManager.getInstance().getString(app, "note_push"));

		feed.findViewById(R.id.tv_addpop).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.note_pop_02).performClick();
		Intent meal = shadowOf(feed).getNextStartedActivity();
		assertEquals(JiJianKangActivity.class.getName(), meal.getComponent().getClassName());
		assertEquals("1", meal.getStringExtra("jijiankang"));
	}

	@Test
	public void glucoseResultDialogJudgesByTimeSlot() throws Exception {
		Backend.serve("notes_feed");
		Notes.signIn();
		bindSteps("0");
		KongTangBiJiActivity feed = Robolectric.buildActivity(KongTangBiJiActivity.class).setup().get();
		String data = "{\"beside_avg\":\"6.5\",\"last_time_val\":\"-0.4\",\"hba1c\":\"6.1\",\"exponent\":\"12\"}";
		// 7.2 after lunch is in range (4.4 to 7.8); before lunch it is high (3.9 to 6.1)
		Window shown = result(feed, data, "7.2", "5");
		assertEquals("本次血糖正常", text(shown, R.id.xuetang_isok));
		assertEquals("午餐后血糖 ", text(shown, R.id.xuetang_timesole));
		assertEquals("比上一次同类血糖降低：0.4mmol/L", text(shown, R.id.xuetang_sg));
		assertEquals("本次血糖偏高", text(result(feed, data, "7.2", "4"), R.id.xuetang_isok));
		assertEquals("本次血糖偏低", text(result(feed, data, "3.5", "9"), R.id.xuetang_isok));
	}

	private static String text(Window window, int id) {
		return ((TextView) window.findViewById(id)).getText().toString();
	}

	/** Records a reading through the header's button; the entry screen returns it. */
	private Window result(KongTangBiJiActivity feed, String data, String num, String slot) {
		Intent record = new Intent().putExtra("xuetang_data", data).putExtra("xuetang_num", num).putExtra("xuetang_time", slot);
		feed.findViewById(R.id.normal).performClick();
		shadowOf(feed).receiveResult(shadowOf(feed).getNextStartedActivityForResult().intent, 1, record);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog.getWindow();
	}

	/** Today's stored steps, and the step service the feed binds to (as sign-in leaves them). */
	private void bindSteps(String steps) {
		ReflectionHelpers.setStaticField(DbUtils.class, "liteOrm", null);
		DbUtils.createDb(app, "ttsSteps");
		StepData data = new StepData();
		data.setToday(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		data.setStep(steps);
		DbUtils.insert(data);
		StepService service = Robolectric.buildService(StepService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
				service.onBind(new Intent(app, StepService.class)));
	}

	/** Runs the main looper a frame at a time until the condition holds, for at most five seconds. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	private static void layOut(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
	}
}
