package com.belvaren.tts.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.DoctorUserInfoActivity;
import com.belvaren.tts.ui.ImageTextZiXunActivity;
import com.belvaren.tts.ui.MyZiXunActivity;
import com.lzy.imagepicker.ImagePicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 1: asking a doctor, from the messages tab (ask_type "1") or with a chosen doctor (ask_type "2"). */
@RunWith(RobolectricTestRunner.class)
public class AskDoctorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ImageTextZiXunActivity open(String askType, String docId, String docType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTextZiXunActivity.class)
				.putExtra("ask_type", askType).putExtra("doc_id", docId).putExtra("doc_type", docType);
		return Robolectric.buildActivity(ImageTextZiXunActivity.class, intent).setup().get();
	}

	@Test
	public void aQuestionWithPictureRewardAndSecrecyIsPostedAndTheConsultationsOpen() throws Exception {
		Consult.signIn("0");
		BackendServer server = Backend.serve("consult_ask");
		ImageTextZiXunActivity a = open("1", null, "1");

		// the add tile, "相册" in the sheet, one picture from the picker
		RecyclerView photos = a.findViewById(R.id.noScrollgridview);
		Consult.layout(photos);
		photos.getChildAt(0).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		((ListView) sheet.findViewById(R.id.dialog_list)).performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS,
				new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, Consult.picked(tmp.getRoot())));

		((EditText) a.findViewById(R.id.tuwen_shuru)).setText("My glucose is 9 after meals");
		a.findViewById(R.id.jine_bu_ed).performClick();
		a.findViewById(R.id.price_2).performClick();
		assertEquals("20", ((Button) a.findViewById(R.id.jine_bu_ed)).getText().toString());
		a.findViewById(R.id.click_checkbox).performClick();
		a.findViewById(R.id.tv_publish).performClick();

		Backend.idleUntil(a::isFinishing);
		BackendServer.Request r = server.last("/appapi/question/add");
		assertEquals("42", r.params.get("user_id"));
		assertEquals("1", r.params.get("type"));
		assertEquals("20", r.params.get("price"));
		assertEquals("2", r.params.get("secrecy"));
		assertEquals("My glucose is 9 after meals", r.params.get("content"));
		assertEquals(1, r.files.size());
		assertEquals(MyZiXunActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aQuestionUnderFiveCharactersIsRefused() throws Exception {
		Consult.signIn("0");
		BackendServer server = Backend.serve("consult_ask");
		ImageTextZiXunActivity a = open("1", null, "1");
		((EditText) a.findViewById(R.id.tuwen_shuru)).setText(" sos ");
		a.findViewById(R.id.tv_publish).performClick();
		assertEquals("请详细描述你的问题", ShadowToast.getTextOfLatestToast());
		assertTrue(a.findViewById(R.id.tv_publish).isEnabled());
		assertNull(server.last("/appapi/question/add"));
	}

	@Test
	public void aQuestionToAChosenDoctorTellsHimThroughChat() throws Exception {
		Consult.signIn("0");
		BackendServer server = Backend.serve("consult_ask");
		ShadowLog.clear();
		// from the doctor's page
		DoctorUserInfoActivity doctor = Robolectric.buildActivity(DoctorUserInfoActivity.class,
				new Intent().putExtra("doc_id", "7")).setup().get();
		doctor.findViewById(R.id.btn_ask_doctor).performClick();
		Intent ask = shadowOf(doctor).getNextStartedActivity();
		ImageTextZiXunActivity a = Robolectric.buildActivity(ImageTextZiXunActivity.class, ask).setup().get();
		((EditText) a.findViewById(R.id.tuwen_shuru)).setText("Is metformin fine before sport?");
		a.findViewById(R.id.tv_publish).performClick();

		Backend.idleUntil(() -> !ShadowLog.getLogsForTag("推送成功").isEmpty());
		BackendServer.Request r = server.last("/appapi/question/add");
		assertEquals("7", r.params.get("doctor_id"));
		assertEquals("2", r.params.get("type"));
		assertEquals("1", r.params.get("secrecy"));
		assertEquals("0", r.params.get("price"));
		assertEquals("7", server.last("/appapi/video/doctor_info").params.get("doctor_id"));
		assertEquals(1, shadowOf(a).getResultCode());
		// without a doc_type the question returns result 1 and closes; the consultations do not open on top
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
