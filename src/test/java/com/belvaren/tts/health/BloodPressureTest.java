package com.belvaren.tts.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.BloodPressureActivity;
import com.belvaren.tts.widget.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/** Job 5: a person's blood-pressure records, opened from the publish screen, and the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureTest {

	@Test
	public void summaryAndColouredRowsShowAndShareOpens() throws Exception {
		Backend.resetSingletons();
		BackendServer server = Backend.serve("health_blood");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), BloodPressureActivity.class)
				.putExtra("phone", "13800001234").putExtra("name", "Ann").putExtra("img", "http://img.example/42.png");
		BloodPressureActivity activity = Robolectric.buildActivity(BloodPressureActivity.class, start).setup().get();
		TextView count = activity.findViewById(R.id.blood_num);
		Backend.idleUntil(() -> "2".equals(count.getText().toString()));

		assertEquals("Ann的血压数据", ((TextView) activity.findViewById(R.id.tv_titlke)).getText().toString());
		assertEquals("13800001234", server.last("/hosapi/work/press_data").params.get("phone"));
		assertEquals("1", server.last("/hosapi/work/press_data").params.get("page"));
		assertEquals("134", ((TextView) activity.findViewById(R.id.blood_pj)).getText().toString());
		ListView list = activity.findViewById(R.id.blood_list);
		assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		MedicineTest.layout(list);
		TextView high = list.getChildAt(1).findViewById(R.id.blood_gy);
		assertEquals("150", high.getText().toString());
		assertEquals(Color.parseColor("#fc5741"), high.getCurrentTextColor()); // above 140

		// the spinner stops with page 1 (the header and two rows), so a push-up asks page 2 and a pull-down page 1
		RefreshLayout refresh = activity.findViewById(R.id.swipe_container_blood);
		assertFalse(refresh.isRefreshing());
		assertEquals(3, list.getCount());
		drag(refresh, 300, 100);
		Backend.idleUntil(() -> list.getCount() == 5);
		assertEquals("2", server.last("/hosapi/work/press_data").params.get("page"));
		drag(refresh, 100, 400);
		assertTrue(refresh.isRefreshing());
		// Robolectric draws nothing, so the spinner's circle (brought in front of the list) never reports the end of
		// its animation, which is what starts the refresh
		ReflectionHelpers.callInstanceMethod(refresh.getChildAt(1), "onAnimationEnd");
		Backend.idleUntil(() -> server.requests().size() == 3 && list.getCount() == 3);
		assertEquals("1", server.last("/hosapi/work/press_data").params.get("page"));

		activity.findViewById(R.id.blood_share).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	/** A finger drag on the view from y0 to y1. */
	private static void drag(View v, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
	}
}
