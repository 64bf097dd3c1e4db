// Stand-in for an iBridge Bluetooth device (not served): made by tests and added with
// BluetoothIBridgeAdapter.addTestDevice; once connected it can deliver bytes.
package com.yixia.ibridge;

public class BluetoothIBridgeDevice {
	private final String name;
	private final String address;
	private final boolean le;
	BluetoothIBridgeAdapter adapter;

	public BluetoothIBridgeDevice(String name, String address, boolean le) {
		this.name = name;
		this.address = address;
		this.le = le;
	}

	public String getDeviceName() {
		return name;
	}

	public String getDeviceAddress() {
		return address;
	}

	public boolean isConnected() {
		return adapter != null;
	}

	public boolean isLeDevice() {
		return le;
	}

	/** For tests: the device sends these bytes to the adapter it is connected to. */
	public void deliver(byte[] bytes) {
		if (adapter != null) {
			adapter.dataReceived(this, bytes);
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BluetoothIBridgeDevice && address.equals(((BluetoothIBridgeDevice) o).address);
	}

	@Override
	public int hashCode() {
		return address.hashCode();
	}
}
