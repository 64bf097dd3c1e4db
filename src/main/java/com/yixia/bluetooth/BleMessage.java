/*
 * Numbers the Bluetooth events that BtEventHandler posts to its Handler, and lets an implementer
 * receive the adapter and event handler to use.
 */
package com.yixia.bluetooth;

import com.yixia.ibridge.BluetoothIBridgeAdapter;

public interface BleMessage {
	
	/**
	 * Codes run consecutively from 4097 to 4103.
	 */
	final static int MSG_SCANED_END = 4096+1;
	final static int MSG_BLUETOOTH_CONNECTING = 4096+2;
	final static int MSG_BLUETOOTH_BONDED = 4096+3;
	final static int MSG_CONNECT_FAILED = 4096+4;
	final static int MSG_CONNECT_SUCCESS = 4096+5;
	final static int MSG_BLUETOOTH_DISCONNECT = 4096+6;
	final static int MSG_DATA_RECEIVED = 4096+7;
	
	public void setBluetooth(BluetoothIBridgeAdapter mAdpBle, BtEventHandler eventHandler);

}
