package com.belvaren.tts.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.ui.PersonInfoActivity;
import com.belvaren.tts.ui.QrCodeActivity;
import com.belvaren.tts.ui.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: my QR code page from the profile's row; the scan page. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

	@Test
	public void profileRowOpensMyCodeWithNameAndAccount() throws Exception {
		Me.signIn();
		PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class, new Intent()).setup().get();
		profile.findViewById(R.id.qr_code).performClick();
		Intent next = shadowOf(profile).getNextStartedActivity();
		assertEquals(QrCodeActivity.class.getName(), next.getComponent().getClassName());

		QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class, next).setup().get();
		assertEquals("我的二维码", ((TextView) qr.findViewById(R.id.center_text)).getText().toString());
		assertEquals("Ann", ((TextView) qr.findViewById(R.id.person_name)).getText().toString());
		assertEquals("TTS42", ((TextView) qr.findViewById(R.id.angle_code)).getText().toString());
		qr.findViewById(R.id.region_left).performClick();
		assertEquals(true, qr.isFinishing());

		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
		assertEquals(false, scan.isFinishing());
	}
}
