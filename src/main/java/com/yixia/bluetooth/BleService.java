/*
 * Android service that owns the Bluetooth adapter. On creation it builds and enables the adapter,
 * registers itself for adapter events and takes a wake lock; on destruction it releases the lock
 * and tears the adapter down. Bound clients reach the adapter through LocalBinder. All adapter
 * setup is gated on API level above 17, so on older systems mAdapter stays null.
 */
package com.yixia.bluetooth;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.yixia.ibridge.BluetoothIBridgeAdapter;
import com.yixia.ibridge.BluetoothIBridgeDevice;

public class BleService extends Service implements
		BluetoothIBridgeAdapter.EventReceiver {

	private BluetoothIBridgeAdapter mAdapter;
	private PowerManager.WakeLock mWakeLock;
	private IBinder mBinder = (IBinder)new LocalBinder();
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		if (Build.VERSION.SDK_INT > 17) {
			mAdapter = new BluetoothIBridgeAdapter(this);
			if (!mAdapter.isEnabled()) {
				mAdapter.setEnabled(true);
			}

			// Connections are set up without requiring an authenticated link key.
			mAdapter.setLinkKeyNeedAuthenticated(false);
			mAdapter.registerEventReceiver(this);
			acquireWakeLock();
			Log.i("BleService", "onCreate");
		}
	}

	@Override
	public void onDestroy() {

		if (Build.VERSION.SDK_INT > 17) {
			releaseWakeLock();
			mAdapter.unregisterEventReceiver(this);
			mAdapter.destroy();
			
			super.onDestroy();
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.i("BleService", "Received start id " + startId + ": " + intent);
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	/* BT Callback Begin */
	public void onDeviceFound(BluetoothIBridgeDevice device) {

	}

	public void onDiscoveryFinished() {

	}

	public void onDeviceConnected(BluetoothIBridgeDevice device) {
		if (Build.VERSION.SDK_INT > 17) {
		}
	}

	public void onDeviceDisconnected(BluetoothIBridgeDevice device,
			String exceptionMsg) {
		// Drops foreground status and its notification, then cancels the notification with this
		// fixed id as well.
		stopForeground(true);
		NotificationManager mNotificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	    mNotificationMgr.cancel(928064563);
	}

	public void onDeviceConnectFailed(BluetoothIBridgeDevice device,
			String exceptionMsg) {

	}

	public void onWriteFailed(BluetoothIBridgeDevice device, String exceptionMsg) {

	}

	/* BT Callback End */

	private void acquireWakeLock(){
		
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// A screen-dim lock keeps the screen on, dimmed, while the service holds it; the tag is
		// this class's canonical name.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getCanonicalName());
        mWakeLock.acquire();         
    } 
	
	private void releaseWakeLock(){
		// Checking isHeld first means a second call, or a call when no lock was taken, does
		// nothing.
		if (mWakeLock != null && mWakeLock.isHeld()){
			mWakeLock.release();
			mWakeLock = null;
		}
	}
	
	public class LocalBinder extends Binder{
		/**
		 * Returns null when onCreate skipped adapter setup.
		 */
		BluetoothIBridgeAdapter getBluetoothAdapter(){
			return mAdapter;
		}
	}
}
