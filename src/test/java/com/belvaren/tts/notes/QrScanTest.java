package com.belvaren.tts.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.belvaren.tts.ui.zxing.qr_codescan.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 9 (scan row of the discover tab): a camera frame holding a QR code ends the scan with its text. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

	private static final int SIZE = 200;

	@Test
	public void frameWithCodeReturnsItsTextAndBlankFrameKeepsScanning() throws Exception {
		MipcaActivityCapture activity = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		// the device's part: a camera with a square preview handing frames to the scanner
		Camera camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(SIZE, SIZE);
		camera.setParameters(parameters);

		byte[] blank = new byte[SIZE * SIZE * 3 / 2];
		Arrays.fill(blank, (byte) 200);
		activity.onPreviewFrame(blank, camera);
		assertFalse(activity.isFinishing());

		activity.onPreviewFrame(frame("{type:'user',phone:'13800001234'}"), camera);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("{type:'user',phone:'13800001234'}", shadowOf(activity).getResultIntent().getExtras().getString("result"));
	}

	/** An NV21 frame: the code's black and white modules as luminance, neutral colour. */
	private static byte[] frame(String text) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
		byte[] nv21 = new byte[SIZE * SIZE * 3 / 2];
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < SIZE; y++)
			for (int x = 0; x < SIZE; x++)
				nv21[y * SIZE + x] = (byte) (matrix.get(x, y) ? 0 : 255);
		return nv21;
	}
}
