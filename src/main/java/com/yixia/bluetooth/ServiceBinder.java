package com.yixia.bluetooth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.yixia.ibridge.BluetoothIBridgeAdapter;

import java.util.ArrayList;

/**
 * Binds BleService and hands its Bluetooth adapter to the registered listeners once the service is
 * connected; unbinding tells them the adapter is gone.
 */
public class ServiceBinder {

	public interface BluetoothAdapterListener {
		void onBluetoothAdapterCreated(BluetoothIBridgeAdapter adapter);

		void onBluetoothAdapterDestroyed();
	}

	private Context mContext;
	private boolean mIsBound = false;
	private BluetoothIBridgeAdapter mAdapter;
	private ArrayList<BluetoothAdapterListener> mListeners = new ArrayList<BluetoothAdapterListener>();

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mAdapter = ((BleService.LocalBinder) service).getBluetoothAdapter();
			for (BluetoothAdapterListener l : new ArrayList<BluetoothAdapterListener>(mListeners)) {
				l.onBluetoothAdapterCreated(mAdapter);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			adapterDestroyed();
		}
	};

	public ServiceBinder(Context context) {
		mContext = context;
	}

	public void registerBluetoothAdapterListener(BluetoothAdapterListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unregisterBluetoothAdapterListener(BluetoothAdapterListener listener) {
		mListeners.remove(listener);
	}

	public void doBindService() {
		mIsBound = mContext.bindService(new Intent(mContext, BleService.class), mConnection, Context.BIND_AUTO_CREATE);
	}

	public void doUnbindService() {
		if (mIsBound) {
			// An unbind gives no onServiceDisconnected, so the listeners are told here.
			adapterDestroyed();
			mContext.unbindService(mConnection);
			mIsBound = false;
		}
	}

	private void adapterDestroyed() {
		if (mAdapter != null) {
			mAdapter = null;
			for (BluetoothAdapterListener l : new ArrayList<BluetoothAdapterListener>(mListeners)) {
				l.onBluetoothAdapterDestroyed();
			}
		}
	}
}
