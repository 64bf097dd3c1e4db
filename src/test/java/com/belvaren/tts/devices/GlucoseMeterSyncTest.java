package com.belvaren.tts.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.intelligent_equipment.glycemic.IntelligentGluActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.UUID;

import backend.BackendServer;

/** Job 1: the BLE glucose meter's stored readings are read, decoded and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class GlucoseMeterSyncTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;
	private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString("00002a6d-0000-1000-8000-00805f9b34fb"),
			BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);

	@Before
	public void signedIn() throws Exception {
		Backend.resetSingletons();
		LoginManager.getInstance().setUserID(app, "42");
		server = Backend.serve("devices_glu");
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	/** A tap on sync finds the meter, which connects and offers its glucose service. */
	private BluetoothGatt connect(IntelligentGluActivity screen, BluetoothAdapter bt) {
		BluetoothDevice meter = bt.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(meter).setName("Glu-79A");
		BluetoothGattService glucose = new BluetoothGattService(UUID.fromString("00001808-0000-1000-8000-00805f9b34fb"),
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		glucose.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("00002a6c-0000-1000-8000-00805f9b34fb"),
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		glucose.addCharacteristic(notify);
		screen.findViewById(R.id.glu_textbu).performClick();
		shadowOf(bt).getSingleLeScanCallback().onLeScan(meter, -60, new byte[0]);
		BluetoothGatt gatt = shadowOf(meter).getBluetoothGatts().get(0);
		shadowOf(gatt).addDiscoverableService(glucose);
		shadowOf(gatt).notifyConnection(meter.getAddress());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return gatt;
	}

	/** The meter notifies an answer on its notify characteristic. */
	private static void answer(BluetoothGatt gatt, BluetoothGattCharacteristic notify, String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		notify.setValue(b);
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
	}

	@Test
	public void switchesBluetoothOnReadsTwoRecordsAndUploadsThem() throws Exception {
		BluetoothAdapter bt = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

		IntelligentGluActivity screen = Robolectric.buildActivity(IntelligentGluActivity.class,
				MultiMeterTest.fromHub(R.id.rel_glucose_meter)).setup().get();
		// Bluetooth is off: the screen asks to switch it on
		ShadowDialog.getLatestDialog().findViewById(R.id.add_cart_yes).performClick();
		assertTrue(bt.isEnabled());

		BluetoothGatt gatt = connect(screen, bt);
		assertEquals("0206aa5503ae00ae", hex(shadowOf(gatt).getLatestWrittenBytes())); // how many records?

		answer(gatt, notify, "aa55040200");
		assertEquals("0208aa5505af000200b1", hex(shadowOf(gatt).getLatestWrittenBytes())); // time, then records 1 and 2
		answer(gatt, notify, "aa5506000010"); // year offset 16
		answer(gatt, notify, "aa5508507e621e01"); // May 12, 8:30, raw 126
		answer(gatt, notify, "aa550861b40d4501"); // June 1, 21:05, raw 436

		TextView progress = screen.findViewById(R.id.glu_synchronization);
		Backend.idleUntil(() -> progress.getText().toString().equals("同步完成(共2条)"));
		BackendServer.Request sync = server.last("/wares/records/add_glu");
		assertEquals("42", sync.params.get("user_id"));
		assertEquals("[{\"glu\":\"7.0\",\"time\":\"2017-5-12 8:30\"},{\"glu\":\"24.2\",\"time\":\"2017-6-1 21:5\"}]",
				sync.params.get("params"));
		assertTrue(screen.findViewById(R.id.glu_textbu).isEnabled());
	}

	@Test
	public void aCountOfTenRecordsAsksForTheTenth() throws Exception {
		BluetoothAdapter bt = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		bt.enable();

		IntelligentGluActivity screen = Robolectric.buildActivity(IntelligentGluActivity.class,
				MultiMeterTest.fromHub(R.id.rel_glucose_meter)).setup().get();
		BluetoothGatt gatt = connect(screen, bt);

		answer(gatt, notify, "aa55040a00"); // ten records, counted in hex
		assertEquals("0208aa5505af000a00b9", hex(shadowOf(gatt).getLatestWrittenBytes())); // the last asked is record 0x0a
	}
}
