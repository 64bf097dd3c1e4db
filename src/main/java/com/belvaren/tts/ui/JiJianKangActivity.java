/*
 * Records one meal. The user picks the meal slot and a status of 达标, 未达标 or 超标, and adds text or
 * foods from a food list and up to nine photos; save() then sends it all in a local broadcast.
 * When LoginManager has no food flag, Init shows a blocking dialog that asks for body weight and
 * one of three daily calorie splits. That dialog saves the split, sends weight and split to the
 * server and updates the local profile. standard_tv shows the meal's calorie target, weight × 30
 * kcal times the meal's share of the split; it is recomputed in Init, after that dialog and after
 * each meal pick. Photos go through the process-wide ImagePicker singleton and come back in
 * onActivityResult, together with the food list result.
 */
package com.belvaren.tts.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.adapter.ArrayWheelAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.photo.GlideImageLoader;
import com.belvaren.tts.photo.ImagePickerAdapter;
import com.belvaren.tts.photo.SelectDialog;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.utils.ActivityUtils;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.OnWheelScrollListener;
import com.belvaren.tts.widget.WheelView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens for both the photo grid tiles (onItemClick, by position) and the plain views (onClick,
 * by view id).
 */
public class JiJianKangActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener, View.OnClickListener {

    private ImageView im_jijiankang_fanhui;
    private CheckBox jijiankang_check;
    private ImageView myzixun_im_im;
    private TextView tv_next;
    private TextView diet_standard;
    private EditText jijiankang_shuru;
    private RelativeLayout standard;
    private TextView tv_timers;
    /**
     * Delivers the finished meal record in save(); a LocalBroadcastManager broadcast only reaches
     * receivers registered in this app's process.
     */
    LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Bottom dialog reused by both the meal picker and the status picker; each picker swaps in a
     * freshly inflated content view.
     */
    private Dialog timer;
    /**
     * Wheel of whichever picker was opened last; each picker's listeners index their own label
     * array with its position.
     */
    private WheelView timer_s;
    //保密
    private String baomi;
    //饮食达标类型
    private String standard_type = "达标";
    private TextView standard_tv;
    //时间段
    private String timer_type = "午餐";
    /**
     * Status code 1, 2 or 3, derived from standard_type in save().
     */
    private String standard_num;
    /**
     * Profile row of the logged-in user; its weight string feeds every target calculation in Init
     * and showTimerDialog and must parse as a float.
     */
    private PersonInfo po;
    /**
     * Weight text confirmed in the food dialog; used for the target shown at once and sent to the
     * server.
     */
    private String my_kg;

    private TextView diet_standards;
    private RelativeLayout standards;
    /**
     * Launch extra; when it is absent or empty, save() opens the note screen, otherwise it returns
     * result 1 to the caller.
     */
    private String jijiankang;
    /**
     * The three split options in the food dialog; isSelected keeps exactly one selected, and the
     * confirm button reads them in order 1, 2, 3.
     */
    private ImageView select_zaocan1;
    private ImageView select_zaocan2;
    private ImageView select_zaocan3;
    private Animation dialog_show;
    /**
     * Blocking weight and split dialog, shown from Init only when no split has been saved.
     */
    private Dialog dialog;
    /**
     * 使用相机拍照
     */
    private static final int TAKE_PICTURE = 1;

    //添加图片CODE
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request code for the picker grid; its result is appended to the selection.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Request code for the preview screen; its result replaces the selection.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;

    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private int maxImgCount = 9;               //允许选择图片最大数
    /**
     * Diet split chosen in the food dialog: 0, 1 or 2. On a launch where the dialog is skipped,
     * Init loads the saved split, so showTimerDialog uses the same split as the shown target.
     */
    private int is_food_type = 0;
    /**
     * Reused for every analytics event; only the type key is ever put, with the same value, so it
     * holds one entry.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Total kcal text from the food list; it stays empty until a list is returned and is then sent
     * with the record.
     */
    private String hot = "";
    /**
     * Last image list read from a picker or preview result.
     */
    ArrayList<ImageItem> images = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jijiankang);
        initImagePicker();
        Init();
    }
    /**
     * 图片选择
     */
    private void initImagePicker() {
        // ImagePicker is a singleton, so these settings hold for every later use until changed;
        // onItemClick later narrows the limit to the free slots.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(600);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }



    @Override
    protected void onDestroy() {


        super.onDestroy();
    }

    public void Init() {
        // An absent extra gives null, which TextUtils.isEmpty in save() treats the same as empty.
        jijiankang = getIntent().getStringExtra("jijiankang");
        dialog = new Dialog(this, R.style.loading_dialog);
        timer = new Dialog(this, R.style.loading_dialog);
        // Loaded here, and re-read only after a successful weight update in the food dialog.
        po = InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
        dialog_show = AnimationUtils.loadAnimation(this, R.anim.anim_dialog_show);
        im_jijiankang_fanhui = (ImageView) findViewById(R.id.im_jijiankang_fanhui);
        myzixun_im_im = (ImageView) findViewById(R.id.myzixun_im_im);
        myzixun_im_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.jumpTo(JiJianKangActivity.this, SocialFriendActivity.class, false);
            }
        });
        jijiankang_check = (CheckBox) findViewById(R.id.jijiankang_check);
        tv_next = (TextView) findViewById(R.id.tv_next);
        diet_standard = (TextView) findViewById(R.id.diet_standard);
        jijiankang_shuru = (EditText) findViewById(R.id.jijiankang_shuru);
        standard = (RelativeLayout) findViewById(R.id.standard);
        tv_timers = (TextView) findViewById(R.id.tv_timers);
        standard_tv = (TextView) findViewById(R.id.standard_tv);
        diet_standards = (TextView) findViewById(R.id.diet_standards);
        standards = (RelativeLayout) findViewById(R.id.standards);
        /**
         * 图片
         */
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.noScrollgridview_jijiankang);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // selImageList is handed to the adapter here and again through setImages; onActivityResult
        // changes this same list in place.
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        standards.setOnClickListener(this);
        tv_timers.setOnClickListener(this);
        // Sets the initial meal from the current hour through getTimer: for example 09 gives 早餐,
        // 14 gives 午餐 and 20 gives 晚餐. getTimer only returns 0 to 2, so one branch always sets the
        // label.
        if (getTimer(Integer.parseInt(DateUtils.format(System.currentTimeMillis(), "HH"))) == 0) {
            tv_timers.setText("早餐");
        } else if (getTimer(Integer.parseInt(DateUtils.format(System.currentTimeMillis(), "HH"))) == 1) {
            tv_timers.setText("午餐");
        } else if (getTimer(Integer.parseInt(DateUtils.format(System.currentTimeMillis(), "HH"))) == 2) {
            tv_timers.setText("晚餐");
        }
        // Without a saved split the dialog is shown; otherwise the saved split is loaded so that
        // later meal picks in showTimerDialog use it.
        if (!LoginManager.getInstance().is_food(this)) {
            showFoodDialog();
        } else {
            is_food_type = Integer.parseInt(LoginManager.getInstance().getFoodType(this));
            // The target is weight × 30 kcal times the meal's share. Split 0 gives 1/3 to each
            // meal, split 1 gives 1/5, 2/5 and 2/5, and split 2 gives 2/5, 2/5 and 1/5. For 60 kg,
            // 60 × 30 = 1800, so split 1 at breakfast shows 需要360.0千卡. The float product is
            // evaluated left to right, so the division is never integer division.
            if (LoginManager.getInstance().getFoodType(this).equals("0")) {
                if (tv_timers.getText().toString().equals("早餐")) {
                    standard_tv.setText("需要" + (Float.parseFloat(po.getWeight()) * 30 * 1 / 3) + "千卡");
                } else if (tv_timers.getText().toString().equals("午餐")) {
                    standard_tv.setText("需要" + (Float.parseFloat(po.getWeight()) * 30 * 1 / 3) + "千卡");
                } else if (tv_timers.getText().toString().equals("晚餐")) {
                    standard_tv.setText("需要" + (Float.parseFloat(po.getWeight()) * 30 * 1 / 3) + "千卡");
                }
            } else if (LoginManager.getInstance().getFoodType(this).equals("1")) {
                if (tv_timers.getText().toString().equals("早餐")) {
                    standard_tv.setText("需要" + (Float.parseFloat(po.getWeight()) * 30 * 1 / 5) + "千卡");
                } else if (tv_timers.getText().toString().equals("午餐")) {
                    standard_tv.setText("需要" + (Float.parseFloat(po.getWeight()) * 30 * 2 / 5) + "千卡");
                } else if (tv_timers.getText().toString().equals("晚餐")) {
                    standard_tv.setText("需要" + (Float.parseFloat(po.getWeight()) * 30 * 2 / 5) + "千卡");
                }
            } else if (LoginManager.getInstance().getFoodType(this).equals("2")) {
                if (tv_timers.getText().toString().equals("早餐")) {
                    standard_tv.setText("需要" + (Float.parseFloat(po.getWeight()) * 30 * 2 / 5) + "千卡");
                } else if (tv_timers.getText().toString().equals("午餐")) {
                    standard_tv.setText("需要" + (Float.parseFloat(po.getWeight()) * 30 * 2 / 5) + "千卡");
                } else if (tv_timers.getText().toString().equals("晚餐")) {
                    standard_tv.setText("需要" + (Float.parseFloat(po.getWeight()) * 30 * 1 / 5) + "千卡");
                }
            }
        }
        tv_next.setOnClickListener(this);
        standard.setOnClickListener(this);
        diet_standard.setOnClickListener(this);
        // The back arrow just closes the screen and broadcasts nothing.
        im_jijiankang_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Shows the weight and split dialog. Its confirm button computes the current meal's target
     * from the typed weight and saves the split locally; it then sends weight and split to the
     * server and writes the weight to the local profile.
     */
    private void showFoodDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.food_dialog, null);
        view.startAnimation(dialog_show);
        // The window is shown and sized to full width and centred before the inflated view is set
        // as its content.
        dialog.show();
        // Back and outside taps can't close it; only the edit_info callbacks dismiss it.
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(view);
        final EditText w_edit = (EditText) view.findViewById(R.id.w_edit);
        select_zaocan1 = (ImageView) view.findViewById(R.id.select_zaocan1);
        select_zaocan2 = (ImageView) view.findViewById(R.id.select_zaocan2);
        select_zaocan3 = (ImageView) view.findViewById(R.id.select_zaocan3);
        Button sure_food = (Button) view.findViewById(R.id.sure_food);

        // A stored weight of exactly 0.00 is shown as an empty field, not as zero.
        if (po.getWeight().equals("0.00")) {
            w_edit.setText("");
        } else {
            w_edit.setText("" + po.getWeight());
        }


        // Starts with the first split selected, so confirm always finds one of the three selected.
        isSelected(true,false,false);
        sure_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text and the exact text 0.00 are rejected here; any other text goes
                // on to Float.parseFloat.
                if (w_edit.getText().toString().trim().equals("0.00") || TextUtils.isEmpty(w_edit.getText().toString().trim())) {
                    ToastUtils.showToast("体重不能为空");
                } else {
                    my_kg = w_edit.getText().toString().trim();
                    // The meal slot comes from the current hour, the same rule Init used to set
                    // tv_timers.
                    int timer_s = getTimer(Integer.parseInt(DateUtils.format(System.currentTimeMillis(), "HH")));
                    if (select_zaocan1.isSelected()) {
                        is_food_type = 0;
                        // Saving the split lets Init load it on later launches instead of showing
                        // this dialog.
                        LoginManager.getInstance().setFoodType(JiJianKangActivity.this, "0");
                        if (timer_s == 0) {
                            standard_tv.setText("需要" + (Float.parseFloat(my_kg) * 30 * 1 / 3) + "千卡");
                        } else if (timer_s == 1) {
                            standard_tv.setText("需要" + (Float.parseFloat(my_kg) * 30 * 1 / 3) + "千卡");
                        } else if (timer_s == 2) {
                            standard_tv.setText("需要" + (Float.parseFloat(my_kg) * 30 * 1 / 3) + "千卡");
                        }
                    } else if (select_zaocan2.isSelected()) {
                        is_food_type = 1;
                        LoginManager.getInstance().setFoodType(JiJianKangActivity.this, "1");
                        if (timer_s == 0) {
                            standard_tv.setText("需要" + (Float.parseFloat(my_kg) * 30 * 1 / 5) + "千卡");
                        } else if (timer_s == 1) {
                            standard_tv.setText("需要" + (Float.parseFloat(my_kg) * 30 * 2 / 5) + "千卡");
                        } else if (timer_s == 2) {
                            standard_tv.setText("需要" + (Float.parseFloat(my_kg) * 30 * 2 / 5) + "千卡");
                        }
                    } else if (select_zaocan3.isSelected()) {
                        is_food_type = 2;
                        LoginManager.getInstance().setFoodType(JiJianKangActivity.this, "2");
                        if (timer_s == 0) {
                            standard_tv.setText("需要" + (Float.parseFloat(my_kg) * 30 * 2 / 5) + "千卡");
                        } else if (timer_s == 1) {
                            standard_tv.setText("需要" + (Float.parseFloat(my_kg) * 30 * 2 / 5) + "千卡");
                        } else if (timer_s == 2) {
                            standard_tv.setText("需要" + (Float.parseFloat(my_kg) * 30 * 1 / 5) + "千卡");
                        }
                    }

                    // Sets the flag that makes Init skip this dialog on later launches; it is set
                    // before either network call, so it stays set whatever they return.
                    LoginManager.getInstance().food(JiJianKangActivity.this);

                    // The loading indicator is stopped in the edit_info callbacks below.
                    LodingDialog.getInstance().startLoding(JiJianKangActivity.this);
                    // Sends weight and split to the server; both callbacks are empty, so its
                    // result does nothing here.
                    Api.setYingy(LoginManager.getInstance().getUserID(JiJianKangActivity.this), my_kg, is_food_type + "", new JsonResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                        }

                        @Override
                        public void onSuccess(int state, ApiResponse apiResponse) {
                        }
                    }, JiJianKangActivity.this);

                    // Saves the weight as a profile field on the server; this callback alone
                    // closes the spinner and the dialog, on success, on a non-zero code and on
                    // failure.
                    Api.edit_info(LoginManager.getInstance().getUserID(JiJianKangActivity.this), "weight", my_kg, new JsonResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            LodingDialog.getInstance().stopLoding();
                            dialog.dismiss();
                        }

                        @Override
                        public void onSuccess(int state, ApiResponse apiResponse) {
                            // Only code 0 updates the local profile and po; afterwards
                            // showTimerDialog computes with the new weight.
                            if (apiResponse.getCode() == 0) {
                                ContentValues values = new ContentValues();
                                values.put("weight", my_kg);
                                resolver.updateInfo(values, LoginManager.getInstance().getUserID(JiJianKangActivity.this));
                                po = InfoResolver.getInstance(JiJianKangActivity.this).queryInfo(LoginManager.getInstance().getUserID(JiJianKangActivity.this));
                                LodingDialog.getInstance().stopLoding();
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                                LodingDialog.getInstance().stopLoding();
                            }
                        }
                    }, JiJianKangActivity.this);
                }
            }
        });

    }

    /**
     * Maps an hour to a meal slot: 0 to 11 gives 0 (早餐), 12 to 17 gives 1 (午餐) and 18 to 23 gives
     * 2 (晚餐); any other value keeps the default 0. Callers pass the HH field of the current time.
     */
    private int getTimer(int hour) {
        int food_timer = 0;
        switch (hour) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                //早餐
                food_timer = 0;
                break;

            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                food_timer = 1;
                //午餐
                break;

            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:

                //晚餐
                food_timer = 2;
                break;
        }

        return food_timer;

    }

    /**
     * Selects split option 0; food_2 and food_3 select options 1 and 2 in the same way.
     */
    public void food_1(View view) {
            isSelected(true,false,false);

    }

    public void food_2(View view) {
        isSelected(false,true,false);
    }

    public void food_3(View view) {
        isSelected(false,false,true);
    }

    /**
     * Sets all three options at once; every caller passes exactly one true, so exactly one option
     * stays selected.
     */
    private void isSelected(boolean food_1,boolean food_2,boolean food_3){
        select_zaocan1.setSelected(food_1);
        select_zaocan2.setSelected(food_2);
        select_zaocan3.setSelected(food_3);

    }


    /**
     * Acts only on request 1: if the first permission is the camera and it was granted, the camera
     * opens; any other outcome for that request closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {//同意
            if (permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photo();
            } else {//不同意
                finish();
            }
        }
    }

    /**
     * Builds the record from the current screen state. The privacy flag comes from the checkbox (1
     * checked, 2 not), the status code from standard_type, and the meal code and summary from the
     * tv_timers text; the typed text, hot and the image list are added.
     */
    private void save() {
        String submit_content = "";
        String time_sole = "";
        if (jijiankang_check.isChecked()) {
            baomi = "1";
        } else {
            baomi = "2";
        }

        // standard_type only ever holds one of the three status labels from showWeightDialog's
        // array, so one branch always sets standard_num.
        if (standard_type.equals("达标")) {
            standard_num = "1";
        } else if (standard_type.equals("未达标")) {
            standard_num = "2";
        } else if (standard_type.equals("超标")) {
            standard_num = "3";
        }

        // The meal code goes out as time_sole, 1 to 3. submit_content names the meal and the
        // status label.
        if (tv_timers.getText().toString().equals("早餐")) {
            time_sole = "1";
            submit_content = "早餐饮食情况 ：" + standard_type + "\n\n" + jijiankang_shuru.getText().toString().trim();
        } else if (tv_timers.getText().toString().equals("午餐")) {
            time_sole = "2";
            submit_content = "午餐饮食情况 ：" + standard_type + "\n\n" + jijiankang_shuru.getText().toString().trim();
        } else if (tv_timers.getText().toString().equals("晚餐")) {
            time_sole = "3";
            submit_content = "晚餐饮食情况 ：" + standard_type + "\n\n" + jijiankang_shuru.getText().toString().trim();
        }

        final String finalSubmit_content = submit_content;
        final String finalTime_sole = time_sole;
        // save() is called from onClick on the main thread, so runOnUiThread runs the runnable at
        // once and the broadcast goes out before the screen is left below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent jiyinshi = new Intent("com.tts.jiyinshi");
                jiyinshi.putExtra("content", jijiankang_shuru.getText().toString().trim());//内容
                jiyinshi.putExtra("baomi", baomi);
                jiyinshi.putExtra("standard_num", standard_num);//类型
                jiyinshi.putExtra("time_sole", finalTime_sole);//时间段
                jiyinshi.putExtra("hot", hot);
                jiyinshi.putExtra("submit_content", finalSubmit_content);
                // The image list travels as a Serializable extra; with no photos chosen it is an
                // empty list.
                jiyinshi.putExtra("files", selImageList);
                mLocalBroadcastManager.sendBroadcast(jiyinshi);
            }
        });
        // Without the launch extra, opens the note screen; with it, returns result 1 with an empty
        // intent to the caller and finishes.
        if (TextUtils.isEmpty(jijiankang)) {
            ActivityUtils.jumpTo(this, KongTangBiJiActivity.class, true);
        } else {

            Intent intent = new Intent();
            setResult(1, intent);
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen reports a visit when a network is
        // up.
        dotStatistics();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("记饮食");
        map.put("type", "记饮食");
        MobclickAgent.onEvent(this, "find", map);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page that onResume started, using the same page name.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("记饮食");

    }

    /**
     * Reports a visit for the user with the fixed codes 1 and 15 when connected; on success the
     * server's message is shown as a toast, and a failure is ignored.
     */
    private void dotStatistics() {
        if (NetWorkUtils.isConnected(this)) {
            Api.dotStatistics(LoginManager.getInstance().getUserID(this), "1", "15", new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                }

                @Override
                public void onSuccess(int satte, ApiResponse apiResponse) {
                    ToastUtils.showToast(apiResponse.getMessage());
                }
            }, this);
        }
    }

    /**
     * Sends a dongtai_push request for the given user; both callbacks ignore the outcome.
     */
    private void pushMessage(String userID) {
        Api.dongtai_push(userID, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {


            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:

                // Saving needs a connection; offline, only a toast is shown and nothing is
                // broadcast or saved.
                if (NetWorkUtils.isConnected(this)) {
                    save();

                } else {
                    ToastUtils.showToast("网络异常");
                }
                break;
            case R.id.tv_timers:
                showTimerDialog();
                break;

            case R.id.diet_standard:
                showWeightDialog();
                break;

            case R.id.standards:
                // The result code isn't checked; onActivityResult reads the foods for request 1010
                // only when data is present.
                final Intent food_list = new Intent(JiJianKangActivity.this, FoodListActivity.class);
                startActivityForResult(food_list, 1010);
                break;
        }
    }

    /**
     * Opens the status picker in the shared bottom dialog and wheel. Confirm writes the wheel's
     * label into standard_type and the diet_standard text.
     */
    private void showWeightDialog() {
        final View view_timer = LayoutInflater.from(this).inflate(R.layout.glycemic_time_list, null);
        timer.show();
        WindowManager.LayoutParams params = timer.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        timer.getWindow().setAttributes(params);
        timer.getWindow().setContentView(view_timer);
        TextView queding_gly = (TextView) view_timer.findViewById(R.id.queding_gly);
        TextView quxiao_gly = (TextView) view_timer.findViewById(R.id.quxiao_gly);
        //达标情况
        timer_s = (WheelView) view_timer.findViewById(R.id.timer_s);
        // Wheel positions 0 to 2 index this array; save() maps these labels to status codes 1 to
        // 3.
        final String timer_name[] = {"达标", "未达标", "超标"};
        timer_s.setVisibleItems(3);
        timer_s.setAdapter(new ArrayWheelAdapter<String>(timer_name));
        timer_s.setCurrentItem(30);
        timer_s.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                // standard_type is updated from the wheel position when scrolling starts and
                // finishes. Confirm takes the item the wheel shows into it and the label, and cancel
                // leaves the label as it was.
                standard_type = timer_name[timer_s.getCurrentItem()];
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                timer_s.setCurrentItem(wheel.getCurrentItem());
                standard_type = timer_name[wheel.getCurrentItem()];
            }
        });
        queding_gly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                standard_type = timer_name[timer_s.getCurrentItem()];
                diet_standard.setText(standard_type);
                timer.dismiss();
            }
        });
        quxiao_gly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.dismiss();
            }
        });
    }


    /**
     * Opens the meal picker in the shared bottom dialog. Confirm recomputes the target for the
     * chosen meal from the current split and po's weight, then sets tv_timers, which save() reads
     * for the meal code.
     */
    private void showTimerDialog() {

        final View view_timer = LayoutInflater.from(this).inflate(R.layout.glycemic_time_list, null);
        timer.show();
        WindowManager.LayoutParams params = timer.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        timer.getWindow().setAttributes(params);
        timer.getWindow().setContentView(view_timer);
        TextView queding_gly = (TextView) view_timer.findViewById(R.id.queding_gly);
        TextView quxiao_gly = (TextView) view_timer.findViewById(R.id.quxiao_gly);
        //时间
        timer_s = (WheelView) view_timer.findViewById(R.id.timer_s);
        final String timer_name[] = {"早餐", "午餐", "晚餐"};
        timer_s.setVisibleItems(3);
        timer_s.setAdapter(new ArrayWheelAdapter<String>(timer_name));
        timer_s.setCurrentItem(30);
        timer_s.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                timer_type = timer_name[timer_s.getCurrentItem()];
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                timer_s.setCurrentItem(wheel.getCurrentItem());
                timer_type = timer_name[wheel.getCurrentItem()];

            }
        });
        queding_gly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer_type = timer_name[timer_s.getCurrentItem()];
                // For example, 60 kg with split 2 and 晚餐 chosen gives 60 × 30 × 1 / 5 = 360.0. A
                // split outside 0 to 2 would leave the old target text.
                if (is_food_type == 0) {
                    if (timer_type.equals("早餐")) {
                        standard_tv.setText("需要" + (Float.parseFloat(po.getWeight()) * 30 * 1 / 3) + "千卡");
                    } else if (timer_type.equals("午餐")) {
                        standard_tv.setText("需要" + (Float.parseFloat(po.getWeight()) * 30 * 1 / 3) + "千卡");
                    } else if (timer_type.equals("晚餐")) {
                        standard_tv.setText("需要" + (Float.parseFloat(po.getWeight()) * 30 * 1 / 3) + "千卡");
                    }
                } else if (is_food_type == 1) {
                    if (timer_type.equals("早餐")) {
                        standard_tv.setText("需要" + (Float.parseFloat(po.getWeight()) * 30 * 1 / 5) + "千卡");
                    } else if (timer_type.equals("午餐")) {
                        standard_tv.setText("需要" + (Float.parseFloat(po.getWeight()) * 30 * 2 / 5) + "千卡");
                    } else if (timer_type.equals("晚餐")) {
                        standard_tv.setText("需要" + (Float.parseFloat(po.getWeight()) * 30 * 2 / 5) + "千卡");
                    }
                } else if (is_food_type == 2) {
                    if (timer_type.equals("早餐")) {
                        standard_tv.setText("需要" + (Float.parseFloat(po.getWeight()) * 30 * 2 / 5) + "千卡");
                    } else if (timer_type.equals("午餐")) {
                        standard_tv.setText("需要" + (Float.parseFloat(po.getWeight()) * 30 * 2 / 5) + "千卡");
                    } else if (timer_type.equals("晚餐")) {
                        standard_tv.setText("需要" + (Float.parseFloat(po.getWeight()) * 30 * 1 / 5) + "千卡");
                    }
                }
                // The meal label is set right after its target, so the two agree; cancel leaves
                // both labels as they were.
                tv_timers.setText(timer_type);
                timer.dismiss();
            }
        });
        quxiao_gly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.dismiss();
            }
        });
    }

    public String getString(String value) {
        if (value == null) {
            return "";
        } else {
            for (int i = value.length() - 1; i > 0; i--) {
                char c = value.charAt(i);
            }

        }
        return null;
    }

    /**
     * Starts the system camera with request code TAKE_PICTURE; it is reached only after the camera
     * permission is granted in onRequestPermissionsResult.
     */
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * 图片选择、预览及食物列表的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pick from the grid adds to the current selection. A return from preview replaces it,
        // because the preview was given the whole list and returns the list it kept.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }


        // The food list result is matched by request code alone, whatever the result code.
        // Splitting on 千卡 removes the unit, and the loop adds it back with a 、-style comma between
        // pieces. For example, rice 200千卡egg 80千卡 splits into rice 200 and egg 80 (String.split
        // drops the trailing empty piece) and becomes rice 200千卡，egg 80千卡.
        switch (requestCode) {
            case 1010:
                if (data != null) {
                    String[] foods_all = data.getStringExtra("foods").toString().trim().split("千卡");
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < foods_all.length; i++) {
                        if (i == foods_all.length - 1) {
                            builder.append(foods_all[i] + "千卡");
                        } else {
                            builder.append(foods_all[i] + "千卡，");
                        }
                    }

                    jijiankang_shuru.setText(builder.toString());
                    // foodt is shown with the kcal suffix and is also kept without it in hot for
                    // save().
                    diet_standards.setText(data.getStringExtra("foodt").toString() + "千卡");
                    hot = data.getStringExtra("foodt");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen; true is returned for every key code, so no key event
        // reaches the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: //监控/拦截/屏蔽返回键
                finish();
                return true;
        }
        return true;
    }

    /**
     * 选择照片方式
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        // The dialog is shown only while the activity is not finishing, and it is returned either
        // way.
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 点击图片回调
     */
    @Override
    public void onItemClick(View view, int position) {
        // IMAGE_ITEM_ADD (-1) is the add tile; any other position is an existing image and opens
        // the preview at that index.
        switch (position) {
            case IMAGE_ITEM_ADD:
                List<String> names = new ArrayList<>();
                names.add("拍照");
                names.add("相册");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0: // 直接调起相机
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent = new Intent(JiJianKangActivity.this, ImageGridActivity.class);
                                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            case 1:
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent1 = new Intent(JiJianKangActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                                break;
                            default:
                                break;
                        }
                    }
                }, names);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview gets the adapter's current list; its result comes back as
                // RESULT_CODE_BACK under REQUEST_CODE_PREVIEW and replaces selImageList.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }


}
