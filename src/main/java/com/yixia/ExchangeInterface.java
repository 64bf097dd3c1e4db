/*
 * Defines the listener contract for measurement results and status codes. It has a state callback
 * that carries an int code and text, a raw ECG wave callback, and one callback per measurement
 * bean. The int constants form chained ranges: connection states 0–7, device states 8–11, data
 * states 12–16 and an ECG state message at 17. Separate measurement type codes follow.
 */
package com.yixia;

import com.yixia.bean_data.BloodfatData;
import com.yixia.bean_data.BodyData;
import com.yixia.bean_data.EcgData;
import com.yixia.bean_data.GluData;
import com.yixia.bean_data.NibpData;
import com.yixia.bean_data.Spo2Data;
import com.yixia.bean_data.UrineData;

import java.util.ArrayList;

public interface ExchangeInterface {

	public void onStateResponed(int msgWhat, String msg);
	/**
	 * Carries a batch of wave samples with the current heartbeat, status and mvolt values, apart
	 * from the finished EcgData record passed to onEcgChanged.
	 */
	public void onEcgWaveChanged(ArrayList<Integer> wavenew, int heartbeat,int status, int mvolt);
	public void onEcgChanged(EcgData ecgdata);
	public void onSpo2Changed(Spo2Data spo2data);
	public void onGluChanged(GluData gludata);
	public void onNibpChanged(NibpData gludata);
	public void onUrineChanged(UrineData urinedata);
	public void onBFChanged(BloodfatData bfdata);
	public void onBodyChanged(BodyData bodydata);
	
	/**
	 * Each constant after this one is its predecessor plus one, so inserting or reordering a line
	 * renumbers everything below it, up to MSG_ECG_STATE_CHANGE, which is currently 17.
	 */
	public static final int BLUETOOTH_IDEL = 0;
	public static final int BLUETOOTH_LOCAL_DISEABLE = BLUETOOTH_IDEL+1;
	public static final int BLUETOOTH_CONNECT_FAILED = BLUETOOTH_LOCAL_DISEABLE+1;
	public static final int BLUETOOTH_CONNECTINT_START = BLUETOOTH_CONNECT_FAILED+1;
	public static final int BLUETOOTH_CONNECTED = BLUETOOTH_CONNECTINT_START+1;
	public static final int BLUETOOTH_DISCONNECT = BLUETOOTH_CONNECTED+1;
	public static final int BLUETOOTH_SCANING = BLUETOOTH_DISCONNECT+1;
	public static final int BLUETOOTH_FIND_DEVICE = BLUETOOTH_SCANING+1;
	
	public static final int DEVICE_SURE = BLUETOOTH_FIND_DEVICE+1;
	public static final int DEVICE_NOTFOUND = DEVICE_SURE+1;
	public static final int DEVICE_SEARCHING = DEVICE_NOTFOUND+1;
	public static final int DEVICE_GET_WORKMODE = DEVICE_SEARCHING+1;
	
	public static final int DATA_GET = DEVICE_GET_WORKMODE+1;
	public static final int DATA_GET_READY = DATA_GET+1;
	public static final int DATA_VALID_DATA = DATA_GET_READY+1;
	public static final int DATA_INVALID_DATA = DATA_VALID_DATA+1;
	public static final int DATA_GET_FINISH = DATA_INVALID_DATA+1;
	
	public static final int MSG_ECG_STATE_CHANGE = DATA_GET_FINISH+1;
	
	/**
	 * Type codes restart at 1 and are independent of the state numbering above, so USING_TYPE_ECG
	 * and BLUETOOTH_LOCAL_DISEABLE share the value 1.
	 */
	public static final int USING_TYPE_ECG = 1;
	public static final int USING_TYPE_GLU = USING_TYPE_ECG+1;
	public static final int USING_TYPE_SPO2 = USING_TYPE_GLU+1;
	public static final int USING_TYPE_URINE = USING_TYPE_SPO2+1;
	public static final int USING_TYPE_NIBP = USING_TYPE_URINE+1;
	public static final int USING_TYPE_BLOODFAT = USING_TYPE_NIBP+1;
	public static final int USING_TYPE_BODY = USING_TYPE_BLOODFAT+1;
	
	/**
	 * 4096 plus USING_TYPE_ECG gives 4097, well above the ordinary type codes 1–7.
	 */
	public static final int USING_TYPE_FULL = 4096+USING_TYPE_ECG;
}
