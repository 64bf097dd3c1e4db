package com.belvaren.tts.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.BloodPressureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

		activity.findViewById(R.id.blood_share).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}
}
