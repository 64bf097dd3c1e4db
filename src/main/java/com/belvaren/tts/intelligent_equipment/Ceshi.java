/*
 * Drives an ECG measurement screen. It binds to a Bluetooth service to get an adapter. A tap on
 * the button opens a full-screen progress dialog and starts an EcgController scan with that
 * adapter. The controller reports progress through onStateResponed, which forwards each state code
 * to the dialog or closes it. It reports wave data through onEcgWaveChanged and onEcgChanged,
 * which draw it on the EcgView. The onNibpChanged and onGluChanged callbacks disconnect the
 * device. Only the service listener sets or clears mBtAdapter, so the controller gets whatever
 * value the field holds at tap time.
 */
package com.belvaren.tts.intelligent_equipment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.belvaren.tts.R;
import com.belvaren.tts.ui.BaseActivity;
import com.belvaren.tts.utils.ToastUtils;
import com.yixia.EcgController;
import com.yixia.ExchangeInterface;
import com.yixia.bean_data.BloodfatData;
import com.yixia.bean_data.BodyData;
import com.yixia.bean_data.EcgData;
import com.yixia.bean_data.GluData;
import com.yixia.bean_data.NibpData;
import com.yixia.bean_data.Spo2Data;
import com.yixia.bean_data.UrineData;
import com.yixia.bluetooth.BleMessage;
import com.yixia.bluetooth.BtEventHandler;
import com.yixia.bluetooth.ServiceBinder;
import com.yixia.ibridge.BluetoothIBridgeAdapter;
import com.yixia.ibridge.BluetoothIBridgeDevice;

import java.util.ArrayList;
import java.util.Iterator;

public class Ceshi extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until onBluetoothAdapterCreated runs, and goes back to null when the service
     * destroys its adapter.
     */
    private BluetoothIBridgeAdapter mBtAdapter = null;
    /**
     * Serves as the loop variable when scan results are read, so after a scan it holds the last
     * listed device.
     */
    BluetoothIBridgeDevice mBtDevice;
    ArrayList<BluetoothIBridgeDevice> mbtDevicesList = null;
    private BtEventHandler mBtEventHandler;
    private ServiceBinder mBtBinder;
    private CustomDialog mCustomDialog;
    private EcgController mEcgController;


    private EcgView ecg_view;
    /**
     * Built with the no-argument constructor while the activity is being created, so it runs on
     * that thread's looper and BtEventHandler's messages are handled there.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // a scan has finished; BtEventHandler posts this after discovery
                case BleMessage.MSG_SCANED_END: {

                    // Each finished scan replaces the list with the handler's current device list.
                    mbtDevicesList = mBtEventHandler.getBleDeviceLists();
                    // Walks every found device by name, leaving mBtDevice set to the last one.
                    for (Iterator<BluetoothIBridgeDevice> iterator = mbtDevicesList.iterator(); iterator.hasNext(); ) {
                        mBtDevice = iterator.next();
                        String btName = mBtDevice.getDeviceName();
                        if (btName.equals("finltop")||btName == "finltop") {
                        }else if (btName.equals("yicheng")||btName == "yicheng"){
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ceshi);
        Button lianjie = (Button) findViewById(R.id.lianjie);
        ecg_view = (EcgView) findViewById(R.id.ecg_view);
        lianjie.setOnClickListener(this);
        // BtEventHandler is given mHandler, which is how its scan-end message reaches the switch
        // above.
        mBtEventHandler = new BtEventHandler(this, mHandler);
        mBtBinder = new ServiceBinder(this);
        // The listener is registered before doBindService, so it is in place when the service
        // reports its adapter.
        mBtBinder.registerBluetoothAdapterListener(serviceListener);
        mBtBinder.doBindService();
    }
    /**
     * Keeps both mBtAdapter and BtEventHandler's adapter matched to the lifetime of the service's
     * adapter.
     */
    private ServiceBinder.BluetoothAdapterListener serviceListener = new ServiceBinder.BluetoothAdapterListener() {
        @Override
        public void onBluetoothAdapterDestroyed() {

            mBtEventHandler.setBluetoothAdapter(null);
            mBtAdapter = null;
        }

        @Override
        public void onBluetoothAdapterCreated(BluetoothIBridgeAdapter adapter) {

            mBtEventHandler.setBluetoothAdapter(adapter);
            mBtAdapter = adapter;
        }
    };
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
	private void bleDisconnectted() {
		BluetoothIBridgeDevice dev = mEcgController.getBleDeviceObj();

		if (dev != null) {
			if (dev.isConnected()) {
				if (mEcgController.mUseBleBluetooth) {
					mBtAdapter.disconnectLeDevice(dev);
				} else {
					mBtAdapter.disconnectDevice(dev);
				}
			}
		}
	}
    @Override
    public void onDestroy() {


        // Unbinds and unregisters the listener, then tears down BtEventHandler and any controller.
        // The controller field is nulled even when it was already null.
        mBtBinder.doUnbindService();
        mBtBinder.unregisterBluetoothAdapterListener(serviceListener);
        mBtEventHandler.onDestroy();
        if (mEcgController != null) {
            mEcgController.onDestroy();
        }
        mEcgController = null;


        super.onDestroy();
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.lianjie:
					// Each tap builds a new dialog and sizes its window to the default display's
					// full pixel width and height.
					mCustomDialog = new CustomDialog(this, R.style.DialogTheme);
					mCustomDialog.setCanceledOnTouchOutside(false);
					mCustomDialog.show();
					WindowManager windowManager = getWindowManager();
					Display display = windowManager.getDefaultDisplay();
					WindowManager.LayoutParams lp = mCustomDialog.getWindow().getAttributes();
					lp.width = display.getWidth(); // 设置宽度
					lp.height = display.getHeight();
					mCustomDialog.getWindow().setAttributes(lp);	
					// A controller left from an earlier tap is torn down first, so this activity
					// holds only one at a time.
					if (mEcgController != null) {
						mEcgController.onDestroy();
						mEcgController = null;
					}
					// mBtAdapter is passed as it stands at tap time. If the service has not
					// connected yet, the controller gets null. USING_TYPE_FULL lets it accept any
					// device type.
					mEcgController = new EcgController(this, new ExchangeInterface() {
					
					// Set at this measurement's first monitor packet, which turns real mode on.
					private boolean drawnLive;
					
					@Override
					public void onBodyChanged(final BodyData body) {}
					
					@Override
					public void onBFChanged(final BloodfatData bloodfat) {
					}
					
					@Override
					public void onStateResponed(int state,String resId) { // 提示状态改变
					
					switch (state) {
					// setProcessbarText only queues the code for later display. For
					// DEVICE_NOTFOUND and DATA_GET_FINISH, dismiss is called right after queuing,
					// in the same callback.
					case ExchangeInterface.BLUETOOTH_CONNECT_FAILED:
						mCustomDialog.dismiss();
						break;
					case ExchangeInterface.BLUETOOTH_CONNECTINT_START:
						mCustomDialog.setProcessbarText(ExchangeInterface.BLUETOOTH_CONNECTINT_START);
						break;
					case ExchangeInterface.BLUETOOTH_CONNECTED:
						mCustomDialog.setProcessbarText(ExchangeInterface.BLUETOOTH_CONNECTED);
						break;
					case ExchangeInterface.BLUETOOTH_DISCONNECT:
						mCustomDialog.dismiss();
						break;
					case ExchangeInterface.BLUETOOTH_SCANING:
						mCustomDialog.setProcessbarText(ExchangeInterface.BLUETOOTH_SCANING);
						break;
					case ExchangeInterface.BLUETOOTH_FIND_DEVICE:
						mCustomDialog.setProcessbarText(ExchangeInterface.BLUETOOTH_FIND_DEVICE);
						break;
					case ExchangeInterface.DEVICE_NOTFOUND:
						mCustomDialog.setProcessbarText(ExchangeInterface.DEVICE_NOTFOUND);
						mCustomDialog.dismiss();
						ToastUtils.showToast("亲，没有找到仪器哦，请确认仪器是否打开？");
						break;
					case ExchangeInterface.DEVICE_SEARCHING:
						mCustomDialog.setProcessbarText(ExchangeInterface.DEVICE_SEARCHING);
						break;
					case ExchangeInterface.DATA_GET_READY:
						mCustomDialog.setProcessbarText(ExchangeInterface.DATA_GET_READY);
						break;
					case ExchangeInterface.DATA_VALID_DATA:
						mCustomDialog.setProcessbarText(ExchangeInterface.DATA_VALID_DATA);
						break;
					case ExchangeInterface.DATA_GET_FINISH:
						mCustomDialog.setProcessbarText(ExchangeInterface.DATA_GET_FINISH);
						mCustomDialog.dismiss();
						break;
					default:
						break;
					}
					
					}
					@Override
					public void onEcgChanged(EcgData eecgData) { 
						// Logs the whole sample list at error level for every batch.
						Log.e("sadasda", eecgData.getEcgList().toString()+ "心跳数据");
						// A monitor measurement has been drawn packet by packet already. Other
						// batches turn on real-time mode and then draw this batch's list.
						if (drawnLive) {
							drawnLive = false;
							return;
						}
						ecg_view.enableRealMode();
						ecg_view.showEcgFileDatas(eecgData.getEcgList());
					
					}
					
					@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
					@SuppressLint("SimpleDateFormat") 										
					@Override
					public void onGluChanged(final GluData glu) {
						// Disconnects the device as soon as this result arrives, the same as
						// onNibpChanged does.
						bleDisconnectted();
					}
				
					@Override
					public void onSpo2Changed(final Spo2Data spo2) { 
									
					}
					
					@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
					@Override
					public void onNibpChanged(final NibpData nibp) { // 血压结果
						bleDisconnectted();
						
					}
					@Override
					public void onUrineChanged(final UrineData urine) { 
					
					}

				
					@Override
					public void onEcgWaveChanged(ArrayList<Integer> ecgbuf,
							int workingmode, int hr, int state) {
						// In monitor mode each packet comes here as it arrives and is drawn, with
						// real mode turned on once, at the first. Other modes hand the whole
						// batch here right after onEcgChanged has drawn it.
						if (workingmode == EcgController.MODE_MONITOR) {
							if (!drawnLive) {
								drawnLive = true;
								ecg_view.enableRealMode();
							}
							// Feeds the view one packet at a time rather than the whole batch.
							ecg_view.showEcgFileDatas(ecgbuf);
						}
					}
				}, mBtAdapter, ExchangeInterface.USING_TYPE_FULL);
					// Scanning starts only once the controller holds the callbacks above, and the
					// scan's state codes then come back through onStateResponed.
					if (mEcgController != null) {
						mEcgController.startScan();
					}
				}
		}
	

}
