package com.belvaren.tts.notes;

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
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.GlycemicIndexActivity;
import com.belvaren.tts.ui.GlyemicShuJuActivity;
import com.belvaren.tts.ui.ShuJuListActivity;
import com.belvaren.tts.ui.XuetangLineCahrtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Job 5: the statistics the glucose entry's index opens, their 90-day table (also when empty), and the full-screen chart whose delete tells the publish screen. */
@RunWith(RobolectricTestRunner.class)
public class GlucoseStatisticsTest {

	@Test
	public void ninetyDayTableAndChartDelete() throws Exception {
		BackendServer server = Backend.serve("notes_stats");
		LoginManager.getInstance().setUserID(RuntimeEnvironment.getApplication(), "42");
		GlycemicIndexActivity entry = Robolectric.buildActivity(GlycemicIndexActivity.class).setup().get();
		entry.findViewById(R.id.ll_index).performClick();
		Intent open = shadowOf(entry).getNextStartedActivity();
		assertEquals(GlyemicShuJuActivity.class.getName(), open.getComponent().getClassName());
		final GlyemicShuJuActivity stats = Robolectric.buildActivity(GlyemicShuJuActivity.class, open).setup().get();
		Backend.idleUntil(() -> "偏高 4次".equals(((TextView) stats.findViewById(R.id.bu_pg)).getText().toString()));
		assertEquals("6.1 %", ((TextView) stats.findViewById(R.id.tv_mnth)).getText().toString());
		stats.findViewById(R.id.biaoge_shuju_n).performClick();
		open = shadowOf(stats).getNextStartedActivity();
		assertEquals(ShuJuListActivity.class.getName(), open.getComponent().getClassName());

		ShuJuListActivity table = Robolectric.buildActivity(ShuJuListActivity.class, open).setup().get();
		final ListView list = (ListView) table.findViewById(R.id.lv_xuetang_id_num);
		Backend.idleUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("90", server.last("/appapi/Glucose/glucose").params.get("days"));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("12-12", ((TextView) row.findViewById(R.id.tv1_xuetang_item)).getText().toString());
		assertEquals("7.9", ((TextView) row.findViewById(R.id.tv4_xuetang_item)).getText().toString());

		// a table the server has no records for stops loading too
		BackendServer none = Backend.serve("notes_stats_none");
		Robolectric.buildActivity(ShuJuListActivity.class, open).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		Backend.idleUntil(() -> none.last("/appapi/Glucose/glucose") != null && !loading.isShowing());

		Intent chart = new Intent(RuntimeEnvironment.getApplication(), XuetangLineCahrtActivity.class)
				.putExtra("xuetangData", "[{\"add_date\":\"1700000000\",\"glucose\":\"5.6\"},{\"add_date\":\"1700086400\",\"glucose\":\"7.9\"}]");
		XuetangLineCahrtActivity screen = Robolectric.buildActivity(XuetangLineCahrtActivity.class, chart).setup().get();
		screen.findViewById(R.id.img_delete).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "delete_xuetang".equals(i.getAction())));
	}
}
