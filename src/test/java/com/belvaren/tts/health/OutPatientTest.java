package com.belvaren.tts.health;

import static com.belvaren.tts.health.MedicineTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.AddOutPatientActivity;
import com.belvaren.tts.ui.OutPatientActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 3: the outpatient records (type 3) and a new written record; an empty one is not sent. */
@RunWith(RobolectricTestRunner.class)
public class OutPatientTest {

	@Test
	public void newRecordIsSavedAsTypeThreeAndAnEmptyOneIsRefused() throws Exception {
		Backend.resetSingletons();
		LoginManager.getInstance().setUserID(RuntimeEnvironment.getApplication(), "42");
		BackendServer server = Backend.serve("health_records");
		OutPatientActivity list = Robolectric.buildActivity(OutPatientActivity.class, MedicineTest.fromHub(R.id.rel_out_patient, OutPatientActivity.class)).setup().get();
		ListView rowsView = list.findViewById(R.id.medicine_list);
		Backend.idleUntil(() -> rows(rowsView).getCount() == 2);
		assertEquals("3", server.last("/appapi/health/examine").params.get("type"));

		list.findViewById(R.id.region_right).performClick();
		ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(AddOutPatientActivity.class.getName(), open.intent.getComponent().getClassName());
		AddOutPatientActivity add = Robolectric.buildActivity(AddOutPatientActivity.class, open.intent).setup().get();

		add.findViewById(R.id.region_right).performClick();
		assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		((EditText) add.findViewById(R.id.add_content)).setText("市一院内分泌科 复诊");
		add.findViewById(R.id.region_right).performClick();
		Backend.idleUntil(add::isFinishing);
		BackendServer.Request upload = server.last("/appapi/health/add_record");
		assertEquals("3", upload.params.get("type"));
		assertEquals("市一院内分泌科 复诊", upload.params.get("content"));
		assertEquals(0, upload.files.size());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}
}
