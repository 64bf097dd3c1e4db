package com.belvaren.tts.intelligent_equipment.glycemic;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * GATT client for the glucose meter: connects to one device, reports the connection to the
 * caller's Handler (2 connected, 3 failed), discovers its services and hands each notification to
 * the listener method of the command it answers.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothLeClass {
    private static final String TAG = "BluetoothLeClass";
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // Command codes of the meter, the sixth byte of a written frame (02 len AA 55 n CMD ...)
    private static final int CMD_COUNT = 0xAE;
    private static final int CMD_TIME = 0xA5;
    private static final int CMD_RECORD = 0xAF;

    public interface OnServiceDiscoverListener {
        void onServiceDiscover(BluetoothGatt gatt);
    }

    public interface OnDataAvailableListener {
        void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

        /** The answer to the record count query. */
        void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

        /** The answer to one record query. */
        void onCharacteristicGlu(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

        /** The answer to the time query, which carries the year offset. */
        void onCharacteristicYear(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
    }

    private Context mContext;
    private Handler mHandler;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;
    private OnServiceDiscoverListener mOnServiceDiscoverListener;
    private OnDataAvailableListener mOnDataAvailableListener;
    // Commands written and not yet answered, oldest first: the meter answers in order.
    private final LinkedList<Integer> mPendingCommands = new LinkedList<>();

    public BluetoothLeClass(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void setOnServiceDiscoverListener(OnServiceDiscoverListener l) {
        mOnServiceDiscoverListener = l;
    }

    public void setOnDataAvailableListener(OnDataAvailableListener l) {
        mOnDataAvailableListener = l;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "Connected to GATT server.");
                mHandler.sendEmptyMessage(2);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "Disconnected from GATT server.");
                synchronized (mPendingCommands) {
                    mPendingCommands.clear();
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    mHandler.sendEmptyMessage(3);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS && mOnServiceDiscoverListener != null) {
                mOnServiceDiscoverListener.onServiceDiscover(gatt);
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (mOnDataAvailableListener != null) {
                mOnDataAvailableListener.onCharacteristicRead(gatt, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Integer command;
            synchronized (mPendingCommands) {
                command = mPendingCommands.poll();
            }
            if (mOnDataAvailableListener == null || command == null) {
                Log.w(TAG, "unasked notification " + Utils.bytesToHexString(characteristic.getValue()));
                return;
            }
            switch (command) {
                case CMD_COUNT:
                    mOnDataAvailableListener.onCharacteristicWrite(gatt, characteristic);
                    break;
                case CMD_TIME:
                    mOnDataAvailableListener.onCharacteristicYear(gatt, characteristic);
                    break;
                case CMD_RECORD:
                    mOnDataAvailableListener.onCharacteristicGlu(gatt, characteristic);
                    break;
                default:
                    break;
            }
        }
    };

    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // A known device is reconnected on its existing GATT client.
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            return mBluetoothGatt.connect();
        }
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        return true;
    }

    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.disconnect();
    }

    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mBluetoothDeviceAddress = null;
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothGatt == null || characteristic == null) {
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        // The meter sends notifications only once its client configuration descriptor says so.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null) {
            return;
        }
        byte[] value = characteristic.getValue();
        if (value != null && value.length > 5) {
            synchronized (mPendingCommands) {
                mPendingCommands.add(value[5] & 0xff);
            }
        }
        // A write the GATT client refuses (busy, say) is never answered, so it leaves the queue.
        if (!mBluetoothGatt.writeCharacteristic(characteristic) && value != null && value.length > 5) {
            synchronized (mPendingCommands) {
                mPendingCommands.removeLastOccurrence(value[5] & 0xff);
            }
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null) {
            return null;
        }
        return mBluetoothGatt.getServices();
    }
}
