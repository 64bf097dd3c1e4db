/*
 * Drives a Bluetooth session with a family of health measuring devices. It scans for them,
 * connects to the first listed candidate and moves on to the next after a failed or dropped link,
 * and runs a handshake that repeats command packets about once a second. It rebuilds the incoming
 * byte stream into checked packets and parses them into ECG, SpO2, blood pressure, glucose, body
 * composition or urine results for an ExchangeInterface listener. Received bytes pass through
 * AddRecDatas, which calls PocketAnalyze for each packet whose XOR check matches; PocketAnalyze
 * advances mStep and sets response flags that DeviceHandleThread reads to choose and repeat the
 * next command. When a finish reply arrives in the ready step and the reading for the device type
 * is in, the result goes to the listener, the link is closed and the thread is stopped.
 */
package com.yixia;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.yixia.bean_data.BodyData;
import com.yixia.bean_data.EcgData;
import com.yixia.bean_data.GluData;
import com.yixia.bean_data.NibpData;
import com.yixia.bean_data.Spo2Data;
import com.yixia.bean_data.UrineData;
import com.yixia.ecganalysis.EcgAnalysis;
import com.yixia.ibridge.BluetoothIBridgeAdapter;
import com.yixia.ibridge.BluetoothIBridgeDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as both the data receiver and the event receiver of the adapter in the
 * constructor, so the adapter callbacks below arrive here; onDestroy removes both registrations.
 */
public class EcgController implements BluetoothIBridgeAdapter.DataReceiver, BluetoothIBridgeAdapter.EventReceiver {

    private Context mContext;
    private static BluetoothIBridgeAdapter mBleAdapter;
    private ArrayList<BluetoothIBridgeDevice> mBleDevicesList;
    private ExchangeInterface mOnEcgHelperListener;
    private BluetoothIBridgeDevice mBleReceiver;

    // 用于内部判断是那一步
    public static final int STEP_BOCAST_SEARCH = 0;
    /**
     * Values of mStep. The handshake thread sends the command getStepDatas builds for the current
     * step, and PocketAnalyze moves the step forward when a matching reply arrives. ECG goes from
     * search to working mode to ready, while blood pressure and glucose go straight from search to
     * ready.
     */
    public static final int STEP_WORKING_MODE_GET = 1;
    public static final int STEP_DATA_FIND = 2;
    public static final int STEP_SEND_USERINO = 3;
    public static final int STEP_GET_READY = 4;

    /**
     * Measurement mode that mMeasureMode is compared with as the literal 2: in this mode each ECG
     * data packet goes to the listener at once instead of being collected until the finish packet.
     */
    public static final int MODE_MONITOR = 2;

    // 设备类型
    public static final int DEV_TYPE_SPO2 = 1;
    /**
     * Device type codes as carried in byte 1 of a device packet; mDevType takes one of them, and
     * byte 1 of each addressed command echoes it.
     */
    public static final int DEV_TYPE_ECG = 2;
    public static final int DEV_TYPE_NIBP = 3;
    public static final int DEV_TYPE_GLU = 6;
    public static final int DEV_TYPE_BODY = 10;
    public static final int DEV_TYPE_URINE = 12;
    public static final int DEV_TYPE_BLOODFAT = 9;

    public static final String ACTION_DEVICE_ADDRESS = "ACTION_DEVICE_ADDRESS";
    public static final String ACTION_BONDED_DEVICE = "ACTION_BONDED_DEVICE";

    // 条件判断
    private int mStep = STEP_BOCAST_SEARCH;
    /**
     * Chooses the BLE path for scanning, stopping a scan, connecting and sending. It starts true,
     * onDiscoveryFinished turns it off when the BLE scan listed nothing, and onDeviceFound can set
     * it either way from the address prefix of a found device.
     */
    public boolean mUseBleBluetooth = true;
    /**
     * Each scan kind runs at most once per controller: bleScan sets its flag before starting a
     * scan and skips a scan whose flag is already set, and onDeviceFound and onDiscoveryFinished
     * read both flags to tell which phase a callback belongs to.
     */
    private boolean isSPPHadScanned = false;
    private boolean isBleHadScanned = false;

    /**
     * isHadFindDevices marks that a device with an accepted name was listed; nScanfinished counts
     * finish callbacks that led to a connection attempt, so a later finish event after both is
     * ignored.
     */
    private boolean isHadFindDevices = false;
    private int nScanfinished = 0;
    /**
     * Position in mBleDevicesList of the device being tried; the failure and disconnect callbacks
     * increment it to move on to the next entry.
     */
    private int mBtReceiverNo = 0;  //表示设备的下标
    private boolean isBondConnect = false;
    /**
     * Set while a connection attempt is pending so connectBluetooth does not start a second one;
     * cleared on failure, on disconnect and when the handshake thread starts.
     */
    private boolean isConnecting = false;
    /**
     * Set once the device replies in the ready step; from then on it stops bleScan,
     * connectBluetooth and the move to the next device after a disconnect.
     */
    private boolean isHadFinded = false;
    /**
     * Device type the caller wants; a device of another type is dropped after its search reply
     * unless this equals ExchangeInterface.USING_TYPE_FULL.
     */
    private int mMainUsingType;

    /**
     * EcgAnalysis filters E100 samples. The data objects are created once and reused, so each new
     * reading overwrites the fields left by the previous one.
     */
    private EcgAnalysis mAnalysis;
    private GluData mGluData;
    private NibpData mNibpData;
    private Spo2Data mSpo2Data;
    private BodyData mBodyData;
    private EcgData mEcgData;
    private UrineData mUrineData;

    /**
     * SpO2 and pulse readings collected packet by packet during a SpO2 measurement; getSpo2Data
     * averages the first two lists and then empties them.
     */
    ArrayList<Integer> mTmpSpo2List;
    ArrayList<Integer> mTmpPrList;
    ArrayList<Integer> mTmpHrList;

    /**
     * Response flags written by PocketAnalyze and read by DeviceHandleThread: while the flag for a
     * step stays false, the thread keeps resending that step's command. isRecFEResponed is reset
     * each time the thread passes the search step.
     */
    private boolean isRecFEResponed = false;
    private boolean isBroadcastResponed = false;
    private boolean isGetWorkingModeResponed = false;
    private boolean isDataFindResponed = false;
    private boolean isSendedUserinfo = false;
    private boolean isRecBodyData = false;
    private boolean isRecUrineData = false;
    private boolean isRecNibpData = false;
    private boolean isGluHasSaved = false;
    /**
     * Loop condition of DeviceHandleThread; devThreadStart sets it and devThreadStop clears it,
     * which ends the loop after its current pass.
     */
    private boolean isDeviceFindedThread = false;    // 判断本次线程是否结束

    /**
     * Only one handshake thread is kept: devThreadStart creates one only when this is null, and
     * devThreadStop sets it back to null.
     */
    private DeviceHandleThread mDeviceThread = null;
    /**
     * Static, so every controller instance sees the type decoded by the latest search reply;
     * getStepDatas places it in byte 1 of each addressed command.
     */
    public static int mDevType = 0;
    /**
     * mDeviceId joins the four address bytes of the search reply; mEcgState starts at -1 and then
     * holds the status byte of the latest ECG data packet.
     */
    private int mDeviceId, mEcgState = -1;

    // 设备型号
    private static final int DEV_E100_OLD = 1;
    /**
     * Model codes for mDevModel. The search reply can mark E101 or E150, and each ECG data packet
     * sets E100_OLD, E100 or E101 from its byte 8, which selects how the samples are unpacked.
     */
    private static final int DEV_E100 = 2;
    private static final int DEV_E150 = 3;
    private static final int DEV_E101 = 4;
    private static final int DEV_5D8B = 5;

    private int mDevModel = 0;

    /**
     * Address bytes of the connected device, 0xff until a search reply arrives, which matches the
     * 0xff address bytes of the broadcast command. Commands place mAddr0 and mAddr1 at bytes 2 and
     * 3 and mAddr2 and mAddr3 at bytes 5 and 6, the same positions the reply supplies them from.
     */
    private int mAddr0 = 0xff;
    private int mAddr1 = 0xff;
    private int mAddr2 = 0xff;
    private int mAddr3 = 0xff;
    /**
     * Set from byte 8 of the working-mode reply; it stays 0 for devices that skip that step.
     */
    private int mMeasureMode = 0; // 工作模式
    /**
     * Reassembly buffer. The length byte is masked to 0..255, so the longest packet is 255 + 6 =
     * 261 bytes and fits. It is passed to PocketAnalyze by reference and zeroed right after, so
     * positions beyond a packet's length read as 0.
     */
    private int[] recPacket = new int[512];
    /**
     * check is the running XOR of the bytes received for the current packet, dataLength the
     * expected total length once byte 4 is in, and recNo the next write index.
     */
    private int check = 0;
    private int dataLength = 0;
    private int recNo = 0;

    /**
     * Builds empty holders and lists and stores the adapter. On API levels above 17 it enables
     * Bluetooth if needed, registers this object for data and events, and sets a fixed pincode to
     * be written automatically; on lower levels this controller is not registered for callbacks.
     */
    public EcgController(final Context context, final ExchangeInterface onEcgHelperListener, BluetoothIBridgeAdapter bluetoothIBridgeAdapter, int mainUsingType) {

        mOnEcgHelperListener = onEcgHelperListener;
        mContext = context;
        mMainUsingType = mainUsingType;

        mStep = STEP_BOCAST_SEARCH;
        mAnalysis = new EcgAnalysis();
        mGluData = new GluData();
        mEcgData = new EcgData();
        mBodyData = new BodyData();
        mSpo2Data = new Spo2Data();
        mUrineData = new UrineData();
        mNibpData = new NibpData();
        // The adapter field is static: a new controller replaces it for all instances, and
        // onDestroy of any instance clears it.
        mBleAdapter = bluetoothIBridgeAdapter;

        // 用于保存扫描的设备
        mBleDevicesList = new ArrayList<>();
        mTmpSpo2List = new ArrayList<>();
        mTmpPrList = new ArrayList<>();
        mTmpHrList = new ArrayList<>();

        // SDK 版本大于17时才注册接收器
        if (Build.VERSION.SDK_INT > 17) {

            if (mBleAdapter != null) {

                if (!mBleAdapter.isEnabled()) {
                    mBleAdapter.setEnabled(true);
                }

                mBleAdapter.registerDataReceiver(this);
                mBleAdapter.registerEventReceiver(this);
                mBleAdapter.setPincode("1234");
                mBleAdapter.setAutoWritePincode(true);
            }
        }
    }

    /**
     * Device currently selected for connecting and sending; null before a scan lists one and right
     * after startScan.
     */
    public BluetoothIBridgeDevice getBleDeviceObj() {
        return mBleReceiver;
    }

    // 不同阶段发送给设备的指令
    private ArrayList<Integer> getStepDatas(int step) {

        // Builds the command for a step as a list of byte values: a 0x4f header, device type, two
        // address bytes, a length byte equal to the total size minus 6, two more address bytes, a
        // command code, an optional payload, and a last byte that is the XOR of all earlier bytes.
        // Steps without a case, STEP_SEND_USERINO among them, give an empty list, which
        // bleSendBtdata ignores.
        ArrayList<Integer> datas = new ArrayList<Integer>();
        int check;

        switch (step) {

            case STEP_BOCAST_SEARCH :
                // Broadcast search: the type and address bytes are 0xff and length byte 0x02 makes
                // 8 bytes. 0xb2 is 0x4f XOR five 0xff XOR 0x02, that is 0xb0 XOR 0x02, which
                // getXor gives for the first seven bytes.
                check = 0xb2;
                datas.add(0x4f);
                datas.add(0xff);
                datas.add(0xff);
                datas.add(0xff);
                datas.add(0x02);
                datas.add(0xff);
                datas.add(0xff);
                datas.add(check);
                break;

            case STEP_WORKING_MODE_GET :
                // The check term lists every byte of the 9-byte packet (length byte 3 plus 6), and
                // 0xfc is the code the working-mode reply must echo at byte 7.
                check = mDevType ^ 0x4f ^ mAddr0 ^ mAddr1 ^ 0x03 ^ mAddr2 ^ mAddr3 ^ 0xfc;
                datas.add(0x4f);
                datas.add(mDevType);
                datas.add(mAddr0);
                datas.add(mAddr1);
                datas.add(3);
                datas.add(mAddr2);
                datas.add(mAddr3);
                datas.add(252);
                datas.add(check);
                break;

            case STEP_DATA_FIND :
                // Ten bytes with length byte 4; bytes 7 and 8 carry 0 and 5, and both enter the
                // XOR.
                check = mDevType ^ 0x4f ^ mAddr0 ^ mAddr1 ^ 0x04 ^ mAddr2 ^ mAddr3 ^ 0x00 ^ 0x05;
                datas.add(0x4f);
                datas.add(mDevType);
                datas.add(mAddr0);
                datas.add(mAddr1);
                datas.add(4);
                datas.add(mAddr2);
                datas.add(mAddr3);
                datas.add(0);
                datas.add(5);
                datas.add(check);
                break;

            case STEP_GET_READY :
                // Same layout as the working-mode command but with code 0xfe, the code
                // PocketAnalyze watches for at byte 7 in the ready step to end a measurement.
                check = mDevType ^ 0x4f ^ mAddr0 ^ mAddr1 ^ 0x03 ^ mAddr2 ^ mAddr3 ^ 0xfe;
                datas.add(0x4f);
                datas.add(mDevType);
                datas.add(mAddr0);
                datas.add(mAddr1);
                datas.add(3);
                datas.add(mAddr2);
                datas.add(mAddr3);
                datas.add(254);
                datas.add(check);
                break;

            default:
                break;
        }

        return datas;
    }

    // 发送数据
    private void bleSendBtdata(List<Integer> datas) {

        // Does nothing for a null or empty list, so steps without a command send nothing. Each
        // value is narrowed to its low 8 bits, so 0xff becomes the byte -1. mBleReceiver must
        // already be set, as it is dereferenced without a check.
        if (datas != null && !datas.isEmpty()) {

            int size = datas.size();
            byte[] buf = new byte[size];

            for (int i = 0; i < size; i++) {
                buf[i] = (byte) datas.get(i).intValue();
            }

            Log.e("send", "" + datas);

            // The LE send is used only when BLE mode is on and the selected device is an LE
            // device; otherwise the classic send is used.
            if (mUseBleBluetooth && mBleReceiver.isLeDevice()) {
                mBleAdapter.sendLe(mBleReceiver, buf, size);
            } else {
                mBleAdapter.send(mBleReceiver, buf, size);
            }
        }
    }

    // 启动扫描
    public void startScan() {

        // Without an adapter the listener is told local Bluetooth is unavailable. Otherwise the
        // found list, the try index and the selected device are reset before bleScan, which itself
        // starts nothing when isHadFinded is set or the current scan kind has already run.
        if (mBleAdapter == null) {
            mOnEcgHelperListener.onStateResponed(ExchangeInterface.BLUETOOTH_LOCAL_DISEABLE, null);
        } else {

            if (!mBleDevicesList.isEmpty()) {
                mBleDevicesList.clear();
            }

            mBtReceiverNo = 0;
            mBleReceiver = null;
            Log.e("BluetoothIBridgeAdapter", "没有配对蓝牙，开启新的扫描");
            bleScan();
        }
    }

    public void onDestroy() {

        // Stops the handshake thread first so it sends nothing to a link being closed, then
        // disconnects every listed device that is still connected with the LE or classic call that
        // matches it, and finally unregisters and drops the adapter.
        devThreadStop();

        if (mBleDevicesList != null) {

            for (BluetoothIBridgeDevice d : mBleDevicesList) {
                if (d != null && d.isConnected()) {
                    if (mBleAdapter != null) {
                        if (d.isLeDevice()) {
                            mBleAdapter.disconnectLeDevice(d);
                        } else {
                            mBleAdapter.disconnectDevice(d);
                        }
                    }
                }
            }
        }

        if (mBleAdapter != null) {
            mBleAdapter.unregisterDataReceiver(this);
            mBleAdapter.unregisterEventReceiver(this);
            mBleAdapter = null;
        }
    }

    // 连接蓝牙
    public void connectBluetooth(BluetoothIBridgeDevice dev) {

        // The guard tests mBleReceiver, not dev; the callers in this class always pass
        // mBleReceiver. A pending attempt, or a device already answering in the ready step, makes
        // the call a no-op.
        if (mBleReceiver != null && mBleAdapter != null) {

            if (isConnecting || isHadFinded) { // 如果正在连接，或者已经找到了设备
                return;
            }

            Log.e("onDiscoveryFinished", "开始连接设备");
            mOnEcgHelperListener.onStateResponed(ExchangeInterface.BLUETOOTH_CONNECTINT_START, null);
            // Set before the connect call so a repeated call while the adapter works is ignored;
            // onDeviceConnectFailed, onDeviceDisconnected and devThreadStart clear it.
            isConnecting = true;

            if (mBleAdapter != null) {
                // BLE mode alone is not enough: a device that does not report itself as LE is
                // connected with the classic call.
                if (mUseBleBluetooth && dev.isLeDevice()) {
                    mBleAdapter.connectLeDevice(dev);
                } else {
                    mBleAdapter.connectDevice(dev, 30);
                }
            }
        }
    }

    private void RecVariableInit() {

        // Resets reassembly to wait for a header: check, index and expected length go to 0, and
        // all 512 buffer slots are zeroed.
        check = 0;
        recNo = 0;
        dataLength = 0;

        for (int i = 0; i < 512; i++) {
            recPacket[i] = 0;
        }
    }

    /**
     * 开始进入数据解析
     * @param pocket 命令
     * @param len 数据长度
     */
    public void PocketAnalyze(final int[] pocket, int len) {

        // Reads fixed buffer positions chosen by the current mStep. Any exception is printed and
        // the rest of the packet is skipped, but fields changed before it keep their new values.
        try {
            switch (mStep) {

                // 发送广播
                case STEP_BOCAST_SEARCH:

                    // A search reply needs a header whose high nibble is 4 or 5 and a length byte
                    // of 2, 3 or 4; anything else leaves the step unchanged, so the thread repeats
                    // the broadcast.
                    if (((pocket[0]&0xf0) == 0x40) || ((pocket[0]&0xf0) == 0x50)) {

                        // 判断数据长度
                        if (pocket[4] != 0x02 && pocket[4] != 0x03 && pocket[4] != 0x04) {
                            return;
                        }

                        // The address bytes are kept for every later command. The device ID packs
                        // them big-endian, e.g. 0x12, 0x34, 0x56 and 0x78 give 0x12345678; a first
                        // byte of 0x80 or more makes it negative.
                        mAddr0 = pocket[2];
                        mAddr1 = pocket[3];
                        mAddr2 = pocket[5];
                        mAddr3 = pocket[6];

                        // 设备唯一ID
                        mDeviceId = (mAddr0 << 24) | (mAddr1 << 16) | (mAddr2 << 8) | mAddr3;

                        // 修改为已经收到广播搜索回包
                        isBroadcastResponed = true;

                        // Only ECG, blood pressure and glucose replies change the step here. For
                        // other type codes the step stays at search and mDevType keeps its old
                        // value, while isBroadcastResponed, already true, keeps the thread from
                        // resending the broadcast.
                        int devtype = pocket[1];

                        // 分类的依据，回包第二位
                        switch (devtype) {

                            // 心电
                            case DEV_TYPE_ECG:
                                mDevType = DEV_TYPE_ECG;
                                // USING_TYPE_FULL accepts any device type. Otherwise a device of
                                // the wrong type is disconnected and the handshake thread is stopped.
                                if (mDevType != mMainUsingType && mMainUsingType != ExchangeInterface.USING_TYPE_FULL) {
                                    Log.e("Broadcast", "不是心电设备，需要断开蓝牙连接，并准备退出设备握手线程");
                                    devThreadStop();
                                    if (mBleReceiver.isLeDevice()) {
                                        mBleAdapter.disconnectLeDevice(mBleReceiver);
                                    } else {
                                        mBleAdapter.disconnectDevice(mBleReceiver);
                                    }
                                } else {
                                    // ECG goes on to ask for the working mode. A reply with length
                                    // byte 4 marks the model by byte 8: 3 as E101 and 5 as E150;
                                    // other replies keep the previous model until data packets set
                                    // it.
                                    mStep = STEP_WORKING_MODE_GET;
                                    Log.e("Broadcast", "收到广播搜索回包，为心电设备");
                                    if (pocket[4] == 0x04 && (pocket[8] == 0x03)) {
                                        mDevModel = DEV_E101;
                                    } else if (pocket[4] == 0x04 && (pocket[8] == 0x05)) {
                                        mDevModel = DEV_E150;
                                    }
                                }
                                break;

                            // 血压设备
                            case DEV_TYPE_NIBP:
                                mDevType = DEV_TYPE_NIBP;
                                if (mDevType != mMainUsingType && mMainUsingType != ExchangeInterface.USING_TYPE_FULL) {
                                    Log.e("Broadcast", "不是血压设备，需要断开蓝牙连接，并准备退出设备握手线程");
                                    devThreadStop();
                                    if (mBleReceiver.isLeDevice()) {
                                        mBleAdapter.disconnectLeDevice(mBleReceiver);
                                    } else {
                                        mBleAdapter.disconnectDevice(mBleReceiver);
                                    }
                                } else {
                                    // Blood pressure goes straight to the ready step without a
                                    // working-mode query.
                                    mStep = STEP_GET_READY;
                                    Log.e("Broadcast", "收到广播搜索回包，为血压类设备");
                                }
                                break;

                            // 血糖设备
                            case DEV_TYPE_GLU:
                                mDevType = DEV_TYPE_GLU;
                                if (mDevType != mMainUsingType && mMainUsingType != ExchangeInterface.USING_TYPE_FULL) {
                                    Log.e("Broadcast", "不是血糖设备，需要断开蓝牙连接，并准备退出设备握手线程");
                                    devThreadStop();
                                    if (mBleReceiver.isLeDevice()) {
                                        mBleAdapter.disconnectLeDevice(mBleReceiver);
                                    } else {
                                        mBleAdapter.disconnectDevice(mBleReceiver);
                                    }
                                } else {
                                    // Glucose also skips the working-mode query and goes straight
                                    // to the ready step.
                                    mStep = STEP_GET_READY;
                                    Log.e("Broadcast", "收到广播搜索回包，为血糖检测类设备");
                                }
                                break;
                        }
                    }
                    break;

                // 获取测量模式
                case STEP_WORKING_MODE_GET:

                    // Accepted only when byte 7 echoes 0xfc and the length byte is 4; byte 8 then
                    // holds the mode, e.g. 2 makes ECG data go to the listener packet by packet.
                    if (pocket[7] == 0xfc) {
                        if (pocket[4] == 0x04) {
                            isGetWorkingModeResponed = true;
                            mMeasureMode = pocket[8];
                            mStep = STEP_GET_READY;
                        }
                    }
                    break;

                // 找数据阶段
                case STEP_DATA_FIND:
                    // Any reply with length byte 4 counts in this step; byte 9 is read as the
                    // record count, and 0 is reported as invalid data. The step itself is not
                    // changed here.
                    if (pocket[4] == 0x04) {
                        isDataFindResponed = true;
                        mOnEcgHelperListener.onStateResponed(ExchangeInterface.DATA_GET, null);
                        int num = pocket[9];

                        // 如果无数据
                        if (num == 0) {
                            mOnEcgHelperListener.onStateResponed(ExchangeInterface.DATA_INVALID_DATA, null);
                        }
                    }
                    break;

                case STEP_SEND_USERINO:
                    // Code 0xfe at byte 7 acknowledges the user info and moves to the ready step.
                    if (pocket[7] == 0xfe) {
                        Log.e("DataHandle", "收到体脂秤发送的用户信息回包");
                        mStep = STEP_GET_READY;
                        isSendedUserinfo = true;
                    }
                    break;

                case STEP_GET_READY:
                    // Any packet in the ready step marks the device as found, which from now on
                    // blocks new scans, new connections and the move to the next device after a
                    // disconnect.
                    isHadFinded = true;
                    Log.e("STEP_GET_READY", "" + pocket[4]);

                    // A packet with length byte 3 is a control reply, never a reading: only code
                    // 0xfe at byte 7 ends the measurement, and the break below leaves
                    // PocketAnalyze without parsing data in either case.
                    if (0x03 == pocket[4]) {
                        Log.e("收到Fe指令，要存了", "" + pocket[7]);

                        if (0xfe == pocket[7]){ // 判断是否是fe指令
                            mOnEcgHelperListener.onStateResponed(ExchangeInterface.DATA_GET_FINISH, null);
                            switch (mDevType) {
                                // 血氧
                                case DEV_TYPE_SPO2:
                                    // Disconnects and stops first, then averages the collected
                                    // readings into mSpo2Data, passes it on and empties its wave
                                    // list for the next measurement.
                                    endOfHandlingDeviceData();

                                    getSpo2Data();
                                    mOnEcgHelperListener.onSpo2Changed(mSpo2Data);
                                    mSpo2Data.getWaveList().clear();
                                    break;

                                case DEV_TYPE_ECG:
                                    // Outside mode 2 the samples collected over the whole
                                    // measurement go to the listener once, here; in mode 2 they
                                    // were already sent packet by packet. The list is emptied
                                    // afterwards.
                                    endOfHandlingDeviceData();
                                    Log.e("DEV_TYPE_ECG", "30秒数据测量完成");
                                    mOnEcgHelperListener.onEcgChanged(mEcgData);

                                    if (mMeasureMode != 2) {
                                        mOnEcgHelperListener.onEcgWaveChanged(mEcgData.getEcgList(), mMeasureMode, mEcgData.getHr(), mEcgState);
                                        Log.e("先执行2", "" + mEcgData.getEcgList().size());
                                    }

                                    mEcgData.getEcgList().clear();
                                    break;

                                case DEV_TYPE_NIBP:
                                    // Blood pressure, body and urine finish only when a data
                                    // packet of that kind was parsed; otherwise the finish packet
                                    // is ignored and the link stays open.
                                    if (isRecNibpData) {
                                        Log.e("STEP_DATA_HANDLE", "血压数据解析完毕");
                                        endOfHandlingDeviceData();
                                        mOnEcgHelperListener.onNibpChanged(mNibpData);
                                    }
                                    break;

                                case DEV_TYPE_GLU : // 血糖
                                    // Glucose finishes on any finish packet, even without a parsed
                                    // reading.
                                    endOfHandlingDeviceData();
                                    mOnEcgHelperListener.onGluChanged(mGluData);
                                    break;

                                case DEV_TYPE_BODY : // 体脂
                                    if (isRecBodyData) {
                                        Log.e("STEP_DATA_HANDLE", "体脂数据解析完毕");
                                        endOfHandlingDeviceData();
                                        mOnEcgHelperListener.onBodyChanged(mBodyData);
                                    }
                                    break;
                                case DEV_TYPE_URINE: // 尿检
                                    if (isRecUrineData) {
                                        Log.e("DataHandle", "收到完整的尿检数据，开始保存");
                                        endOfHandlingDeviceData();
                                        mOnEcgHelperListener.onUrineChanged(mUrineData);
                                    }
                                    break;
                            }
                        }
                        break;
                    }

                    // 根据设备类型分类，保存数据
                    switch (mDevType) {

                        // 血氧
                        case DEV_TYPE_SPO2:
                            // Each SpO2 packet gives one oxygen value at byte 9 and one pulse
                            // value at byte 10, kept for averaging at the end. A 1 at byte 8 adds
                            // wave points from byte 11 on, length byte minus 6 of them, e.g.
                            // length 0x0B gives 5 points at bytes 11 to 15, just before the check
                            // byte.
                            int spo2 = pocket[9];
                            int pr = pocket[10];
                            mTmpSpo2List.add(spo2);
                            mTmpPrList.add(pr);
                            // Marks the ready reply as received, which stops the thread from
                            // resending the ready command.
                            isRecFEResponed = true;

                            // 判断是否开始发送波形
                            if (0x01 == pocket[8]) {
                                int num = pocket[4] - 0x06; // 获取波形点的实时个数
                                for (int i = 0; i < num; i++) {
                                    mSpo2Data.getWaveList().add(pocket[i + 11]);
                                }
                                mSpo2Data.setSystemTime(System.currentTimeMillis());
                                mSpo2Data.setDeviceId(mDeviceId);
                                mSpo2Data.setIsup(-1);
                            }
                            break;

                        // 心电
                        case DEV_TYPE_ECG:
                            Log.e("卡片心电数据", "心电数据解析");
                            isRecFEResponed = true;

                            // The first ECG data packet stops the handshake thread, so no more
                            // ready commands go out while data streams in.
                            devThreadStop();

                            // 状态和心率所在位置
                            int index_flag = 8;
                            int index_hr = 9;

                            // Byte 8 selects the model and where the status and heart rate bytes
                            // sit: 0 uses bytes 8 and 9, 1 uses 9 and 10, 6 uses 15 and 16. Any
                            // other value keeps the model set by the search reply and the default
                            // positions 8 and 9.
                            if (0 == pocket[8]) {
                                mDevModel = DEV_E100_OLD;
                                index_flag = 8;
                                index_hr = 9;
                            }

                            if (1 == pocket[8]) {
                                mDevModel = DEV_E100;
                                index_flag = 9;
                                index_hr = 10;
                            }

                            // e101
                            if (6 == pocket[8]) {
                                mDevModel = DEV_E101;
                                index_flag = 15;
                                index_hr = 16;
                                Log.e("aaaaaaa", "DEV_E101" + pocket[index_hr]);
                            }

                            int flag = pocket[index_flag];
                            int hr = pocket[index_hr];

                            // Both values are overwritten when either differs, so after this they
                            // always match the packet.
                            if (flag != mEcgState || hr != mEcgData.getHr()) {
                                mEcgState = flag;
                                mEcgData.setHr(hr);
                            }

                            int num;
                            // E100: length byte minus 6 samples from byte 11, each mirrored around
                            // 0x80, e.g. a raw 0x90 gives 0x80 - 0x90 = -16; the block goes
                            // through EcgFilterMain before it is stored.
                            if (mDevModel == DEV_E100) {
                                num = pocket[4] - 6;
                                int[] filgerbuf = new int[num];
                                for (int i = 0; i < num; i++) {
                                    int ecg = pocket[i + 11];
                                    filgerbuf[i] = 0x80 - ecg;
                                }
                                int[] fbuf = mAnalysis.EcgFilterMain(filgerbuf, num);
                                // In mode 2 the list holds only the current packet, so the
                                // listener gets each block on its own; in other modes blocks pile
                                // up until the finish packet.
                                if (mMeasureMode == 2) {
                                    mEcgData.getEcgList().clear();
                                }

                                for (int i = 0; i < num; i++) {
                                    mEcgData.getEcgList().add(fbuf[i]);
                                }

                                if (mMeasureMode == 2) {
                                    mOnEcgHelperListener.onEcgWaveChanged(mEcgData.getEcgList(),
                                            mMeasureMode, mEcgData.getHr(), mEcgState);
                                }
                            } else if (mDevModel == DEV_E100_OLD) {
                                // Old E100: one more sample, starting one byte earlier at byte 10,
                                // and with the opposite sign, ecg - 0x80.
                                num = pocket[4] - 5;
                                int[] filgerbuf = new int[num];
                                for (int i = 0; i < num; i++) {
                                    int ecg = pocket[i + 10];
                                    filgerbuf[i] = ecg - 0x80;
                                }
                                int[] fbuf = mAnalysis.EcgFilterMain(filgerbuf, num);
                                if (mMeasureMode == 2) {
                                    mEcgData.getEcgList().clear();
                                }
                                for (int i = 0; i < num; i++) {
                                    mEcgData.getEcgList().add(fbuf[i]);
                                }
                                if (mMeasureMode == 2) {
                                    mOnEcgHelperListener.onEcgWaveChanged(mEcgData.getEcgList(),
                                            mMeasureMode, mEcgData.getHr(), mEcgState);
                                }
                            } else if (mDevModel == DEV_E101) {
                                // E101 samples start after the heart rate byte, at byte 17, and
                                // run to the byte before the check byte, since a packet ends at
                                // index length byte + 5.
                                int ii = 0;
                                int ecgdata = 0;
                                byte base = 0;
                                num = pocket[4] + 5;
                                if (mMeasureMode == 2) {
                                    mEcgData.getEcgList().clear();
                                }
                                // 每5字节一组：1字节高位头 + 4个低8位数据
                                for (int i = index_hr + 1; i < num; i++) {
                                    // The first byte of each group of five holds the top two bits
                                    // of the next four samples, highest pair first, giving 10-bit
                                    // values from 0 to 1023.
                                    if ((ii % 5) == 0) {
                                        base = (byte) (pocket[i] & 0xff);
                                    } else {
                                        if ((ii % 5) == 1) {
                                            // Example: header 0x40 has bits 7 and 6 equal to 01,
                                            // so a following byte 0x20 gives (1 << 8) + 0x20 =
                                            // 288.
                                            ecgdata = ((base & 0xc0 ) >> 6 << 8) + pocket[i];
                                        } else if ((ii % 5) == 2) {
                                            ecgdata = ((base & 0x30) >> 4 << 8) + pocket[i];
                                        } else if ((ii % 5) == 3) {
                                            ecgdata = ((base & 0xc) >> 2 << 8) + pocket[i];
                                        } else if ((ii % 5) == 4) {
                                            ecgdata = ((base & 0x3) << 8) + pocket[i];
                                        }
                                        // Centres the 10-bit value on 512, inverts it and scales
                                        // it down: 288 gives (512 - 288) / 1.5 = 149.33, cast to
                                        // 149, and 512 gives 0.
                                        int data = (int) ((512 - ecgdata) / 1.5);
                                        mEcgData.getEcgList().add(data);
                                    }
                                    ii ++;
                                }
                                if (mMeasureMode == 2) {
                                    mOnEcgHelperListener.onEcgWaveChanged(mEcgData.getEcgList(), mMeasureMode, mEcgData.getHr(), mEcgState);
                                }
                                Log.e ("先执行1", "先执行1");
                            }
                            // Stamped on every ECG data packet whatever the model; E150 and unset
                            // models add no samples but still get the new status and heart rate.
                            mEcgData.setDeviceId(mDeviceId);
                            mEcgData.setSystemTime(System.currentTimeMillis());
                            mEcgData.setIsup(-1);
                            break;

                        case DEV_TYPE_NIBP:
                            // Blood pressure needs only this one packet: systolic at byte 16,
                            // diastolic at 17, mean at 18 and pulse at 19.
                            isRecFEResponed = true;
                            isRecNibpData = true;
                            int sbp = pocket[16];
                            int dbp = pocket[17];
                            int abp = pocket[18];

                            // A zero mean is estimated as (2 * diastolic + systolic) / 3 with
                            // integer division, e.g. 120 and 80 give 280 / 3 = 93.
                            if (abp == 0) {
                                abp = (dbp * 2 + sbp) / 3;
                            }

                            int npr = pocket[19];

                            mNibpData.setSbp(sbp);
                            mNibpData.setDbp(dbp);
                            mNibpData.setAbp(abp);
                            mNibpData.setPr(npr);

                            mNibpData.setSystemTime(System.currentTimeMillis());
                            mNibpData.setDeviceId(mDeviceId);
                            mNibpData.setIsup(-1);
                            break;

                        // 血糖
                        case DEV_TYPE_GLU:
                            Log.e("DataHandle", "收到血糖数据,并且开始解析血糖数据");
                            // Only a packet with length byte 0x0C and code 0x06 at byte 7 carries
                            // a reading, big-endian from bytes 9 and 10, e.g. 0x01 and 0x2C give
                            // 300; other packets are ignored here.
                            if (pocket[4] == 0x0C && pocket[7] == 0x06) {
                                isRecFEResponed = true;
                                Log.e("DataHandle", "解析血糖数据");
                                Log.e("DataHandle", "血糖数据为：" + ((pocket[9] << 8) | (pocket[10])));

                                mGluData.setGlu((pocket[9] << 8) | (pocket[10]));

                                mGluData.setDeviceId(mDeviceId);
                                mGluData.setSystemTime(System.currentTimeMillis());
                                mGluData.setIsup(-1);
                            }
                            break;

                        // 体脂
                        case DEV_TYPE_BODY:
                            // Code 0xff with length byte 4 ends the session at once without
                            // passing anything to the listener.
                            if (pocket[7] == 0xff && pocket[4] == 0x04) {
                                devThreadStop();
                                if (mBleReceiver.isConnected()) {
                                    if (mBleReceiver.isLeDevice()) {
                                        mBleAdapter.disconnectLeDevice(mBleReceiver);
                                    } else {
                                        mBleAdapter.disconnectDevice(mBleReceiver);
                                    }
                                }
                            } else if (pocket[7] == 0x0A) {
                                // Code 0x0A carries the whole result. Two-byte values are
                                // big-endian and divided by 100, e.g. 0x42 and 0x68 give 17000 /
                                // 100 = 170.0; one-plus-one-byte values are a whole part plus
                                // hundredths, e.g. 22 and 50 give 22.5.
                                isRecFEResponed = true;
                                double height = ((pocket[15] << 8) | (pocket[16])) / 100.0;
                                mBodyData.setHeight(height);
                                Log.e("DEV_TYPE_BODY", "身高为：" + height);

                                double weight = ((pocket[17] << 8) | (pocket[18])) / 100.0;
                                mBodyData.setWeight(weight);
                                Log.e("DEV_TYPE_BODY", "体重为：" + weight);

                                mBodyData.setAge(pocket[19]);
                                Log.e("DEV_TYPE_BODY", "年龄为：" + pocket[19]);
                                mBodyData.setSex(pocket[20]);
                                Log.e("DEV_TYPE_BODY", "性别为：" + pocket[20]);
                                int gro = pocket[21];
                                mBodyData.setGro(gro);
                                Log.e("DEV_TYPE_BODY", "人群为" + pocket[21]);

                                double imp = pocket[22] + pocket[23] / 100.0;
                                mBodyData.setFat(imp);
                                Log.e("DEV_TYPE_BODY", "年龄为：" + pocket[19]);

                                double fatc = pocket[24] + pocket[25] / 100.0;
                                mBodyData.setFat(fatc);
                                Log.e("DEV_TYPE_BODY", "体脂为：" + fatc);

                                double dMuscle = pocket[26] + pocket[27] / 100.0;
                                mBodyData.setMuscle(dMuscle);
                                Log.e("DEV_TYPE_BODY", "肌肉含量为：" + dMuscle);

                                double dWater = pocket[28] + pocket[29] / 100.0;
                                mBodyData.setWater(dWater);
                                Log.e("DEV_TYPE_BODY", "水含量为：" + dWater);

                                double dBone = pocket[30] + pocket[31] / 100.0;
                                mBodyData.setSkl(dBone);
                                Log.e("DEV_TYPE_BODY", "骨骼为：" + dBone);

                                double dVfat = pocket[32] + pocket[33] / 100.0;
                                mBodyData.setIfat(dVfat);
                                Log.e("DEV_TYPE_BODY", "内脏脂肪含量为：" + dVfat);

                                // BMI is weight / height² taken from the stored values as
                                // received, with no unit change; a height of 0 gives Infinity or
                                // NaN rather than an exception.
                                double w = mBodyData.getWeight();
                                double h = mBodyData.getHeight();
                                double dBmi = w / (h * h);
                                mBodyData.setBmi(dBmi);
                                Log.e("DEV_TYPE_BODY", "BMI含量为：" + dBmi);

                                int bmr = (pocket[36] << 8) | pocket[37];
                                mBodyData.setBmr(bmr);

                                mBodyData.setDeviceId(mDeviceId);
                                mBodyData.setSystemTime(System.currentTimeMillis());
                                mBodyData.setIsup(-1);
                                Log.e("DEV_TYPE_BODY", "BMR含量为：" + bmr);
                                // Set last, so the finish packet closes the session only after
                                // this packet was parsed in full.
                                isRecBodyData = true;
                            }
                            break;

                        // 尿检测
                        case DEV_TYPE_URINE:
                            Log.e("DataHandle", "开始解析尿检仪数据");
                            // Any data packet in this step counts as a full urine result. Each
                            // value is big-endian from two bytes starting at byte 15, except pH,
                            // which is a whole part plus tenths, e.g. 6 and 5 give 6.5.
                            isRecUrineData = true;
                            isRecFEResponed = true;
                            mUrineData.setSystemTime(System.currentTimeMillis());
                            mUrineData.setDeviceId(mDeviceId);
                            mUrineData.setIsup(-1);

                            int sg = ((pocket[15] << 8) | (pocket[16]));
                            mUrineData.setSg(sg);

                            double ph = pocket[17] + pocket[18] * 0.1;
                            mUrineData.setPh(ph);

                            int pro = ((pocket[19] << 8) | pocket[20]);
                            mUrineData.setPro(pro);

                            int glu = ((pocket[21] << 8) | (pocket[22]));
                            mUrineData.setGlu(glu);

                            int ket = ((pocket[23] << 8) | (pocket[24]));
                            mUrineData.setKet(ket);

                            int bil = (pocket[25] << 8) | (pocket[26]);
                            mUrineData.setBil(bil);

                            int ubg = (pocket[27] << 8) | (pocket[28]);
                            mUrineData.setUbg(ubg);

                            int nit = (pocket[29] << 8) | pocket[30];
                            mUrineData.setNit(nit);

                            int leu = (pocket[31] << 8) | pocket[32];
                            mUrineData.setLeu(leu);

                            int bld = (pocket[33] << 8) | pocket[34];
                            mUrineData.setBld(bld);

                            int vc = (pocket[35] << 8) | pocket[36];
                            mUrineData.setVc(vc);
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据处理结束，断开蓝牙连接
     *
     */
    public void endOfHandlingDeviceData() {
        // Closes the link with the call matching the device kind, only if it is still connected,
        // then stops the handshake thread. When this runs from PocketAnalyze isHadFinded is
        // already true, so a following onDeviceDisconnected does not go on to the next listed
        // device.
        if (mBleReceiver.isConnected()) {
            if (mBleReceiver.isLeDevice()) {
                mBleAdapter.disconnectLeDevice(mBleReceiver);
            } else {
                mBleAdapter.disconnectDevice(mBleReceiver);
            }
        }
        devThreadStop();
    }

    public void getSpo2Data() {
        // Averages with integer division, counting only oxygen values above 85 and pulse values
        // between 30 and 250 exclusive; e.g. 97, 98 and 80 give (97 + 98) / 2 = 97. When no value
        // qualifies the setter is skipped and the previous result stays. Each non-empty list is
        // emptied once read.
        int spo2Avr, prAvr;
        int cSpo2 = 0, cPr = 0;
        int nSpo2 = 0, nPr = 0;

        if (mTmpSpo2List != null) {
            int len = mTmpSpo2List.size();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    int s = mTmpSpo2List.get(i);
                    if (s > 85) {
                        nSpo2 += s;
                        cSpo2++;
                    }
                }
                if (cSpo2 > 0) {
                    spo2Avr = nSpo2 / cSpo2;
                    mSpo2Data.setVspo2(spo2Avr);
                }
                mTmpSpo2List.clear();
            }
            if (mTmpPrList != null) {
                len = mTmpPrList.size();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        int p = mTmpPrList.get(i);
                        if (p > 30 && p < 250) {
                            nPr += p;
                            cPr++;
                        }
                    }
                    if (cPr > 0) {
                        prAvr = nPr / cPr;
                        mSpo2Data.setPr(prAvr);
                    }
                    mTmpPrList.clear();
                }
            }
        }
    }

    private String[] subStri(int i) {
        // Splits the lowercase hex form of i after its first digit, e.g. 0x1a gives "1" and "a",
        // and 5 gives "5" and an empty string.
        String string = Integer.toHexString(i);
        String str = string.substring(0, 1);
        String str2 = string.substring(1);
        String[] sarry = new String[]{str, str2};
        return sarry;
    }

    // 停止扫描
    public void stopScan() {


        // Which scan is stopped depends only on mUseBleBluetooth at the time of the call.
        if (mBleAdapter != null) {
            if (mUseBleBluetooth) {
                mBleAdapter.stopLeScan();
            } else {
                mBleAdapter.stopDiscovery();
            }
        }
    }

    /**
     * Feeds each of the first len bytes into packet reassembly, which may call PocketAnalyze
     * several times or not at all for one buffer, since a packet can span buffers. The rest logs
     * the whole buffer and adds len to the running count in size.
     */
    @Override
    public void onDataReceived(BluetoothIBridgeDevice device, byte[] buffer, int len) {
        for (int i = 0; i < len; i++) {
            AddRecDatas(buffer[i]);
        }

        String str = new String();
        Log.e("buffeeedataLength", "" + buffer.length);

        for (int i = 0; i < buffer.length; i++) {
            str += buffer[i] + ",";
        }
        Log.e("buffeeePocketAnalyze", str);
        size = size + len;

        Log.e("dddddbuffee", buffer + "===" + size + "------" + len);
    }

    /**
     * Runs under the list lock and ignores devices already listed. A device whose name is in the
     * accepted set is listed and ends the scan at once; a nameless device with an address is
     * listed without stopping the scan.
     */
    @Override
    public void onDeviceFound(BluetoothIBridgeDevice device) {
        synchronized (mBleDevicesList) {

            if (deviceExisted(device))
                return;

            String btName = device.getDeviceName();
            Log.e("onDeviceFound", "未配对的蓝牙设备：" + device.getDeviceName());

            if (btName != null) {
                // 按设备名过滤
                if (btName.equals("finltop") || btName == "finltop"
                        || btName.equals("FINLTOP") || btName == "FINLTOP"
                        || btName.equals("Finltop") || btName == "Finltop"
                        || btName.equals("yicheng") || btName == "yicheng"
                        || btName.equals("YiCheng") || btName == "YiCheng"
                        || btName.equals("finltop_NIBP") || btName == "finltop_NIBP"
                        || btName.equals("finltop_Spo2") || btName == "finltop_Spo2"
                        || btName.equals("finltop_Scale") || btName == "finltop_Scale"
                        || btName.equals("finltop_Ecg") || btName == "finltop_Ecg") {

                    String mac = device.getDeviceAddress();
                    Log.e("onDiscoveryFinished", "++++++++++++++++++++ " + btName + ":" + mac);

                    // Devices with the first address prefix are skipped while only the BLE scan
                    // has run, so they can be listed only after the classic scan has started.
                    if (mac.substring(0, 8).compareTo("8C:DE:52") == 0 && !isSPPHadScanned) {
                        return;
                    }

                    // The other two prefixes pick the connection path: the second forces BLE once
                    // both scans have run, and the third forces classic during the BLE-only phase.
                    if (mac.substring(0, 8).compareTo("C0:15:83") == 0 && isSPPHadScanned && isBleHadScanned) {
                        mUseBleBluetooth = true;
                    }

                    if (mac.substring(0, 8).compareTo("00:15:83") == 0 && isBleHadScanned && !isSPPHadScanned) {
                        mUseBleBluetooth = false;
                    }

                    mBleDevicesList.add(device);

                    isHadFindDevices = true;
                    stopScan();
                }
            } else {

                // name为null时按地址添加
                String addr = device.getDeviceAddress(); // 获取地址
                if (addr != null) {

                    mBleDevicesList.add(device);
                    device.getDeviceName();
                }
            }
        }
    }

    /**
     * Both early returns need isHadFindDevices, a BLE scan and at least one earlier finish that
     * started a connection, so a repeated finish event after a connection attempt is dropped. With
     * an empty list the BLE phase falls back to a classic scan and the classic phase reports
     * DEVICE_NOTFOUND; otherwise the first listed device is connected.
     */
    @Override
    public void onDiscoveryFinished() {


        if (isHadFindDevices && nScanfinished >= 1 && isBleHadScanned && !isSPPHadScanned) {
            return;
        }

        if (isHadFindDevices && nScanfinished >= 1 && isBleHadScanned && isSPPHadScanned) {
            return;
        }

        if (isBleHadScanned && !isSPPHadScanned) {
            Log.e("onDiscoveryFinished", "++++++++++++++++++++4.0扫描结束");
        }

        if (isSPPHadScanned && isBleHadScanned) {
            Log.e("onDiscoveryFinished", "++++++++++++++++++++2.0扫描结束");
        }

        // E.g. the BLE scan lists nothing: the flag turns off and startScan runs bleScan again,
        // which now starts the classic discovery because isSPPHadScanned is still false.
        if (mBleDevicesList.size() == 0 && mUseBleBluetooth) {
            mUseBleBluetooth = false;
            startScan();
        } else if (mBleDevicesList.size() == 0 && !mUseBleBluetooth) {
            mOnEcgHelperListener.onStateResponed(ExchangeInterface.DEVICE_NOTFOUND, null);
        } else {
            // Counting this finish makes later finish events return early above, as long as a
            // named device was listed and a BLE scan ran.
            nScanfinished++;
            mBtReceiverNo = 0;
            int scannedDevCount = mBleDevicesList.size();
            if (scannedDevCount > 0) {
                mBleReceiver = mBleDevicesList.get(mBtReceiverNo);
                connectBluetooth(mBleReceiver);
            }
        }
    }

    /**
     * Only above API level 17: each new link restarts the handshake at the search step before the
     * thread starts, so a retried device begins with the broadcast. If reporting or starting the
     * thread throws, the link is closed.
     */
    @Override
    public void onDeviceConnected(BluetoothIBridgeDevice device) {

        if (Build.VERSION.SDK_INT > 17) {
            try {
                mStep = STEP_BOCAST_SEARCH; //用于给握手线程发送广播指令的时候

                Log.e("onDeviceConnected", "+++++++++++++++ connect success");
                mOnEcgHelperListener.onStateResponed(ExchangeInterface.BLUETOOTH_CONNECTED, null);
                devThreadStart();
                Log.e("onDeviceConnected", "开启设备搜索线程");
            } catch (Exception e) {
                e.printStackTrace();
                if (mBleReceiver.isConnected()) {
                    if (mBleReceiver.isLeDevice()) {
                        mBleAdapter.disconnectLeDevice(mBleReceiver);
                    } else {
                        mBleAdapter.disconnectDevice(mBleReceiver);
                    }
                }
            }
        }
    }

    /**
     * Stops the handshake and, unless the device already answered in the ready step, moves on to
     * the next listed device. E.g. with three listed devices a drop at index 2 raises it to 3,
     * which is out of range, so the code falls through to a fresh scan when isBondConnect is set
     * or a BLUETOOTH_DISCONNECT report otherwise. A single listed device is never retried.
     */
    @Override
    public void onDeviceDisconnected(BluetoothIBridgeDevice device, String exceptionMsg) {
        Log.e("onDeviceDisconnected", "+++++++++++++++设备已经断开");
        isConnecting = false;
        devThreadStop(); // 退出握手线程
        if (!isHadFinded && Build.VERSION.SDK_INT > 17) {
            int scannedDevCount = mBleDevicesList.size();
            if (mBleDevicesList.size() > 1 && mBtReceiverNo < mBleDevicesList.size()) {
                Log.e("onDeviceDisconnected", "+++++++++++++++断开之后，开始下一个设备的连接");
                mBtReceiverNo++;
                if (mBtReceiverNo < scannedDevCount) {
                    mBleReceiver = null;
                    mBleReceiver = mBleDevicesList.get(mBtReceiverNo);
                    connectBluetooth(mBleReceiver);
                    return;
                }
            }

            // A rescan empties the list first; bleScan still starts only a scan kind that has not
            // run before.
            if (isBondConnect) {
                isBondConnect = false;
                if (!mBleDevicesList.isEmpty()) {
                    mBleDevicesList.clear();
                }
                bleScan();
            } else {
                mOnEcgHelperListener.onStateResponed(ExchangeInterface.BLUETOOTH_DISCONNECT, null);
            }
        }
    }

    /**
     * Same next-device logic as onDeviceDisconnected but without the isHadFinded check. When no
     * further device remains it rescans if isBondConnect is set and otherwise reports
     * BLUETOOTH_CONNECT_FAILED. The thread is stopped on every API level, the rest happens only
     * above 17.
     */
    @Override
    public void onDeviceConnectFailed(final BluetoothIBridgeDevice device, final String description) {

        devThreadStop(); // 关闭握手

        if (Build.VERSION.SDK_INT > 17) {
            Log.e("onDeviceConnectFailed", "设备连接失败");
            isConnecting = false;
            int scannedDevCount = mBleDevicesList.size();

            // 如果扫描的设备数大于1，连接下一个
            if (mBleDevicesList.size() > 1 && mBtReceiverNo < mBleDevicesList.size()) {
                mBtReceiverNo++;

                if (mBtReceiverNo < scannedDevCount) {
                    mBleReceiver = null;
                    mBleReceiver = mBleDevicesList.get(mBtReceiverNo); // 连接下一个设备
                    Log.e("onDeviceConnectFailed", "开始连接下一个设备");
                    connectBluetooth(mBleReceiver);
                    return;
                }
            }

            if (isBondConnect) {
                isBondConnect = false;

                if (!mBleDevicesList.isEmpty()) {
                    mBleDevicesList.clear();
                }

                bleScan();
                Log.e("onDeviceConnectFailed", "开始新的扫描");
                return;
            }

            mOnEcgHelperListener.onStateResponed(ExchangeInterface.BLUETOOTH_CONNECT_FAILED, null);
        }
        Log.v("BluetoothIBridgeAdapter", "+++++++++++++++连接失败");
    }

    /**
     * Write failures are only logged; a command still unanswered is sent again by the handshake
     * thread on its next pass.
     */
    @Override
    public void onWriteFailed(BluetoothIBridgeDevice device, String description) {
        Log.v("BluetoothIBridgeAdapter", "+++++++++++++++写失败");
    }

    // 判断设备是否已在列表中
    private boolean deviceExisted(BluetoothIBridgeDevice device) {

        // Linear search by equals; a null device counts as not listed. onDeviceFound calls it
        // while holding the list lock.
        boolean bFound = false;

        if (device != null) {
            for (BluetoothIBridgeDevice d : mBleDevicesList) {
                if (d != null) {
                    if (d.equals(device)) {
                        bFound = true;
                        break;
                    }
                }
            }
        }
        return bFound;
    }

    /**
     * Keeps only devices still connected by building a new list and swapping the field while
     * holding the old list's lock, so code that locks the list afterwards locks the new object.
     */
    public void clearDevices() {
        if (mBleDevicesList != null) {
            ArrayList<BluetoothIBridgeDevice> newList = new ArrayList<>();

            for (BluetoothIBridgeDevice d : mBleDevicesList) {
                if (d != null && d.isConnected()) {
                    newList.add(d);
                }
            }

            if (newList != null) {
                synchronized (mBleDevicesList) {
                    mBleDevicesList = newList;
                }
            }
        }
    }

    // 扫描
    public void bleScan() {

        // Nothing starts once a device answered in the ready step. Each scan kind starts at most
        // once, its flag set before the start call, and the listener hears BLUETOOTH_SCANING even
        // when no scan is started.
        if (isHadFinded) { // 已经找到设备
            return;
        }

        Log.e("Blutooth Scan", "++++++++++++++++++++开始扫描");

        mOnEcgHelperListener.onStateResponed(ExchangeInterface.BLUETOOTH_SCANING, null);
        if (mUseBleBluetooth) { // 优先使用BLE

            if (mBleAdapter != null && !isBleHadScanned) {
                isBleHadScanned = true;
                Log.e("onDiscoveryFinished", "++++++++++++++++++++4.0 开始扫描");
                mBleAdapter.startLeScan();
            }
        } else { // 否则扫描SPP
            if (mBleAdapter != null && !isSPPHadScanned) {
                isSPPHadScanned = true;
                Log.e("onDiscoveryFinished", "++++++++++++++++++++2.0开始扫描");
                mBleAdapter.startDisoveryClassic();
            }
        }
    }

    /**
     * XOR of all values, the same checksum getStepDatas appends; the first seven broadcast bytes
     * give 0xb2, and an empty list gives 0.
     */
    public int getXor(final ArrayList<Integer> data) {
        int len = data.size();
        int check = 0x00;
        for (int i = 0; i < len; i++) {
            check ^= data.get(i);
        }

        return check;
    }

    /**
     * An interrupt, as sent by devThreadStop, only cuts the sleep short and is printed; the caller
     * then rechecks isDeviceFindedThread.
     */
    private void threadDelayMs(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the search-reply flag, the pending-connection flag and isHadFinded for the new link,
     * then sets the loop flag; other response flags keep their values. A thread is created only
     * when none is held, so a second call while one runs just resets these flags.
     */
    public void devThreadStart() {
        isBroadcastResponed = false;
        isConnecting = false;
        isHadFinded = false;
        Log.e("DeviceHandleThread", "启动线程");
        isDeviceFindedThread = true;

        if (mDeviceThread == null) {
            mDeviceThread = new DeviceHandleThread();
            mDeviceThread.start();
        }
    }

    /**
     * Clears the loop flag and interrupts the sleep so the thread leaves its loop after the
     * current pass. The reference is dropped at once, so a following devThreadStart can create a
     * new thread before the old one has ended; the ready step calls this from the thread itself
     * for blood pressure, which ends the loop after that pass.
     */
    public void devThreadStop() {
        if (mDeviceThread != null) {
            isDeviceFindedThread = false;
            mDeviceThread.interrupt();
            mDeviceThread = null;
        }
    }

    /**
     * 设备握手线程，按当前步骤循环发送指令
     */
    class DeviceHandleThread extends Thread {
        /**
         * Loops while isDeviceFindedThread holds. Each pass pauses about 1000 ms for the current
         * step and then resends that step's command only if its reply flag is still false and, for
         * most steps, mStep has not moved on during the pause, so a command for an old step does
         * not go out after PocketAnalyze advanced.
         */
        @Override
        public void run() {

            while (isDeviceFindedThread) {
                switch (mStep) {

                    case STEP_BOCAST_SEARCH:
                        // Passing the search step clears the ready reply flag, so the ready
                        // command is sent again later.
                        isRecFEResponed = false;
                        mOnEcgHelperListener.onStateResponed(ExchangeInterface.DEVICE_SEARCHING, null);
                        if (isDeviceFindedThread) {
                            threadDelayMs(1000);
                            if ((mStep == STEP_BOCAST_SEARCH)
                                    && isDeviceFindedThread
                                    && !isBroadcastResponed) {
                                bleSendBtdata(getStepDatas(mStep));
                                Log.e("devThread", "发送广播命令");
                            }
                        }
                        break;

                    case STEP_WORKING_MODE_GET:
                        mOnEcgHelperListener.onStateResponed(ExchangeInterface.DEVICE_GET_WORKMODE, null);
                        if (isDeviceFindedThread) {
                            threadDelayMs(1000);
                            if (!isGetWorkingModeResponed
                                    && (mStep == STEP_WORKING_MODE_GET)
                                    && isDeviceFindedThread) {
                                Log.e("devThread", "发送工作模式查询命令");
                                bleSendBtdata(getStepDatas(mStep));
                            }
                        }
                        break;

                    case STEP_DATA_FIND:
                        Log.e("devThread", "发送数据查询命令");
                        if (isDeviceFindedThread) {
                            mOnEcgHelperListener.onStateResponed(ExchangeInterface.DATA_GET, null);
                            threadDelayMs(1000);
                            // Unlike the other steps, the step is not rechecked after the pause
                            // here.
                            if (!isDataFindResponed
                                    && isDeviceFindedThread) {
                                bleSendBtdata(getStepDatas(mStep));
                            }
                        }
                        break;
                    case STEP_SEND_USERINO:
                        if (isDeviceFindedThread) {
                            threadDelayMs(1000);
                            // Only logs; no user info command is built, and this step is left only
                            // by the 0xfe reply handled in PocketAnalyze.
                            if (!isSendedUserinfo) {
                                Log.e("devThread", "向体脂秤发送用户信息");
                            }
                        }
                        break;
                    case STEP_GET_READY:
                        Log.e("devThread", "发送FE命令");
                        if (isDeviceFindedThread) {
                            if (mStep == STEP_GET_READY) {
                                threadDelayMs(1000);
                                if (mStep == STEP_GET_READY) {
                                    if (!isDeviceFindedThread) {
                                        break;
                                    }
                                    // Resent each pass until a data packet sets isRecFEResponed.
                                    // Blood pressure gets the command once: the flag is set and
                                    // the thread stopped right after sending, leaving the rest to
                                    // the device's data packet.
                                    if (!isRecFEResponed) {
                                        bleSendBtdata(getStepDatas(mStep));
                                        if (mDevType == DEV_TYPE_NIBP) {
                                            isRecFEResponed = true;
                                            devThreadStop();
                                        }
                                    }
                                }
                            }

                            // Reported on each pass through this step, even when nothing was sent,
                            // except a pass cut short by a stop during the pause.
                            mOnEcgHelperListener.onStateResponed(ExchangeInterface.DATA_GET_READY, null);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Running count of received bytes, increased by len on each onDataReceived.
     */
    int size = 0;

    /**
     * 接收字节并拼包，校验通过后解析
     * @param data 传过来的数据
     */
    public void AddRecDatas(int data) {

        // Masks the value to 0..255 so signed bytes from the buffer compare correctly, e.g. byte
        // -1 becomes 0xff.
        data &= 0xff;

        // Byte 0 must have high nibble 4 or 5; any other byte while waiting for a header is
        // dropped and reassembly stays at index 0, so the stream picks up again at the next header
        // byte.
        if (recNo == 0) { // 包头

            // 判断包头是否有效
            if ((data & 0xf0 ) != 0x40 && (data & 0xf0) != 0x50) {
                RecVariableInit();
            } else {
                recPacket[recNo++] = data;
            }
        } else if( recNo == 4) {
            // Byte 4 is the length byte and the total packet is that value plus 6, e.g. 0x02 gives
            // 8 bytes. Before this dataLength is 0, so the end test below cannot match bytes 1 to
            // 3.
            recPacket[recNo++] = data;
            dataLength  = data + 6; // 这里获取整个指令长度
        } else if (dataLength -1 == recNo) {
            recPacket[recNo++] = data;
            if(check == data ) {
                PocketAnalyze( recPacket, dataLength);
            }
            RecVariableInit();
            return;
        } else {
            recPacket[recNo++] = data;
        }

        // Adds each byte except the check byte to the running XOR.
        check ^= data;
    }
}
