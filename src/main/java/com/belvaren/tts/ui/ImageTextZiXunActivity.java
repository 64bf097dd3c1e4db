/*
 * Lets a user write a consultation question with up to four photos, pick a fee and a privacy flag,
 * and submit it. onCreate builds the screen in a fixed order: views, the shared image-picker
 * settings, intent data and the grid adapter, click listeners, then the publish and back buttons.
 * Picked images come back from the picker activities through onActivityResult into selImageList,
 * which the grid adapter displays. On publish, updateImageText turns each image into a resized
 * file and sends the text, fee, secrecy flag and files to one of two endpoints chosen by ask_type.
 * For any ask_type other than "1", a successful upload also fetches the doctor's phone and sends
 * that doctor a command message.
 */
package com.belvaren.tts.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.DoctorInfoBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.photo.GlideImageLoader;
import com.belvaren.tts.photo.ImagePickerAdapter;
import com.belvaren.tts.photo.SelectDialog;
import com.belvaren.tts.photo.utils.Bimp;
import com.belvaren.tts.utils.ActivityUtils;
import com.belvaren.tts.utils.BitmapUtil;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageTextZiXunActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Captured when the activity is constructed and passed as the Context to the loading dialog
     * and to API calls.
     */
    private Context context = ImageTextZiXunActivity.this;

    /**
     * One loading dialog shared by the publish flow and the doctor lookup. It is started before
     * the upload and stopped on every reply path in updateImageText.
     */
    private LodingDialog lodingDialog = new LodingDialog();
    private CheckBox checkbox;
    private Button jine_bu_ed;
    private LinearLayout click_checkbox;
    private ImageView im_imagetext_fanhui;
    /**
     * Only tested for emptiness after a successful upload. A non-empty value jumps to
     * MyZiXunActivity, and an empty value returns result code 1 to the caller.
     */
    private String doc_type;
    private RelativeLayout re_tuwen_ds;
    private ImagePickerAdapter adapter;
    private EditText tuwen_shuru;
    private RecyclerView noScrollgridview;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private final static int TAKE_PICTURE = 1;
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Also passed to the adapter, and used to shrink the picker limit by the photos already
     * chosen. For example, with 3 selected the picker allows 1 more.
     */
    private int maxImgCount = 4;               //允许选择图片最大数

    private Dialog dialog;
    private Animation dialog_show;
    private RelativeLayout price_0, price_1, price_2, price_3, price_4, price_5;
    private LinearLayout price;
    /**
     * Main-thread handler that refreshes the photo grid when it receives message 1. onDestroy
     * clears its queue.
     */
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:

                    adapter.notifyDataSetChanged();

                    break;

            }
            super.handleMessage(msg);
        }
    };
    private TextView tv_publish;
    /**
     * Read from the intent. "1" selects saveImageText and any other value selects saveImageText2
     * with doc_id. It must be non-null when publishing, because updateImageText calls equals on
     * it.
     */
    private String ask_type;
    /**
     * Only read from the intent when ask_type is "2".
     */
    private String doc_id;
    /**
     * Recomputed on every publish: "2" when the privacy checkbox is checked, "1" otherwise.
     */
    private String secrecy;
    /**
     * Reused analytics attribute map. Each resume overwrites the same "type" key, so the map does
     * not grow.
     */
    private HashMap<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_text_view);
        initView();
        initImagePicker();
        initData();
        initEvent();
        Init();

    }



    /**
     * Configures the ImagePicker instance returned by getInstance. The select limit set here is
     * overwritten in onItemClick before each pick, where it becomes the number of slots still
     * free.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes every pending callback and message, so a queued grid refresh does not run
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        tuwen_shuru = findViewById(R.id.tuwen_shuru);
        checkbox = findViewById(R.id.checkbox);
        jine_bu_ed = findViewById(R.id.jine_bu_ed);
        click_checkbox = findViewById(R.id.click_checkbox);
        re_tuwen_ds = findViewById(R.id.re_tuwen_ds);
        noScrollgridview = findViewById(R.id.noScrollgridview);
        price_0 = findViewById(R.id.price_0);
        price_1 = findViewById(R.id.price_1);
        price_2 = findViewById(R.id.price_2);
        price_3 = findViewById(R.id.price_3);
        price_4 = findViewById(R.id.price_4);
        price_5 = findViewById(R.id.price_5);
        price = findViewById(R.id.price);

        // Touching the title, the input, the grid or the lower area hides the price list through
        // onTouch. onTouch returns false, so these views still handle the touch themselves.
        findViewById(R.id.re_title_tuwen).setOnTouchListener(this);
        findViewById(R.id.tuwen_shuru).setOnTouchListener(this);

        findViewById(R.id.noScrollgridview).setOnTouchListener(this);
        findViewById(R.id.re_tuwen_ds).setOnTouchListener(this);
    }

    private void initData() {

        // ask_type and doc_type come from the launching Intent and decide the endpoint and the
        // after-success navigation.
        ask_type = getIntent().getStringExtra("ask_type");
        doc_type = getIntent().getStringExtra("doc_type");
        if ("2".equals(ask_type)) {
            doc_id = getIntent().getStringExtra("doc_id");
        }

        //dialog初始化
        dialog = new Dialog(this, R.style.loading_dialog);
        dialog_show = AnimationUtils.loadAnimation(this, R.anim.anim_dialog_show);

        // selImageList is the one list shared by the adapter and onActivityResult.
        // onActivityResult changes it in place and then passes it back to setImages.
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        noScrollgridview.setLayoutManager(new GridLayoutManager(this, 4));
        noScrollgridview.setHasFixedSize(true);
        noScrollgridview.setAdapter(adapter);
    }

    //显示底部弹窗
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        // Skips show() while the activity is finishing, but returns the dialog in both cases.
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void onItemClick(View view, int position) {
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
                                // Caps the picker at the remaining slots. With maxImgCount 4 and 1
                                // photo already chosen, the limit becomes 3.
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent = new Intent(ImageTextZiXunActivity.this, ImageGridActivity.class);
                                intent.putExtra("TAKE", true); // 是否是直接打开相机
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            case 1: // 打开相册
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());

                                Intent intent1 = new Intent(ImageTextZiXunActivity.this, ImageGridActivity.class);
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
                Intent intentPreview = new Intent(ImageTextZiXunActivity.this, ImagePreviewDelActivity.class);
                // The preview receives the adapter's current list. Its edited list comes back
                // through onActivityResult with RESULT_CODE_BACK and replaces selImageList.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());

                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume records a statistics hit and starts an analytics page and event. onPause
        // ends the same page name, so start and end calls pair up.
        dotStatistics();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("问医生");
        map.put("type", "问医生");
        MobclickAgent.onEvent(this, " message", map);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("问医生");
    }

    private void dotStatistics() {
        if (NetWorkUtils.isConnected(this)) {
            // Sent only when a network is connected. On success the server message is shown as a
            // toast, and failures are ignored.
            Api.dotStatistics(LoginManager.getInstance().getUserID(this), "1", "3", new JsonResponseHandler() {
                @Override
                public void onFailure(final int statusCode, final String error_msg) {
                }

                @Override
                public void onSuccess(final int satte, final ApiResponse apiResponse) {
                    ToastUtils.showToast(apiResponse.getMessage());
                }
            }, this);
        }
    }

    /**
     * All of these clicks go to this activity's onClick, which dispatches on the view id.
     */
    private void initEvent() {
        jine_bu_ed.setOnClickListener(this);
        click_checkbox.setOnClickListener(this);

        price_0.setOnClickListener(this);
        price_1.setOnClickListener(this);
        price_2.setOnClickListener(this);
        price_3.setOnClickListener(this);
        price_4.setOnClickListener(this);
        price_5.setOnClickListener(this);
    }

    /**
     * Must run after initView, because the publish listener reads tuwen_shuru, checkbox and
     * jine_bu_ed.
     */
    public void Init() {
        im_imagetext_fanhui = findViewById(R.id.im_imagetext_fanhui);
        tv_publish = (TextView) findViewById(R.id.tv_publish);

        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A trimmed description shorter than 5 characters is rejected before anything is
                // disabled. For example, "abc  " trims to 3 characters and shows the prompt.
                if (tuwen_shuru.getText().toString().trim().length() < 5) {
                    ToastUtils.showToast("请详细描述你的问题");
                } else {
                    // Publishing is disabled until a server reply arrives; the button is
                    // re-enabled on code 0, on a nonzero code, on failure and when offline.
                    tv_publish.setEnabled(false);
                    if (checkbox.isChecked()) {
                        secrecy = "2";
                    } else {
                        secrecy = "1";
                    }

                    // The loading dialog starts here and is stopped inside updateImageText on
                    // every outcome, including the offline branch.
                    lodingDialog.startLoding(context);
                    updateImageText();


                }


            }
        });

        im_imagetext_fanhui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Bimp.tempSelectBitmap is a static collection. It is cleared here, on the back
                // key and after a successful upload, so its contents do not carry over to the next
                // visit.
                Bimp.tempSelectBitmap.clear();
                finish();

            }
        });

    }

    /**
     * Runs on the UI thread. Each selected image is resized with Bimp.revitionImageSize and
     * written to a file named with its index, then sent with the trimmed text, the fee text from
     * jine_bu_ed and secrecy.
     */
    private void updateImageText() {
        if (NetWorkUtils.isConnected(this)) {

            List<File> file = new ArrayList<>();
            // An image whose save throws IOException is skipped, so fewer files than selected can
            // be uploaded. The index keeps the file names distinct, for example tts.textImage0 and
            // tts.textImage1.
            for (int i = 0; i < selImageList.size(); i++) {
                try {
                    file.add(BitmapUtil.saveBitmap2filez(Bimp.revitionImageSize(selImageList.get(i).path), "tts.textImage" + "" + i));

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Any ask_type other than "1" takes the doctor-specific branch, which sends doc_id and
            // a fixed type of "2".
            if (ask_type.equals("1")) {
                Api.saveImageText(LoginManager.getInstance().getUserID(context), ask_type, secrecy, jine_bu_ed.getText().toString().trim(), tuwen_shuru.getText().toString().trim(),
                        file, new JsonResponseHandler() {

                            @Override
                            public void onFailure(final int statusCode, final String error_msg) {
                                tv_publish.setEnabled(true);
                                lodingDialog.stopLoding();
                            }

                            @Override
                            public void onSuccess(final int state, final ApiResponse apiResponse) {

                                // Code 0 means success. Any other code keeps the user on this
                                // screen and shows the server message.
                                if (apiResponse.getCode() == 0) {
                                    tv_publish.setEnabled(true);

                                    Bimp.tempSelectBitmap.clear();

                                    lodingDialog.stopLoding();

                                    // A non-empty doc_type jumps to MyZiXunActivity. An empty one
                                    // returns result code 1 with an empty Intent and finishes.
                                    if (!TextUtils.isEmpty(doc_type)) {
                                        ActivityUtils.jumpTo(ImageTextZiXunActivity.this, MyZiXunActivity.class, true);
                                    } else {
                                        Intent intent = new Intent();
                                        setResult(1, intent);
                                        finish();
                                    }
                                    ToastUtils.showToast(apiResponse.getMessage());



                                } else {
                                    tv_publish.setEnabled(true);
                                    lodingDialog.stopLoding();
                                    ToastUtils.showToast(apiResponse.getMessage());
                                }


                            }

                        }, context);
            } else {

                Api.saveImageText2(LoginManager.getInstance().getUserID(context), doc_id, "2", secrecy, jine_bu_ed.getText().toString().trim(), tuwen_shuru.getText().toString().trim(),
                        file, new JsonResponseHandler() {

                            @Override
                            public void onFailure(final int statusCode, final String error_msg) {
                                tv_publish.setEnabled(true);
                                lodingDialog.stopLoding();
                            }

                            @Override
                            public void onSuccess(final int state, final ApiResponse apiResponse) {


                                if (apiResponse.getCode() == 0) {
                                    tv_publish.setEnabled(true);
                                    // Starts the doctor lookup whose reply sends the push. The
                                    // lookup is asynchronous, so by the time it returns this
                                    // activity may already have finished or jumped away.
                                    getDoctorInfor(doc_id);
                                    Bimp.tempSelectBitmap.clear();
                                    lodingDialog.stopLoding();

                                    if (!TextUtils.isEmpty(doc_type)) {
                                        ActivityUtils.jumpTo(ImageTextZiXunActivity.this, MyZiXunActivity.class, true);

                                    } else {
                                        Intent intent = new Intent();
                                        setResult(1, intent);
                                        finish();
                                    }
                                    ToastUtils.showToast(apiResponse.getMessage());

                                } else {
                                    tv_publish.setEnabled(true);
                                    lodingDialog.stopLoding();
                                    ToastUtils.showToast(apiResponse.getMessage());
                                }


                            }
                        }, context);

            }

        } else {
            // Offline: no upload is attempted, and the button and loading dialog are reset at
            // once.
            tv_publish.setEnabled(true);
            lodingDialog.stopLoding();
            ToastUtils.showToast("网络不可用");
        }
    }



    //推送所有好友
    private void pushAllMessage() {

        Api.push_allfriend(new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                ToastUtils.showToast("推送成功");

            }
        }, context);

    }

    /**
     * Fetches the record for doc_id and, on code 0, sends the command message to the phone it
     * contains. Failures and nonzero codes are ignored.
     */
    private void getDoctorInfor(String doc_id) {
        Api.doctorInfo(LoginManager.getInstance().getUserID(this), doc_id, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }

            @Override
            public void onSuccess(int steet, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    lodingDialog.stopLoding();
                    DoctorInfoBean doctor = JSON.parseObject(apiResponse.getData(), DoctorInfoBean.class);
                    pushMessageToDoctor(doctor.getPhone());

                }
            }
        }, this);
    }

    private void pushMessageToDoctor(String phone) {
        //环信推送
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        String action = "PUSH_DOCTOR";
        CmdMessageBody cmdBody = new CmdMessageBody(action);
        //接收者
        cmdMsg.setReceipt(phone);//单独用户推送
        cmdMsg.addBody(cmdBody);

        // Both success and error post back to the UI thread before logging. Progress reports are
        // ignored.
        EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {
            @Override
            public void onSuccess() {

                ImageTextZiXunActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("推送成功", "推送成功");
                    }
                });

            }

            @Override
            public void onError(int arg0, final String arg1) {
                ImageTextZiXunActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("推送失败", arg1);
                    }
                });

            }

            @Override
            public void onProgress(int arg0, String arg1) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jine_bu_ed:
                hidesoftInput();
                if (price.getVisibility() == View.VISIBLE) {
                    price.setVisibility(View.GONE);
                } else {
                    price.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.click_checkbox:
                price.setVisibility(View.GONE);
                if (checkbox.isChecked()) {
                    checkbox.setChecked(false);
                } else {
                    checkbox.setChecked(true);
                }
                break;
            case R.id.price_0:
                // The text set here is what updateImageText sends as the fee. For example, tapping
                // price_3 sends "30".
                jine_bu_ed.setText("0");
                price.setVisibility(View.GONE);
                break;
            case R.id.price_1:
                jine_bu_ed.setText("10");
                price.setVisibility(View.GONE);
                break;
            case R.id.price_2:
                jine_bu_ed.setText("20");
                price.setVisibility(View.GONE);
                break;
            case R.id.price_3:
                jine_bu_ed.setText("30");
                price.setVisibility(View.GONE);
                break;
            case R.id.price_4:
                jine_bu_ed.setText("40");
                price.setVisibility(View.GONE);
                break;
            case R.id.price_5:
                jine_bu_ed.setText("50");
                price.setVisibility(View.GONE);
                break;
        }


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        price.setVisibility(View.GONE);
        return false;
    }

    public String getString(String str) {
        char ch;
        String path = null;
        if (str == null) {
            path = "";
        } else {
            for ( int i = str.length() - 1; i > 0; i--) {
                ch = str.charAt(i);
            }

        }
        return path;
    }

    protected void onRestart() {
        super.onRestart();
    }


    public void photo() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, TAKE_PICTURE); // 采用ForResult打开

    }

    /**
     * Holds the last list returned by a picker or preview result. onActivityResult copies it into
     * selImageList.
     */
    ArrayList<ImageItem> images = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // RESULT_CODE_ITEMS from the grid picker appends the new picks, so 2 chosen plus 1
        // returned gives 3. RESULT_CODE_BACK from the preview replaces the whole list with the
        // edited one, so deletions made there take effect.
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

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bimp.tempSelectBitmap.clear();
            finish();
        }
        return true;
    }

    /**
     * Hides the soft keyboard using the description field's window token, so the keyboard closes
     * when the price list is toggled.
     */
    private void hidesoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tuwen_shuru.getWindowToken(), 0);
    }


}
