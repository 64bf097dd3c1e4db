package com.belvaren.tts.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.SettingActivity;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 5, check for update: the server's version_code against the manifest's version name. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	@Before
	public void signIn() throws Exception {
		Me.signIn();
	}

	@Test
	public void aNewerVersionOffersTheDownload() throws Exception {
		Backend.serve("me_update");   // 2.0, against the manifest's 1.0
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(R.id.update_check).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.version_code) != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("v2.0", ((TextView) offer.findViewById(R.id.version_code)).getText().toString());
		assertEquals("12M", ((TextView) offer.findViewById(R.id.version_num)).getText().toString());
		assertEquals("修复问题", ((TextView) offer.findViewById(R.id.version_content_text)).getText().toString());
		offer.findViewById(R.id.version_bu_ok).performClick();
		assertEquals(false, offer.isShowing());
		// the download's progress dialog, closed when the download fails (nothing serves the file)
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals(true, progress.isShowing());
		Backend.idleUntil(() -> !progress.isShowing());
	}

	@Test
	public void theSameVersionIsToldSoAndReportedSeen() throws Exception {
		BackendServer server = Backend.serve("me_update_latest");   // the manifest's own 1.0
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(R.id.update_check).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Backend.idleUntil(() -> server.last("/appapi/version/edit_up") != null);
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		assertEquals("42", server.last("/appapi/version/edit_up").params.get("user_id"));
	}
}
