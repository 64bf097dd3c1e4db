package com.belvaren.tts.health;

import static com.belvaren.tts.health.MedicineTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.EgcDetailActivity;
import com.belvaren.tts.ui.EgcListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.BackendServer;

/** Job 6: a person's ECG list, opened from the publish screen, and one ECG with the doctors' readings. */
@RunWith(RobolectricTestRunner.class)
public class EcgTest {

	@Test
	public void listRowOpensTheDetailWithReadingsAndShare() throws Exception {
		Backend.resetSingletons();
		BackendServer server = Backend.serve("health_ecg");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), EgcListActivity.class)
				.putExtra("phone", "13800001234").putExtra("name", "Ann").putExtra("img", "http://img.example/42.png");
		EgcListActivity activity = Robolectric.buildActivity(EgcListActivity.class, start).setup().get();
		ListView list = activity.findViewById(R.id.egc_list);
		Backend.idleUntil(() -> list.getAdapter() != null && rows(list).getCount() == 2);
		assertEquals("Ann的心电图", ((TextView) activity.findViewById(R.id.center_text)).getText().toString());
		assertEquals("13800001234", server.last("/wares/Healthy/ecg_lists").params.get("phone"));

		MedicineTest.layout(list);
		assertEquals("03-08 10:20", ((TextView) list.getChildAt(1).findViewById(R.id.egc_time)).getText().toString());
		list.getChildAt(1).findViewById(R.id.re_egc).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(EgcDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("31", open.getStringExtra("id"));

		EgcDetailActivity detail = Robolectric.buildActivity(EgcDetailActivity.class, open).setup().get();
		TextView rate = detail.findViewById(R.id.heard_num);
		Backend.idleUntil(() -> "72bpm".equals(rate.getText().toString()));
		assertEquals("31", server.last("/wares/Healthy/ecg_details").params.get("id"));
		Dialog sheet = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.findViewById(R.id.physical_examination) != null)
				sheet = d;
		assertEquals("医生解读(2)", ((TextView) sheet.findViewById(R.id.physical_examination)).getText().toString());
		assertEquals(2, ((ListView) sheet.findViewById(R.id.ecg_read_list)).getAdapter().getCount());

		detail.findViewById(R.id.region_right).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void aFailedLoadMoreAsksTheSamePageAgain() throws Exception {
		Backend.resetSingletons();
		Backend.serve("health_ecg");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), EgcListActivity.class)
				.putExtra("phone", "13800001234").putExtra("name", "Ann").putExtra("img", "http://img.example/42.png");
		EgcListActivity activity = Robolectric.buildActivity(EgcListActivity.class, start).setup().get();
		ListView list = activity.findViewById(R.id.egc_list);
		Backend.idleUntil(() -> list.getAdapter() != null && rows(list).getCount() == 2);

		BackendServer down = Backend.serve("health_blood"); // no ECG list there: the request fails
		MedicineTest.clickText(list, "查看更多");
		Backend.idleUntil(() -> down.last("/wares/Healthy/ecg_lists") != null && hasText(list, "查看更多"));
		BackendServer server = Backend.serve("health_ecg");
		MedicineTest.clickText(list, "查看更多");
		Backend.idleUntil(() -> rows(list).getCount() == 4);
		assertEquals("2", server.last("/wares/Healthy/ecg_lists").params.get("page"));
	}

	private static boolean hasText(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}
}
