package com.belvaren.tts.health;

import static com.belvaren.tts.health.MedicineTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.AddTestActivity;
import com.belvaren.tts.ui.TestRecoredActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** Job 2: the lab-test sheets (type 2), and a new sheet with a photo added from the album. */
@RunWith(RobolectricTestRunner.class)
public class TestRecordTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void newSheetWithPhotoIsUploadedAndTheListReloads() throws Exception {
		Backend.resetSingletons();
		LoginManager.getInstance().setUserID(RuntimeEnvironment.getApplication(), "42");
		BackendServer server = Backend.serve("health_records");
		TestRecoredActivity list = Robolectric.buildActivity(TestRecoredActivity.class, MedicineTest.fromHub(R.id.rel_test_recored, TestRecoredActivity.class)).setup().get();
		ListView rowsView = list.findViewById(R.id.medicine_list);
		Backend.idleUntil(() -> rows(rowsView).getCount() == 2);
		assertEquals("2", server.last("/appapi/health/examine").params.get("type"));

		list.findViewById(R.id.region_right).performClick();
		ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(AddTestActivity.class.getName(), open.intent.getComponent().getClassName());
		AddTestActivity add = Robolectric.buildActivity(AddTestActivity.class, open.intent).setup().get();

		// the add tile, then "相册" in the sheet, then one picture from the picker
		RecyclerView photos = add.findViewById(R.id.gd_medicine);
		MedicineTest.layout(photos);
		photos.getChildAt(0).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		ListView choices = sheet.findViewById(R.id.dialog_list);
		assertEquals("相册", choices.getAdapter().getItem(1));
		choices.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
		File picture = tmp.newFile("sheet.png");
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", picture);
		ImageItem item = new ImageItem();
		item.path = picture.getPath();
		ArrayList<ImageItem> picked = new ArrayList<>();
		picked.add(item);
		shadowOf(add).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
		MedicineTest.layout(photos);
		assertEquals(2, photos.getAdapter().getItemCount()); // the picture and the add tile

		((EditText) add.findViewById(R.id.add_content)).setText("空腹血糖 6.1");
		add.findViewById(R.id.region_right).performClick();
		Backend.idleUntil(add::isFinishing);
		BackendServer.Request upload = server.last("/appapi/health/add_record");
		assertEquals("42", upload.params.get("id"));
		assertEquals("2", upload.params.get("type"));
		assertEquals("空腹血糖 6.1", upload.params.get("content"));
		assertEquals(1, upload.files.size());

		ShadowActivity done = shadowOf(add);
		assertEquals(Activity.RESULT_OK, done.getResultCode());
		shadowOf(list).receiveResult(open.intent, done.getResultCode(), done.getResultIntent());
		Backend.idleUntil(() -> MedicineTest.count(server, "/appapi/health/examine") == 2);
		Backend.idleUntil(() -> rows(rowsView).getCount() == 2);
	}
}
