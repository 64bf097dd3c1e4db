package com.belvaren.tts.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.intelligent_equipment.Ceshi;
import com.belvaren.tts.intelligent_equipment.CustomDialog;
import com.belvaren.tts.intelligent_equipment.glycemic.IntelligentActivity;
import com.belvaren.tts.intelligent_equipment.glycemic.IntelligentGluActivity;
import com.yixia.ExchangeInterface;
import com.yixia.bluetooth.BleService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.UUID;

import backend.BackendServer;

/** The error paths of both device jobs: nothing in range, a meter without records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // one sandbox with MultiMeterTest, which loads the ECG library
public class DeviceRulesTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;
	private BluetoothAdapter bt;

	@Before
	public void signedIn() throws Exception {
		Backend.resetSingletons();
		LoginManager.getInstance().setUserID(app, "42");
		server = Backend.serve("devices_glu");
		bt = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		bt.enable();
	}

	private IntelligentGluActivity syncScreen() {
		IntelligentGluActivity screen = Robolectric.buildActivity(IntelligentGluActivity.class,
				MultiMeterTest.fromHub(R.id.rel_glucose_meter)).setup().get();
		screen.findViewById(R.id.glu_textbu).performClick();
		return screen;
	}

	@Test
	public void noGlucoseMeterWithinTenSecondsOffersToTryAgain() {
		syncScreen();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(shadowOf(bt).getLeScanCallbacks().isEmpty());
		Dialog retry = ShadowDialog.getLatestDialog();
		assertEquals("无法连接到设备！", ((TextView) retry.findViewById(R.id.shopping_content)).getText().toString());

		retry.findViewById(R.id.add_cart_yes).performClick(); // 重新连接
		assertFalse(retry.isShowing());
		assertEquals(1, shadowOf(bt).getLeScanCallbacks().size());
	}

	@Test
	public void aGlucoseMeterWithoutRecordsUploadsNothing() throws Exception {
		BluetoothDevice meter = bt.getRemoteDevice("00:11:22:33:44:66");
		shadowOf(meter).setName("Yasee-GLM");
		BluetoothGattService glucose = new BluetoothGattService(UUID.fromString("00001808-0000-1000-8000-00805f9b34fb"),
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString("00002a6c-0000-1000-8000-00805f9b34fb"),
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
		BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString("00002a6d-0000-1000-8000-00805f9b34fb"),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		glucose.addCharacteristic(write);
		glucose.addCharacteristic(notify);

		IntelligentGluActivity screen = syncScreen();
		shadowOf(bt).getSingleLeScanCallback().onLeScan(meter, -60, new byte[0]);
		BluetoothGatt gatt = shadowOf(meter).getBluetoothGatts().get(0);
		shadowOf(gatt).addDiscoverableService(glucose);
		shadowOf(gatt).notifyConnection(meter.getAddress());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		notify.setValue(new byte[]{(byte) 0xaa, 0x55, 0x04, 0x00, 0x00}); // no stored records
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("没有学糖数据", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(gatt).isClosed());
		assertTrue(screen.findViewById(R.id.glu_textbu).isEnabled());
		assertTrue(server.requests().isEmpty());
	}

	@Test
	public void noMultiMeterInRangeClosesTheDialogWithAHint() throws Exception {
		MultiMeterTest.noMetersInRange();
		BleService service = Robolectric.setupService(BleService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class), service.onBind(null));
		Ceshi screen = Robolectric.buildActivity(Ceshi.class, MultiMeterTest.fromHub(R.id.rel_multi_meter)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		screen.findViewById(R.id.lianjie).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// a BLE scan, then a classic one, both find nothing
		MultiMeterTest.runUntil(() -> !dialog.isShowing());
		assertEquals("亲，没有找到仪器哦，请确认仪器是否打开？", ShadowToast.getTextOfLatestToast());
	}

	/** The meter dialog keeps each status up a second, holding the next one back while the screen goes on. */
	@Test
	public void aStatusStaysUpASecondWithoutHoldingUpTheScreen() {
		IntelligentActivity screen = Robolectric.buildActivity(IntelligentActivity.class).setup().get();
		CustomDialog dialog = new CustomDialog(screen, R.style.DialogTheme);
		TextView status = dialog.findViewById(R.id.text_processbar_status);
		dialog.setProcessbarText(ExchangeInterface.BLUETOOTH_SCANING);
		dialog.setProcessbarText(ExchangeInterface.BLUETOOTH_FIND_DEVICE);
		long start = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(System.currentTimeMillis() - start < 1000);
		assertEquals(app.getString(R.string.bluetooth_scaning), status.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(app.getString(R.string.bluetooth_finded), status.getText().toString());

		// a dialog made with the context alone shows its statuses too
		CustomDialog plain = new CustomDialog(screen);
		plain.setProcessbarText(ExchangeInterface.BLUETOOTH_SCANING);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.bluetooth_scaning), ((TextView) plain.findViewById(R.id.text_processbar_status)).getText().toString());
	}
}
