/*
 * Drives a screen that finds a Bluetooth LE blood glucose meter, downloads its stored readings and
 * uploads them as JSON. Tapping the button runs openBluetooth, which shows a progress dialog,
 * starts a 10 second scan and connects to a device whose name starts with Glu or Yasee;
 * BluetoothLeClass then reports service discovery and characteristic data through the two
 * listeners held here. displayGattServices enables notifications and sends the opening command,
 * the write callback reads the record count into glnum and requests each record, and
 * onCharacteristicGlu decodes each reply into gluListBeen until glnum entries are collected, after
 * which comitGluData posts them. The flags is_scaning and mScanning, the offset from
 * onCharacteristicYear and the Handler that moves UI work onto the main thread tie these callbacks
 * together.
 */
package com.belvaren.tts.intelligent_equipment.glycemic;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.utils.InjectUtil;
import com.belvaren.tts.Shopping_mall.utils.InjectView;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.ui.BaseActivity;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 智能血糖仪
 */
public class IntelligentGluActivity extends BaseActivity implements View.OnClickListener {

    /**
     * initData reads and changes these injected views, so onCreate runs
     * InjectUtil.InjectView(this) before initData.
     */
    @InjectView(R.id.region_left)
    private RelativeLayout region_left;
    @InjectView(R.id.glu_synchronization)
    private TextView glu_synchronization;
    @InjectView(R.id.glu_textbu)
    private TextView glu_textbu;
    @InjectView(R.id.glu_img_v)
    private RelativeLayout glu_img_v;
    /**
     * Shared by openBle (enable-Bluetooth prompt) and toBle (connection progress), so whichever
     * runs last replaces the dialog's content view.
     */
    private Dialog dialog;
    /**
     * A separate dialog for the retry prompt from isShowCanle, so the scan timeout can dismiss the
     * progress dialog and still show this one.
     */
    private Dialog dialog_is_scaning;
    @InjectView(R.id.glu_synchronization_img)
    ImageView glu_synchronization_img;
    @InjectView(R.id.center_text)
    private TextView center_text;

    /**
     * Set in initData only when an adapter exists; the same animation spins the loading icon in
     * toBle and the sync icon once connected.
     */
    private Animation operatingAnim;
    private Handler mHandler;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True only between startLeScan and the first stopLeScan, so onLeScan stops a running scan
     * once even if several results arrive.
     */
    private boolean mScanning;
    /**
     * Milliseconds before the delayed task in scanLeDevice stops the scan and, if nothing was
     * connected, offers a retry.
     */
    private static final long SCAN_PERIOD = 10000;
    private static final String TAG = "bluetooth";
    /**
     * Recreated by each openBluetooth call; onPause, onStop and the sync callbacks disconnect and
     * close whichever instance is current.
     */
    private BluetoothLeClass mBLE;

    /**
     * Year base read by onCharacteristicYear and added to the 4-bit year of every record; it stays
     * 0 until that callback runs.
     */
    private int offset;

    /**
     * Set in the delayed task of displayGattServices; the write callback skips all command writes
     * while it is still null.
     */
    private BluetoothGattCharacteristic write_characteristic = null;
    /**
     * Enabled for notifications in displayGattServices.
     */
    private BluetoothGattCharacteristic noifit_characteristic = null;
    /**
     * Set by openBluetooth before each scan and cleared when onLeScan starts a connection; the
     * scan timeout reads it to tell a found device from a failed search.
     */
    private boolean is_scaning = true;
    //通知特征
    private static final String UUID_KEY2_DATA = "00002a6d-0000-1000-8000-00805f9b34fb";

    //写入特征
    private static final String UUID_KEY_DATA = "00002a6c-0000-1000-8000-00805f9b34fb";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_glu);
        InjectUtil.InjectView(this);
        // initData may show the enable-Bluetooth prompt; the Handler is created just after, in
        // intHandle, before any scan can post to it.
        initData();
        initEvent();
        intHandle();
    }

    private void intHandle() {
        // A no-argument Handler binds to the looper of the thread creating it, here the main
        // thread, so tasks posted from the GATT callbacks below run on the UI thread; it is also
        // passed to BluetoothLeClass.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 2 switches the progress dialog to its connected state and starts the
                    // sync animation; message 3 is only logged.
                    case 2://隐藏链接提示框
                        toBle(false);
                        break;
                    case 3://连接失败
                        Log.e("设备连接失败", "ok");
                        break;
                }
            }
        };
    }

    private void initData() {

        // Same style, but two objects, so the progress dialog and the retry prompt can be shown
        // and dismissed independently.
        dialog = new Dialog(this, R.style.loading_dialog);
        dialog_is_scaning = new Dialog(this, R.style.loading_dialog);
        //获取blueetoothAdapter
        //检查设备是不是支持ble设备
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "蓝牙不支持", Toast.LENGTH_SHORT).show();
        }

        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // With no adapter the button setup below is skipped and the animation is never loaded.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "蓝牙不支持", Toast.LENGTH_SHORT).show();
        } else {
            //蓝牙是否开启
            if (!mBluetoothAdapter.isEnabled()) {
                // Passing false makes openBle only show the prompt; its return value is not needed
                // here.
                openBle(false);
            }
            glu_textbu.setEnabled(true);
            glu_textbu.setBackgroundColor(Color.parseColor("#21d17c"));
            glu_img_v.setVisibility(View.VISIBLE);
            // Linear interpolation plays the animation at a constant rate.
            operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            center_text.setText("智能血糖仪(GLM-79)");
        }
    }

    /**
     * Shows the allow/cancel prompt and returns is_dis unchanged: openBluetooth passes true so it
     * stops and waits for another tap once Bluetooth is on, while initData passes false and
     * ignores the result.
     */
    private boolean openBle(boolean is_dis) {
        View add_cart_view = LayoutInflater.from(this).inflate(R.layout.add_shopping_cart_dialog, null);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(add_cart_view);
        TextView add_cart_no = (TextView) add_cart_view.findViewById(R.id.add_cart_no);
        TextView add_cart_yes = (TextView) add_cart_view.findViewById(R.id.add_cart_yes);
        TextView shopping_content = (TextView) add_cart_view.findViewById(R.id.shopping_content);
        shopping_content.setText("应用程序正在尝试开启蓝牙，是否允许？");

        add_cart_no.setTextColor(Color.parseColor("#21d17c"));
        add_cart_yes.setTextColor(Color.parseColor("#21d17c"));
        //确定
        add_cart_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // enable() starts turning the radio on without waiting, so no scan is started from
                // here.
                mBluetoothAdapter.enable();
                dialog.dismiss();

            }
        });
        //取消
        add_cart_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        boolean is_re = false;
        if (is_dis) {
            is_re = true;
        }
        return is_re;
    }

    private void initEvent() {
        region_left.setOnClickListener(this);
        glu_textbu.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_left://返回
                finish();
                break;
            case R.id.glu_textbu://打开蓝牙

                // Each tap while the button is enabled starts a fresh scan and connection.
                openBluetooth();


                break;
        }
    }

    /**
     * Start of a sync run, also used by the retry prompt: asks to enable Bluetooth if it is off,
     * otherwise shows the progress dialog, empties gluListBeen and builds a new BluetoothLeClass
     * wired to both listeners before scanning.
     */
    private void openBluetooth() {
        Log.e(TAG, "sss");
        if (!mBluetoothAdapter.isEnabled()) {
            if (openBle(true)) {
                return;
            }
        }
        toBle(true);
        Log.e(TAG, "---");
        // Emptying the list matters because onCharacteristicGlu uploads only when the list size
        // equals glnum exactly; leftover entries would push the count past it.
        gluListBeen.clear();
        mBLE = new BluetoothLeClass(this, mHandler);


        if (!mBLE.initialize()) {
            Log.e(TAG, "无法初始化蓝牙");
            Toast.makeText(this, "无法初始化蓝牙", Toast.LENGTH_SHORT).show();
        } else {
            mBLE.setOnDataAvailableListener(mOnDataAvailable);
            mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
            // Set before scanning so the 10 second timeout treats the run as unfinished until
            // onLeScan connects.
            is_scaning = true;
            scanLeDevice(true);
        }


    }

    /**
     * true shows the spinning progress dialog; false, sent through handler message 2, marks
     * success, greys and disables the button, hides glu_img_v, closes the dialog and starts the
     * sync animation. A new ble_go view is inflated on every call, so the content is rebuilt
     * rather than updated.
     */
    private void toBle(boolean is_ok) {
        View toBle = LayoutInflater.from(this).inflate(R.layout.ble_go, null);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(toBle);
        ImageView glu_load = (ImageView) toBle.findViewById(R.id.glu_load);
        ImageView glu_ok = (ImageView) toBle.findViewById(R.id.glu_ok);
        TextView ble_go_text = (TextView) toBle.findViewById(R.id.ble_go_text);
        if (is_ok) {
            //启动临时loading动画
            dialog.show();

            if (operatingAnim != null) {
                glu_load.startAnimation(operatingAnim);
            }
        } else {
            //连接成功
            ble_go_text.setText("连接成功");
            glu_load.clearAnimation();
            glu_load.setVisibility(View.GONE);
            glu_ok.setImageResource(R.mipmap.intelligent_glu_ok);
            // Blocks the calling thread for 500 ms so the success image is seen before the dialog
            // is dismissed.
            SystemClock.sleep(500);
            glu_textbu.setBackgroundColor(Color.parseColor("#cac9c9"));
            glu_textbu.setEnabled(false);
            glu_img_v.setVisibility(View.GONE);
            dialog.dismiss();
            //开始同步临时动画
            glu_synchronization_img.startAnimation(operatingAnim);
        }
    }

    /**
     * enable true starts a scan and schedules one stop after SCAN_PERIOD; false stops at once, as
     * onPause does. The delayed task is not cancelled, so it still runs after a device was found,
     * where is_scaning is false and it only stops the scan.
     */
    private void scanLeDevice(boolean enable) {

        if (enable) {
            mHandler.postDelayed(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                @Override
                public void run() {
                    mScanning = false;
                    // Still true means onLeScan matched no device within 10 seconds, so the
                    // session is torn down and a retry offered.
                    if (is_scaning) {
                        dialog.dismiss();
                        Log.e("搜索超时", "------");
                        mBLE.disconnect();
                        mBLE.close();
                        //未连接
                        if (!isFinishing()) {
                            isShowCanle();
                        }
                    }
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    invalidateOptionsMenu();
                }
            }, SCAN_PERIOD);
            //开始扫描
            mScanning = true;
            // mScanning is set before startLeScan so a result delivered right away is seen as part
            // of an active scan.
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        invalidateOptionsMenu();
    }

    /**
     * 提示
     */
    private void isShowCanle() {
        // Retry prompt after a failed search: the reconnect button starts a full new run through
        // openBluetooth, the cancel button only closes the prompt.
        View add_cart_view = LayoutInflater.from(this).inflate(R.layout.add_shopping_cart_dialog, null);
        dialog_is_scaning.show();
        WindowManager.LayoutParams params = dialog_is_scaning.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog_is_scaning.getWindow().setAttributes(params);
        dialog_is_scaning.getWindow().setContentView(add_cart_view);
        TextView add_cart_no = (TextView) add_cart_view.findViewById(R.id.add_cart_no);
        TextView add_cart_yes = (TextView) add_cart_view.findViewById(R.id.add_cart_yes);
        TextView shopping_content = (TextView) add_cart_view.findViewById(R.id.shopping_content);
        shopping_content.setText("无法连接到设备！");
        add_cart_no.setTextColor(Color.parseColor("#21d17c"));
        add_cart_yes.setTextColor(Color.parseColor("#21d17c"));
        add_cart_yes.setText("重新连接");
        add_cart_no.setText("取消");
        //确定
        add_cart_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBluetooth();
                dialog_is_scaning.dismiss();

            }
        });
        //取消
        add_cart_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_is_scaning.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the scan keeps onLeScan from connecting while the screen is hidden; the pending
        // timeout task still runs later.
        scanLeDevice(false);
        if (mBLE != null) {
            mBLE.disconnect();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBLE != null) {
            // close is left to onStop, after onPause has already disconnected.
            mBLE.close();
        }
    }

    /**
     * Names must be longer than five characters so both substring calls stay in range, then only
     * Glu or Yasee prefixes connect; for example GluMeter connects while Glu12, with length 5, is
     * skipped. Connecting clears is_scaning so the timeout treats the run as done.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            Log.e("搜索到的蓝牙", String.valueOf(device.getName()));
            if (!TextUtils.isEmpty(device.getName())) {
                if (device.getName().length() > 5) {
                    //只连接名称以Glu或Yasee开头的设备
                    if ((device.getName().substring(0, 3).equals("Glu") || device.getName().substring(0, 5).equals("Yasee")) && device != null) {
                        // mScanning makes stopLeScan run once per scan even if more matching
                        // results arrive.
                        if (mScanning) {
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            mScanning = false;
                        }
                        mBLE.connect(device.getAddress());
                        is_scaning = false;
                        Log.e("蓝牙连接了", device.getAddress());
                    }
                }
            }
        }
    };

    /**
     * Called after service discovery; hands the service list to displayGattServices, which starts
     * the command exchange.
     */
    private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        public void onServiceDiscover(BluetoothGatt gatt) {
            Log.w(TAG, "onServiceDiscover");
            displayGattServices(mBLE.getSupportedGattServices());
            Log.e("bluetooth", "found");

        }
    };
    /**
     * Record count from the device's reply; onCharacteristicGlu uploads when the list reaches it
     * and the success message shows it.
     */
    private int glnum = 0;

    /**
     * Decoded readings of the current run, filled by onCharacteristicGlu and emptied by
     * openBluetooth.
     */
    private List<GluListBean> gluListBeen = new ArrayList<>();

    /**
     * Device replies arrive through these methods; UI changes inside them are posted through
     * mHandler.
     */
    private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.w(TAG, "onServiceDiscover");
            // Read results are only logged.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, "onCharRead " + gatt.getDevice().getName()
                        + " read "
                        + characteristic.getUuid().toString()
                        + " -> "
                        + Utils.bytesToHexString((characteristic.getValue())));
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        //组
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Treats the value as the count reply: byte 3 (hex characters 6 to 8) is the number of
            // stored records, 0 to 255.
            Log.e(TAG, "查询储存学糖数据条目  -> 结果是：" + Utils.bytesToHexString((characteristic.getValue())));
            if (write_characteristic != null) {
                // Checksum of the command's payload bytes: 0xA5 + 0x00 + 0x2A = 207, hex cf,
                // appended as the last byte.
                int time_int = Integer.parseInt("A5", 16) + Integer.parseInt("00", 16) + Integer.parseInt("2a", 16);
                String time_16 = Integer.toHexString(time_int);
                write_characteristic.setValue(Conversion.HexString2Bytes("0208aa5505a5002a00" + time_16));
                // Pause before writing; the per-record loop below uses the same 500 ms gap, so N
                // records block this thread about N half-seconds.
                SystemClock.sleep(500);
                mBLE.writeCharacteristic(write_characteristic);
            }
            //多少组数据
            glnum = Integer.parseInt(Utils.bytesToHexString((characteristic.getValue())).substring(6, 8), 16);
            Log.e("多少组", glnum + "");
            // With no records the button is restored and the connection dropped, and no record
            // requests are sent.
            if (glnum == 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        glu_img_v.setVisibility(View.VISIBLE);
                        glu_synchronization_img.clearAnimation();
                        glu_textbu.setEnabled(true);
                        mBLE.disconnect();
                        mBLE.close();
                        ToastUtils.showToast("没有学糖数据");
                    }
                });
            } else {
                // Records are numbered 1 to glnum; one request is written per record, each
                // preceded by a progress update posted to the UI thread.
                for (int i = 1; i <= glnum; i++) {
                    final int finalI = i;
                    if (write_characteristic != null) {
                        // Built here but only set on the view by the posted task on the UI thread.
                        final Spanned text = Html.fromHtml("已同步(<font color=#21d17c><b>" + String.valueOf(finalI) + "</b></font>条)");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                glu_synchronization.setText(text);
                            }
                        });

                        // Every branch computes the same checksum 0xAF + 0x00 + i: below 10, "0" +
                        // i read as hex equals i, and from 10 up the hex string of i parses back
                        // to i. Example i = 12: 175 + 12 = 187, hex bb.
                        int chk_int = 0;
                        if (finalI >= 10) {
                            String num_chk = Integer.toHexString(finalI);
                            if (num_chk.length() >= 2) {
                                chk_int = Integer.parseInt("AF", 16) + Integer.parseInt("00", 16) + Integer.parseInt("" + num_chk, 16);
                            } else {
                                chk_int = Integer.parseInt("AF", 16) + Integer.parseInt("00", 16) + Integer.parseInt("0" + num_chk, 16);
                            }
                        } else {
                            chk_int = Integer.parseInt("AF", 16) + Integer.parseInt("00", 16) + Integer.parseInt("0" + finalI, 16);
                        }
                        // The checksum is sent as four hex digits: two-digit values get 00 in
                        // front, three-digit ones 0. Example i = 3 gives b2 and the command ends
                        // 0003 00b2; i = 81 gives 256, hex 100, ending 0051 0100.
                        String chk_16 = Integer.toHexString(chk_int);
                        //判断num是不是大于10
                        if (finalI >= 10) {
                            if (chk_16.length() > 2) {
                                // %02x keeps the index at two hex digits; glnum comes from one
                                // byte, so it never needs three.
                                write_characteristic.setValue(Conversion.HexString2Bytes("0208AA5505AF00" + String.format("%02x", finalI) + "0" + chk_16));
                            } else {
                                write_characteristic.setValue(Conversion.HexString2Bytes("0208AA5505AF00" + String.format("%02x", finalI) + "00" + chk_16));
                            }


                        } else {
                            if (chk_16.length() > 2) {
                                // Below 10 the index is one decimal digit, which equals its hex
                                // digit, written after a literal 0.
                                write_characteristic.setValue(Conversion.HexString2Bytes("0208AA5505AF000" + finalI + "0" + chk_16));
                            } else {
                                write_characteristic.setValue(Conversion.HexString2Bytes("0208AA5505AF000" + finalI + "00" + chk_16));
                            }
                        }
                        SystemClock.sleep(500);
                        mBLE.writeCharacteristic(write_characteristic);
                    }
                }
            }
        }


        //返回的学糖记录数据
        @Override
        public void onCharacteristicGlu(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Decodes one record from bytes 3 to 7 of the reply (hex characters 6 to 16), each
            // turned into an 8-digit binary string below.
            Log.e(TAG, "查询学糖数据返回的  -> 结果是：" + Utils.bytesToHexString((characteristic.getValue())));
            Log.e(TAG, "截取的字符  -> 结果是：" + Utils.bytesToHexString((characteristic.getValue())).substring(6, 8) + ">>>>" + Utils.bytesToHexString((characteristic.getValue())).substring(8, 10));
            String data1 = Integer.toBinaryString(Integer.parseInt(Utils.bytesToHexString((characteristic.getValue())).substring(6, 8), 16));
            String data2 = Integer.toBinaryString(Integer.parseInt(Utils.bytesToHexString((characteristic.getValue())).substring(8, 10), 16));
            String data3 = Integer.toBinaryString(Integer.parseInt(Utils.bytesToHexString((characteristic.getValue())).substring(10, 12), 16));
            String data4 = Integer.toBinaryString(Integer.parseInt(Utils.bytesToHexString((characteristic.getValue())).substring(12, 14), 16));
            String data5 = Integer.toBinaryString(Integer.parseInt(Utils.bytesToHexString((characteristic.getValue())).substring(14, 16), 16));
            //把每个字节补齐成8位二进制数
            StringBuffer sb_1 = new StringBuffer(8);
            sb_1.append(data1);
            while (sb_1.length() < 8) {
                sb_1.insert(0, "0");
            }
            StringBuffer sb_2 = new StringBuffer(8);
            sb_2.append(data2);
            while (sb_2.length() < 8) {
                sb_2.insert(0, "0");
            }
            StringBuffer sb_3 = new StringBuffer(8);
            sb_3.append(data3);
            while (sb_3.length() < 8) {
                sb_3.insert(0, "0");
            }
            StringBuffer sb_4 = new StringBuffer(8);
            sb_4.append(data4);
            while (sb_4.length() < 8) {
                sb_4.insert(0, "0");
            }
            StringBuffer sb_5 = new StringBuffer(8);
            sb_5.append(data5);
            while (sb_5.length() < 8) {
                sb_5.insert(0, "0");
            }


            //计算分钟
            int minonte = Integer.parseInt(sb_4.substring(2, sb_4.toString().length()), 2);
            //计算出月份
            int mouth = Integer.parseInt(sb_1.substring(0, 4), 2);
            //计算出日
            int day = Integer.parseInt(sb_3.toString().substring(0, 5), 2);
            //小时  第5位到最后 +  前两位

            String glu_hours = sb_3.toString().substring(5, sb_3.toString().length()) + sb_4.toString().substring(0, 2);
            // Hours take five bits: the low three of sb_3 followed by the top two of sb_4.
            // Example: sb_3 = 01111010 gives day 01111 = 15 and hour bits 010; sb_4 = 10011110
            // adds 10, so hours = 01010 = 10, and its low six bits 011110 give minute 30.
            int hours = Integer.parseInt(glu_hours, 2);
            //年
            String glu_year = sb_5.toString().substring(4, sb_5.toString().length());
            // Only the low four bits of sb_5 hold the year; offset from onCharacteristicYear
            // supplies the rest.
            int year = Integer.parseInt(glu_year, 2) + offset;

            Log.e(offset + "学糖日期", year + "------" + mouth + "------" + day + "-------" + hours + "-------" + minonte);

            // sb_1 and sb_2 form 16 bits: the top four are the month and bits 7 to 15 a 9-bit
            // glucose value.
            String glu_data = sb_1.toString() + sb_2.toString();
            Log.e(TAG, "转换二进制  -> 结果是：" + glu_data);
            // Example: sb_1 = 01000001 (month 4) and sb_2 = 01101000 leave 101101000 = 360, and
            // 360 / 18 = 20.0.
            int result = Integer.parseInt(glu_data.substring(7, glu_data.length()), 2);
            double glu_num = Float.parseFloat(String.valueOf(result)) / 18;
            Log.e(TAG, "血糖值是  -> 结果是：" + glu_num);
            GluListBean bean = new GluListBean();
            // Kept to one decimal with half-up rounding before being stored as text.
            bean.setGlu(round(glu_num, 1) + "");
            // Years below 16 are raised to 16 before the 20 prefix is added.
            if (year < 16) {
                year = 16;
            }
            // Fields are not zero-padded, so month 4 and day 15 appear as -4-15.
            bean.setTime("20" + year + "-" + mouth + "-" + day + " " + hours + ":" + minonte);
            gluListBeen.add(bean);
            // The upload runs once, when the count reaches glnum exactly; further replies beyond
            // glnum do not trigger another.
            if (gluListBeen.size() == glnum) {
                Gson gson = new Gson();
                String json = gson.toJson(gluListBeen);
                Log.e("生成的json", json);
                comitGluData(json);

            }
        }

        @Override
        public void onCharacteristicYear(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.e("时间", Utils.bytesToHexString((characteristic.getValue())));
            // Byte 5 (hex characters 10 to 12) becomes offset; records decoded before this arrives
            // use 0.
            offset = Integer.parseInt(Utils.bytesToHexString((characteristic.getValue())).substring(10, 12), 16);
        }


    };

    //提交血糖数据
    private void comitGluData(String glu_data) {
        // Offline only shows a toast: the BLE connection and the disabled button are left as they
        // are.
        if (NetWorkUtils.isConnected(this)) {

            Api.syncGluData(glu_data, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    // Failure restores the green enabled button, stops the animation and ends the
                    // BLE session so the user can retry.
                    ToastUtils.showToast(error_msg);
                    glu_textbu.setBackgroundColor(Color.parseColor("#21d17c"));
                    glu_synchronization_img.clearAnimation();
                    glu_textbu.setEnabled(true);
                    mBLE.disconnect();
                    mBLE.close();
                }

                @Override
                public void onSuccess(int statusCode, ApiResponse response) {
                    // Code 0 shows the glnum total and the finish icon and ends the session; any
                    // other code only shows the server message.
                    if (response.getCode() == 0) {
                        Spanned text = Html.fromHtml("同步完成(共<font color=#21d17c><b>" + String.valueOf(glnum) + "</b></font>条)");
                        glu_synchronization.setText(text);
                        glu_synchronization_img.setImageResource(R.mipmap.intelligent_glu_finish);
                        glu_textbu.setBackgroundColor(Color.parseColor("#21d17c"));
                        glu_synchronization_img.clearAnimation();
                        glu_textbu.setEnabled(true);
                        //断开连接
                        mBLE.disconnect();
                        mBLE.close();
                    } else {
                        ToastUtils.showToast(response.getMessage());
                    }



                }
            }, this);
        } else {
            ToastUtils.showToast("网络异常");
        }
    }

    /**
     * 进行四舍五入操作
     */
    public double round(Double v, int scale) {
        // A negative scale is rejected before any work.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b = null;
        // null is treated as 0.
        if (v == null) {
            b = new BigDecimal("0.0");
        } else {
            // Double.toString gives decimal text, so 6.65 becomes exactly 6.65 rather than its
            // binary expansion; dividing by one at the given scale with HALF_UP then yields 6.7
            // for scale 1.
            b = new BigDecimal(Double.toString(v));
        }
        BigDecimal one = new BigDecimal("1");
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 发现服务并获得服务信息
     *
     * @param gattServices
     */
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        // Looks for the service with the given UUID, enables notifications on its notify
        // characteristic, then after 500 ms sends the opening command on its write characteristic;
        // only the first matching service is used.
        Log.w(TAG, "displayGattServices");
        // A null list ends the exchange here with nothing sent.
        if (gattServices == null) return;
        //遍历获得特定的service
        for (final BluetoothGattService gattService : gattServices) {
            if (gattService.getUuid().toString().equals("00001808-0000-1000-8000-00805f9b34fb")) {
                //获取通知特征
                noifit_characteristic = gattService.getCharacteristic(UUID.fromString(UUID_KEY2_DATA));
                //允许特征获得通知
                mBLE.setCharacteristicNotification(noifit_characteristic, true);
                // The delay sends the first command after the notification request rather than
                // together with it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("enableNoti 通知", "");
                        //写入特征发送命令
                        write_characteristic = gattService.getCharacteristic(UUID.fromString(UUID_KEY_DATA));
                        // This write starts the exchange whose replies are handled by
                        // mOnDataAvailable.
                        write_characteristic.setValue(Conversion.HexString2Bytes("0206aa5503ae00ae"));
                        mBLE.writeCharacteristic(write_characteristic);
                    }
                }, 500);
                break;
            }
        }

    }


}
