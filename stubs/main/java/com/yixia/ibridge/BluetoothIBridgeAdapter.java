// Stand-in for the iBridge Bluetooth SDK (not served): scans find only devices a test added; connected devices
// deliver bytes to the data receivers. Events come on the main looper.
package com.yixia.ibridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BluetoothIBridgeAdapter {
	public interface EventReceiver {
		void onDeviceFound(BluetoothIBridgeDevice device);

		void onDiscoveryFinished();

		void onDeviceConnected(BluetoothIBridgeDevice device);

		void onDeviceDisconnected(BluetoothIBridgeDevice device, String exceptionMsg);

		void onDeviceConnectFailed(BluetoothIBridgeDevice device, String exceptionMsg);

		void onWriteFailed(BluetoothIBridgeDevice device, String exceptionMsg);
	}

	public interface DataReceiver {
		void onDataReceived(BluetoothIBridgeDevice device, byte[] buffer, int len);
	}

	private static final List<BluetoothIBridgeDevice> testDevices = new ArrayList<>();

	private final List<EventReceiver> eventReceivers = new CopyOnWriteArrayList<>();
	private final List<DataReceiver> dataReceivers = new CopyOnWriteArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean enabled;

	/** For tests: a device in range that scans will find. */
	public static void addTestDevice(BluetoothIBridgeDevice device) {
		testDevices.add(device);
	}

	public BluetoothIBridgeAdapter(Context context) {
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setLinkKeyNeedAuthenticated(boolean need) {
	}

	public void setPincode(String pincode) {
	}

	public void setAutoWritePincode(boolean auto) {
	}

	public void registerEventReceiver(EventReceiver receiver) {
		eventReceivers.add(receiver);
	}

	public void unregisterEventReceiver(EventReceiver receiver) {
		eventReceivers.remove(receiver);
	}

	public void registerDataReceiver(DataReceiver receiver) {
		dataReceivers.add(receiver);
	}

	public void unregisterDataReceiver(DataReceiver receiver) {
		dataReceivers.remove(receiver);
	}

	public void startLeScan() {
		scan(true);
	}

	public void startDisoveryClassic() {
		scan(false);
	}

	public void stopLeScan() {
	}

	public void stopDiscovery() {
	}

	public void connectDevice(BluetoothIBridgeDevice device, int timeout) {
		connect(device);
	}

	public void connectLeDevice(BluetoothIBridgeDevice device) {
		connect(device);
	}

	public void disconnectDevice(BluetoothIBridgeDevice device) {
		disconnect(device);
	}

	public void disconnectLeDevice(BluetoothIBridgeDevice device) {
		disconnect(device);
	}

	public void send(BluetoothIBridgeDevice device, byte[] buffer, int len) {
		write(device);
	}

	public void sendLe(BluetoothIBridgeDevice device, byte[] buffer, int len) {
		write(device);
	}

	public void destroy() {
		for (BluetoothIBridgeDevice d : testDevices) {
			if (d.adapter == this) {
				d.adapter = null;
			}
		}
		eventReceivers.clear();
		dataReceivers.clear();
	}

	void dataReceived(final BluetoothIBridgeDevice device, final byte[] bytes) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (DataReceiver r : dataReceivers) {
					r.onDataReceived(device, bytes, bytes.length);
				}
			}
		});
	}

	private void scan(final boolean le) {
		if (!enabled) {
			return;
		}
		final List<BluetoothIBridgeDevice> found = new ArrayList<>();
		for (BluetoothIBridgeDevice d : testDevices) {
			if (d.isLeDevice() == le) {
				found.add(d);
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BluetoothIBridgeDevice d : found) {
					for (EventReceiver r : eventReceivers) {
						r.onDeviceFound(d);
					}
				}
				for (EventReceiver r : eventReceivers) {
					r.onDiscoveryFinished();
				}
			}
		});
	}

	private void connect(final BluetoothIBridgeDevice device) {
		final boolean inRange = enabled && testDevices.contains(device) && device.adapter == null;
		if (inRange) {
			device.adapter = this;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventReceiver r : eventReceivers) {
					if (inRange) {
						r.onDeviceConnected(device);
					} else {
						r.onDeviceConnectFailed(device, "device not reachable");
					}
				}
			}
		});
	}

	private void disconnect(final BluetoothIBridgeDevice device) {
		if (device.adapter != this) {
			return;
		}
		device.adapter = null;
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventReceiver r : eventReceivers) {
					r.onDeviceDisconnected(device, null);
				}
			}
		});
	}

	private void write(final BluetoothIBridgeDevice device) {
		if (device.adapter == this) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (EventReceiver r : eventReceivers) {
					r.onWriteFailed(device, "device not connected");
				}
			}
		});
	}
}
