package com.belvaren.tts.notes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.XueTangResultBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.GlycemicIndexActivity;
import com.belvaren.tts.ui.KongTangBiJiActivity;
import com.belvaren.tts.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Job 4: glucose entry as the notes screen opens it (jixuetang "1", for result): index shown, reading saved and returned. */
@RunWith(RobolectricTestRunner.class)
public class GlucoseEntryTest {

	@Test
	public void readingWithPickedSlotIsSavedAndReturned() throws Exception {
		BackendServer server = Backend.serve("notes_glucose");
		LoginManager.getInstance().setUserID(RuntimeEnvironment.getApplication(), "42");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), GlycemicIndexActivity.class).putExtra("jixuetang", "1");
		final GlycemicIndexActivity activity = Robolectric.buildActivity(GlycemicIndexActivity.class, start).setup().get();
		final TextView exponent = (TextView) activity.findViewById(R.id.tv_exponent);
		Backend.idleUntil(() -> "血糖指数：72".equals(exponent.getText().toString()));

		((EditText) activity.findViewById(R.id.et_xuetang)).setText("7.2");
		activity.findViewById(R.id.tv_time_slot).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelView wheel = (WheelView) dialog.getWindow().getDecorView().findViewById(R.id.timer_s);
		assertEquals(1, wheel.getCurrentItem());
		drag(wheel, -80);   // two rows up: 早餐前 -> 午餐前
		dialog.getWindow().getDecorView().findViewById(R.id.queding_gly).performClick();
		assertEquals("午餐前", ((TextView) activity.findViewById(R.id.tv_time_slot)).getText().toString());

		activity.findViewById(R.id.region_right).performClick();
		Backend.idleUntil(activity::isFinishing);
		BackendServer.Request save = server.last("/appapi/Glucose/newGlucoseAct");
		assertEquals("7.2", save.params.get("glucose"));
		assertEquals("4", save.params.get("time_slot"));
		assertEquals("42", save.params.get("id"));
		ShadowActivity screen = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, screen.getResultCode());
		Intent result = screen.getResultIntent();
		assertEquals("7.2", result.getStringExtra("xuetang_num"));
		assertEquals("4", result.getStringExtra("xuetang_time"));
		assertEquals("-0.4", JSON.parseObject(result.getStringExtra("xuetang_data"), XueTangResultBean.class).getLast_time_val());
	}

	@Test
	public void openedWithoutTheNotesScreenItOpensTheNotesWithTheResult() throws Exception {
		Backend.serve("notes_glucose");
		LoginManager.getInstance().setUserID(RuntimeEnvironment.getApplication(), "42");
		final GlycemicIndexActivity activity = Robolectric.buildActivity(GlycemicIndexActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_xuetang)).setText("5.6");
		activity.findViewById(R.id.region_right).performClick();
		Backend.idleUntil(activity::isFinishing);
		Intent notes = shadowOf(activity).getNextStartedActivity();
		assertEquals(KongTangBiJiActivity.class.getName(), notes.getComponent().getClassName());
		assertEquals("1", notes.getStringExtra("jixuetang_is"));
		assertEquals("5.6", notes.getStringExtra("xuetang_num"));
	}

	private static void drag(WheelView wheel, float dy) {
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100 + dy / 2, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
	}
}
