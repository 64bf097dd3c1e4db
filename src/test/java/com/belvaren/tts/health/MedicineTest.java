package com.belvaren.tts.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.AddMedicineActivity;
import com.belvaren.tts.ui.HealthRecoredActivity;
import com.belvaren.tts.ui.ImageBrowserActivity;
import com.belvaren.tts.ui.MedicineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** Job 1: the current medicines, paged, with their photos, delete and the add screen. */
@RunWith(RobolectricTestRunner.class)
public class MedicineTest {

	private BackendServer server;

	@Before
	public void signedIn() throws Exception {
		Backend.resetSingletons();
		Application app = RuntimeEnvironment.getApplication();
		LoginManager.getInstance().setUserID(app, "42");
		server = Backend.serve("health_records");
	}

	@Test
	public void pagesPhotosDeleteAndAdd() throws Exception {
		MedicineActivity activity = Robolectric.buildActivity(MedicineActivity.class, fromHub(R.id.rel_medicine, MedicineActivity.class)).setup().get();
		final ListView list = activity.findViewById(R.id.medicine_list);
		Backend.idleUntil(() -> server.last("/appapi/health/examine") != null && rows(list).getCount() == 2);
		BackendServer.Request first = server.last("/appapi/health/examine");
		assertEquals("42", first.params.get("id"));
		assertEquals("1", first.params.get("type"));
		assertEquals("1", first.params.get("page"));

		// "查看更多" under the list: the next page is added once, not the whole list again
		clickText(list, "查看更多");
		Backend.idleUntil(() -> count(server, "/appapi/health/examine") == 2);
		Backend.idleUntil(() -> rows(list).getCount() == 4);
		assertEquals("2", server.last("/appapi/health/examine").params.get("page"));

		// the second photo of the first record opens the browser on it
		layout(list);
		View row = list.getChildAt(1);
		assertEquals("二甲双胍 0.5g", ((TextView) row.findViewById(R.id.medicine_content)).getText().toString());
		GridView photos = row.findViewById(R.id.gv_images);
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageBrowserActivity.class.getName(), browse.getComponent().getClassName());
		assertEquals("/upload/a.png;/upload/b.png", browse.getStringExtra("picture"));
		assertEquals(1, browse.getIntExtra("position", -1));
		ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, browse).setup().get();
		assertEquals("2/2", ((TextView) browser.findViewById(R.id.image_browser_index)).getText().toString());

		// delete the second record
		list.getChildAt(2).findViewById(R.id.medicine_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.findViewById(R.id.delete_sure).performClick();
		Backend.idleUntil(() -> rows(list).getCount() == 3);
		assertEquals("8", server.last("/appapi/health/del_record").params.get("rid"));

		// "新增" opens the add screen; its result reloads the list
		activity.findViewById(R.id.region_right).performClick();
		ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AddMedicineActivity.class.getName(), add.intent.getComponent().getClassName());
		assertEquals(1, add.requestCode);
		shadowOf(activity).receiveResult(add.intent, android.app.Activity.RESULT_OK, new Intent());
		Backend.idleUntil(() -> count(server, "/appapi/health/examine") == 3 && rows(list).getCount() == 2);
	}

	/** Taps the row of the health record hub (discover tab) and returns the Intent it starts. */
	static Intent fromHub(int row, Class<?> screen) {
		HealthRecoredActivity hub = Robolectric.buildActivity(HealthRecoredActivity.class).setup().get();
		hub.findViewById(row).performClick();
		Intent open = shadowOf(hub).getNextStartedActivity();
		assertEquals(screen.getName(), open.getComponent().getClassName());
		return open;
	}

	static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static long count(BackendServer server, String path) {
		return server.requests().stream().filter(r -> r.path.equals(path)).count();
	}

	static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 4000);
		ShadowLooper.idleMainLooper();
	}

	static void clickText(View root, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}
}
