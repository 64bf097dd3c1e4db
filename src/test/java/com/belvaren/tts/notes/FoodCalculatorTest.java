package com.belvaren.tts.notes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.ui.FoodListActivity;
import com.belvaren.tts.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: the food energy calculator as the meal screen opens it (for result 1010): two foods, their sum returned. */
@RunWith(RobolectricTestRunner.class)
public class FoodCalculatorTest {

	@Test
	public void pickedPortionsAreShownAndReturnedWithTheirTotal() throws Exception {
		FoodListActivity activity = Robolectric.buildActivity(FoodListActivity.class).setup().get();

		activity.findViewById(R.id.wotou).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View content = dialog.getWindow().getDecorView();
		WheelView wheel = (WheelView) content.findViewById(R.id.timer_s);
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 60, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 60, 0));
		content.findViewById(R.id.queding_gly).performClick();
		assertEquals("170千卡/2两", ((TextView) activity.findViewById(R.id.wotou_r)).getText().toString());

		// the next food's wheel opens on 1两, and that is the portion confirmed
		activity.findViewById(R.id.mifan).performClick();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.queding_gly).performClick();
		assertEquals("58千卡/1两", ((TextView) activity.findViewById(R.id.mifan_r)).getText().toString());

		activity.findViewById(R.id.region_right).performClick();
		assertEquals(1010, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("米饭1两58千卡窝头2两170千卡", result.getStringExtra("foods"));
		assertEquals("228", result.getStringExtra("foodt"));
	}
}
