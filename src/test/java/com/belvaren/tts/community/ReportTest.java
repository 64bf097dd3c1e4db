package com.belvaren.tts.community;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.ReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Report a lecture video, started as the share sheet's report button starts it. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Backend.resetSingletons();
		LoginManager.getInstance().setUserID(app, "7");
	}

	@Test
	public void checkedReasonsAndNoteAreSentForTheItem() throws Exception {
		BackendServer server = Backend.serve("community_report");
		Intent intent = new Intent(app, ReportActivity.class);
		intent.putExtra("id", "55");
		intent.putExtra("type", "7");
		ReportActivity a = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();

		a.findViewById(R.id.text_right).performClick();
		assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.checkbox2).performClick();
		a.findViewById(R.id.checkbox5).performClick();
		((EditText) a.findViewById(R.id.content_edit)).setText("spam");
		a.findViewById(R.id.text_right).performClick();
		Backend.idleUntil(a::isFinishing);

		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		BackendServer.Request r = server.last("/appapi/accuse/accuse");
		assertEquals("欺诈骗钱,政治", r.params.get("cause"));
		assertEquals("spam", r.params.get("complement"));
		assertEquals("7", r.params.get("type"));
		assertEquals("7", r.params.get("user_id"));
		assertEquals("55", r.params.get("accuse_id"));
	}
}
