package com.belvaren.tts.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.intelligent_equipment.Ceshi;
import com.belvaren.tts.intelligent_equipment.CustomDialog;
import com.belvaren.tts.intelligent_equipment.EcgView;
import com.belvaren.tts.intelligent_equipment.glycemic.IntelligentActivity;
import com.yixia.bluetooth.BleService;
import com.yixia.ibridge.BluetoothIBridgeAdapter;
import com.yixia.ibridge.BluetoothIBridgeDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the app's own drawing, as the start runs it
public class MultiMeterTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** A meter frame: header 0x4f, type, address, payload count, address, payload, XOR check. */
	static byte[] frame(int type, int... payload) {
		byte[] f = new byte[payload.length + 8];
		int[] head = {0x4f, type, 0x12, 0x34, payload.length + 2, 0x56, 0x78};
		int check = 0;
		for (int i = 0; i < f.length - 1; i++) {
			int b = i < head.length ? head[i] : payload[i - head.length];
			f[i] = (byte) b;
			check ^= b;
		}
		f[f.length - 1] = (byte) check;
		return f;
	}

	/**
	 * Runs the main looper one task at a time while the handshake thread posts a status every
	 * second; the looper's clock keeps up with the time waited, so a status the dialog holds back
	 * comes up in its time.
	 */
	static void runUntil(Callable<Boolean> condition) throws Exception {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			if (looper.isIdle()) {
				Thread.sleep(10);
				looper.idleFor(Duration.ofMillis(10));
			} else {
				looper.runOneTask();
			}
		}
	}

	/** The Intent a row of the devices hub starts. */
	static Intent fromHub(int row) {
		IntelligentActivity hub = Robolectric.buildActivity(IntelligentActivity.class).setup().get();
		hub.findViewById(row).performClick();
		return shadowOf(hub).getNextStartedActivity();
	}

	/** The stand-in keeps the devices tests added for the whole run: start each test with none. */
	static void noMetersInRange() {
		ReflectionHelpers.<List<?>>getStaticField(BluetoothIBridgeAdapter.class, "testDevices").clear();
	}

	private long frameTime;

	/** Draws the frames the display draws over the next ms milliseconds, one each 16 ms. */
	private void drawFrames(View view, int ms) {
		Object attachInfo = ReflectionHelpers.getField(view, "mAttachInfo");
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		for (int t = 0; t < ms; t += 16) {
			frameTime += 16;
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", frameTime);
			view.draw(canvas);
		}
	}

	@Test
	public void findsTheEcgMeterShowsStatusDrawsItsLiveWaveAndMeasuresAgain() throws Exception {
		// the system binds BleService for the screen, as on a phone
		BleService service = Robolectric.setupService(BleService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class), service.onBind(null));
		noMetersInRange();
		BluetoothIBridgeDevice meter = new BluetoothIBridgeDevice("finltop_Ecg", "C0:15:83:00:00:01", true);
		BluetoothIBridgeAdapter.addTestDevice(meter);

		Ceshi screen = Robolectric.buildActivity(Ceshi.class, fromHub(R.id.rel_multi_meter)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		EcgView wave = screen.findViewById(R.id.ecg_view);
		int[] ecg = new int[26];
		ecg[1] = 1; // E100 layout
		ecg[2] = 0; // leads on
		ecg[3] = 72; // heart rate
		for (int i = 4; i < ecg.length; i++) {
			ecg[i] = 0x80 + (i % 5) * 10;
		}
		int packetWidth = 0;
		for (int mode = 2; mode > 0; mode--) { // live monitor, then a plain measurement on the same screen
			screen.findViewById(R.id.lianjie).performClick();
			CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
			runUntil(meter::isConnected);
			assertTrue(dialog.isShowing());

			meter.deliver(frame(2)); // answers the search: an ECG meter
			meter.deliver(frame(2, 0xfc, mode)); // working mode
			int beforeStart = wave.getAllWidth();
			for (int packet = 0; packet < (mode == 2 ? 10 : 1); packet++) { // one each half second
				int drawn = wave.getAllWidth();
				int scrolled = wave.getScrollX();
				meter.deliver(frame(2, ecg));
				if (mode == 2) { // a live packet is drawn as it comes, and the view moves on to it
					runUntil(() -> wave.isRealMode() && wave.getAllWidth() > drawn);
					packetWidth = wave.getAllWidth() - drawn;
					if (packet > 0) {
						assertEquals("back to blank", scrolled, wave.getScrollX());
					}
					int shown = wave.getScrollX();
					drawFrames(wave, 500);
					assertTrue(wave.getScrollX() > shown);
				}
			}
			if (mode == 2) { // the view catches up within its longest animation, 2.55 s
				drawFrames(wave, 2600);
				assertEquals("newest packet on screen", wave.getAllWidth(), wave.getScrollX() + wave.getWidth());
			}
			meter.deliver(frame(2, 0xfe)); // end of measurement
			TextView status = dialog.findViewById(R.id.text_processbar_status);
			runUntil(() -> !dialog.isShowing() && app.getString(R.string.bluetooth_transmit_end).equals(status.getText().toString()));
			assertFalse(meter.isConnected());
			// each packet is drawn once, live or at the end: no earlier controller takes the frames too
			assertEquals((mode == 2 ? 10 : 1) * packetWidth, wave.getAllWidth() - beforeStart);
			shadowOf(Looper.getMainLooper()).idle(); // the meter's disconnect reaches the screen
		}
	}

	@Test
	public void aBatchWhoseLastSegmentHasOneSampleIsDrawnLive() {
		EcgView wave = new EcgView(app);
		wave.enableRealMode();
		wave.showEcgFileDatas(new ArrayList<>(Collections.nCopies(161, 0x80))); // segments of 80, 80 and 1 samples
		EcgView twoSegments = new EcgView(app);
		twoSegments.showEcgFileDatas(new ArrayList<>(Collections.nCopies(160, 0x80)));
		assertEquals(twoSegments.getAllWidth(), wave.getAllWidth()); // a single sample spans no width
	}
}
