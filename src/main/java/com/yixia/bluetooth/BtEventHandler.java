/*
 * Receives adapter events, keeps a list of devices it has seen, and turns discovery and connection
 * events into BleMessage codes sent to the Handler given at construction. setBluetoothAdapter
 * registers it for events, and scan then starts LE or classic discovery. Found devices collect in
 * mDevices. clearDevices keeps only the connected ones, and onDestroy disconnects them and
 * unregisters. Messages are handled on the Handler's thread, not the adapter's callback thread.
 */
package com.yixia.bluetooth;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.yixia.ibridge.BluetoothIBridgeAdapter;
import com.yixia.ibridge.BluetoothIBridgeDevice;

import java.util.ArrayList;
import java.util.Iterator;

public class BtEventHandler implements BluetoothIBridgeAdapter.EventReceiver {

	private BluetoothIBridgeAdapter mAdapter;
	private Handler mHandler;
	private Context mContext;
	/**
	 * Holds each device at most once, compared with equals; entries are added on discovery and
	 * connection but not removed on disconnect, only pruned by clearDevices.
	 */
	private ArrayList<BluetoothIBridgeDevice> mDevices;
	
	public BtEventHandler(Context context, Handler handler){
		mContext = context;
		mHandler = handler;
		mDevices = new ArrayList<BluetoothIBridgeDevice>();
	}
	
	@Override
	public void onDeviceFound(BluetoothIBridgeDevice device) {
		
		Log.v("iBridge", "onDeviceFound");
		// Skips a device already in the list, so repeated discovery results do not add duplicates.
		if(!deviceExisted(device)){
			synchronized(mDevices){
				mDevices.add(device);
				Log.v("BluetoothIBridgeAdapter", "+++++++++++++++["+device.getDeviceName()+"] Unknown device!!!");
			}
		}
	}

	@Override
	public void onDiscoveryFinished() {
		
		Log.v("BluetoothIBridgeAdapter", "+++++++++++++++\u0268\ufffd\ufffd\ufffd\ufffd\ufffd");
		Message msg = new Message();
		msg.what = BleMessage.MSG_SCANED_END;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDeviceConnected(BluetoothIBridgeDevice device) {
		
		// A device connected without being discovered first is still added, so clearDevices and
		// onDestroy can reach it later.
		if(!deviceExisted(device)){
			synchronized(mDevices){
				mDevices.add(device);
			}
		}
		
		Log.v("BluetoothIBridgeAdapter", "+++++++++++++++ connect success");
		Message msg = new Message();
		msg.what = BleMessage.MSG_CONNECT_SUCCESS;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDeviceDisconnected(BluetoothIBridgeDevice device,
			String exception) {
		
		Message msg = new Message();
		msg.what = BleMessage.MSG_BLUETOOTH_DISCONNECT;
		mHandler.sendMessage(msg);
		Log.v("BluetoothIBridgeAdapter", "+++++++++++++++\ufffd\u03ff\ufffd\ufffd\ufffd\ufffd\ufffd");
	}

	@Override
	public void onDeviceConnectFailed(BluetoothIBridgeDevice device,
			String exception) {
		
		Message msg = new Message();
		msg.what = BleMessage.MSG_CONNECT_FAILED;
		mHandler.sendMessage(msg);
		Log.v("BluetoothIBridgeAdapter", "+++++++++++++++\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
	}

	@Override
	public void onWriteFailed(BluetoothIBridgeDevice device, String exception) {
		
		Log.v("BluetoothIBridgeAdapter", "+++++++++++++++\u0434\u02a7\ufffd\ufffd");
	}
	
	private void dealData(byte[] data,int datalength){
		
		Log.v("Data Received", "length="+datalength);
		
	}
	
	/**
	 * Linear scan with equals; returns false for a null device and skips null entries.
	 */
	private boolean deviceExisted(BluetoothIBridgeDevice device){
		
		boolean ret = false;
		if(device!=null){
			Iterator<BluetoothIBridgeDevice> eIterator = mDevices.iterator();
		    while (eIterator.hasNext()) {
		    	BluetoothIBridgeDevice mDevice = eIterator.next();
				if(mDevice!=null){
					if(mDevice.equals(device)){
						ret = true;
						break;
					}
				}
		    }
		}
	    
		return ret;
	}
	
	/**
	 * Rebuilds the list with only the devices that report isConnected and swaps it in; for example
	 * three entries with one connected leave a list of one. A list fetched earlier from
	 * getBleDeviceLists keeps the old contents.
	 */
	public void clearDevices(){
		
		if(mDevices!=null){
			ArrayList<BluetoothIBridgeDevice> newDevices = new ArrayList<BluetoothIBridgeDevice>();
			Iterator<BluetoothIBridgeDevice> eIterator = mDevices.iterator();
			while (eIterator.hasNext()) {
				BluetoothIBridgeDevice mDevice = eIterator.next();
				if(mDevice!=null){
					if(mDevice.isConnected()){
						newDevices.add(mDevice);
					}
				}
			}
			if(newDevices!=null){
				synchronized (mDevices) {
					mDevices = newDevices;
				}
			}
		}
	}
	
	/**
	 * Disconnects connected devices only when an adapter is set; with no adapter, nothing is
	 * disconnected or unregistered.
	 */
	public void onDestroy(){
		Iterator<BluetoothIBridgeDevice> eIterator = mDevices.iterator();
		while (eIterator.hasNext()) {
			BluetoothIBridgeDevice mDevice = eIterator.next();
			if(mDevice!=null){
				if(mDevice.isConnected()&&(mAdapter!=null)){
					mAdapter.disconnectDevice(mDevice);
				}
			}
		}
		
		if(mAdapter!=null){
			mAdapter.unregisterEventReceiver(this);
		}
	}
	
	/**
	 * Registers this handler for the adapter's events (onDestroy unregisters it). Passing null
	 * clears the adapter, after which scan and onDestroy do nothing with it.
	 */
	public void setBluetoothAdapter(BluetoothIBridgeAdapter adapter){
		if(adapter!=null){
			mAdapter = adapter;
			mAdapter.registerEventReceiver(this);
		}else if(mAdapter!=null){
			mAdapter = null;
		}
	}
	
	public void scan(boolean _leSwitch){
		
		// true starts an LE scan and false a classic discovery; with no adapter set, neither
		// happens.
		if(_leSwitch){
			if(mAdapter!=null){
				mAdapter.startLeScan();
			}
		}else{
			if(mAdapter!=null){
				mAdapter.startDisoveryClassic();
			}
		}
		
	}
	
	public int getDeviceCnt(){
		return mDevices.size();
	}
	
	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to getDeviceCnt() minus one.
	 */
	public Object getItem(int index){
		return mDevices.get(index);
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<BluetoothIBridgeDevice> getBleDeviceLists(){
		return mDevices;
	}
}
