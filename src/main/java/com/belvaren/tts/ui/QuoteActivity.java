/*
 * Screen for posting a reply that quotes an earlier post. It shows the quoted author and text
 * taken from the launching Intent, collects typed text plus up to maxImgCount picked images, and
 * uploads them. onCreate runs its setup steps in a fixed order: configure the shared ImagePicker
 * singleton, bind views, read extras, attach click listeners, then build the image grid. Images
 * come back from the picker activities through onActivityResult into selImageList, which the grid
 * adapter displays. On publish, each image path is downscaled, saved to a file and sent with the
 * trimmed text through Api.quote. On success the screen clears Bimp.tempSelectBitmap, broadcasts
 * "refreshComment" and closes.
 */
package com.belvaren.tts.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.photo.GlideImageLoader;
import com.belvaren.tts.photo.ImagePickerAdapter;
import com.belvaren.tts.photo.SelectDialog;
import com.belvaren.tts.photo.utils.Bimp;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论界面
 */
public class QuoteActivity extends BaseActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {
    private Context context = this;

    private ImageView mBack;
    private TextView mPublish;
    private TextView mName;
    private TextView mContent;
    private TextView mContent2;
    /**
     * Row that switches between the short view mContent and the full view mContent2; initData
     * shows it only when mContent lays out in two or more lines.
     */
    private RelativeLayout mQuanwen;
    private ImageView arrow_down;
    private ImageView arrow_up;

    private EditText et_content;
    private TextView tv_quanwen;

    //gridView相关
    private Dialog dialog;
    private RecyclerView noScrollgridview_yinyong;
    private ImagePickerAdapter adapter1;
    private Animation dialog_show;
    /**
     * Images currently attached to the reply. It is created in Init, handed to adapter1, and
     * passed again through setImages after every change so the grid matches it.
     */
    private ArrayList<ImageItem> selImageList;
    /**
     * Position value that onItemClick treats as the add tile; every other position opens the
     * preview of an attached image.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Cap on attached images. It is also the picker's starting select limit, which onItemClick
     * lowers to the free slots before each pick, e.g. 4 - 1 attached = 3.
     */
    private int maxImgCount = 4;
    /**
     * Batch of images returned by the last picker or preview result; onActivityResult merges it
     * into selImageList.
     */
    ArrayList<ImageItem> images = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote);

        // initView must run before initData because initData writes into the views. Init runs last
        // and creates selImageList, which the publish check reads.
        initImagePicker();
        initView();
        initData();
        initEvent();
        Init();
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        // The select limit is global state on the ImagePicker singleton, so onItemClick overwrites
        // it before every pick.
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.img_back);
        mPublish = (TextView) findViewById(R.id.txt_publish);

        mName = (TextView) findViewById(R.id.yinyong_name);
        mContent = (TextView) findViewById(R.id.yingyong_content);
        mContent2 = (TextView) findViewById(R.id.yingyong_content2);
        mQuanwen = (RelativeLayout) findViewById(R.id.yingyong_quanwen);

        arrow_down = (ImageView) findViewById(R.id.arrow_down);
        arrow_up = (ImageView) findViewById(R.id.arrow_up);

        et_content = (EditText) findViewById(R.id.et_content);
        tv_quanwen = (TextView) findViewById(R.id.tv_quanwen);
    }

    private void initData() {

        mName.setText(getIntent().getStringExtra("name"));
        mContent.setText(getIntent().getStringExtra("content"));
        // type, dyn_id and quote_id are not shown on screen; they are passed unchanged to
        // Api.quote.
        type = getIntent().getStringExtra("type");
        dyn_id = getIntent().getStringExtra("dyn_id");
        quote_id = getIntent().getStringExtra("quote_id");
        // The line count is only known after layout, so it is read in a pre-draw callback. The
        // listener is never removed, so it runs again before every draw, and returning true lets
        // each draw go ahead.
        ViewTreeObserver vto = mContent.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //此时可以获取tv1的行数
                int mTv1RowNumber = mContent.getLineCount();
                // Content of one line needs no expand row, e.g. 1 line gives GONE and 3 lines give
                // VISIBLE.
                if (mTv1RowNumber < 2) {
                    mQuanwen.setVisibility(View.GONE);
                } else {
                    mQuanwen.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
    }

    String dyn_id;
    String quote_id;

    private void initEvent() {
        mBack.setOnClickListener(this);
        mPublish.setOnClickListener(this);
        mQuanwen.setOnClickListener(this);
    }

    String type;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // Clears the shared static Bimp selection before leaving, so a later screen does
                // not see stale bitmaps.
                Bimp.tempSelectBitmap.clear();
                hidesoftInput();
                finish();
                break;
            case R.id.txt_publish:
                // Publishing needs non-blank text or at least one image; text made only of spaces,
                // with no images, is rejected.
                if (TextUtils.isEmpty(et_content.getText().toString().trim()) && selImageList.size() == 0) {
                    ToastUtils.showToast("请输入评论内容或添加图片");
                    return;
                }
                if (NetWorkUtils.isConnected(this)) {
                    LodingDialog.getInstance().startLoding(this);
                    List<File> files = new ArrayList<>();
                    // Each image is resized by Bimp.revitionImageSize and saved as "tts.comment" +
                    // index, e.g. tts.comment0 to tts.comment3. An image whose save throws
                    // IOException is left out, so files can hold fewer entries than selImageList.
                    for (int i = 0; i < selImageList.size(); i++) {
                        try {
                            files.add(BitmapUtil.saveBitmap2filez(Bimp.revitionImageSize(selImageList.get(i).path), "tts.comment" + i));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Api.quote(LoginManager.getInstance().getUserID(this),
                            dyn_id,
                            quote_id,
                            et_content.getText().toString().trim(),
                            files,
                            type,
                            new JsonResponseHandler() {
                                @Override
                                public void onSuccess(int state, ApiResponse apiResponse) {
                                    // Code 0 is the success case. The loading dialog started above
                                    // is stopped on every path, including onFailure, so it never
                                    // stays on screen.
                                    if (apiResponse.getCode() == 0) {
                                        LodingDialog.getInstance().stopLoding();
                                        Bimp.tempSelectBitmap.clear();
                                        // A receiver registered for the "refreshComment" action
                                        // can reload its comments after this reply is posted.
                                        Intent i = new Intent("refreshComment");
                                        sendBroadcast(i);
                                        hidesoftInput();
                                        finish();
                                        ToastUtils.showToast(apiResponse.getMessage());
                                    } else {
                                        LodingDialog.getInstance().stopLoding();
                                        ToastUtils.showToast(apiResponse.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, String error_msg) {
                                    LodingDialog.getInstance().stopLoding();
                                    ToastUtils.showToast(error_msg);
                                }
                            }
                            , this
                    );
                } else {
                    ToastUtils.showToast("网络不可用");
                }
                break;
            case R.id.yingyong_quanwen:
                // The label text holds the state: "全文" means collapsed, so a tap expands the
                // content, swaps the arrows and changes the label to "收起". Any other label
                // collapses the content again.
                if (tv_quanwen.getText().equals("全文")) {
                    tv_quanwen.setText("收起");
                    mContent.setVisibility(View.GONE);
                    mContent2.setVisibility(View.VISIBLE);
                    arrow_down.setVisibility(View.GONE);
                    arrow_up.setVisibility(View.VISIBLE);
                    // The full text is read from the Intent again on each expand, not copied from
                    // mContent.
                    mContent2.setText(getIntent().getStringExtra("content"));
                } else {
                    tv_quanwen.setText("全文");
                    mContent.setVisibility(View.VISIBLE);
                    mContent2.setVisibility(View.GONE);
                    arrow_down.setVisibility(View.VISIBLE);
                    arrow_up.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Builds the attachment grid, four cells per row, backed by a new empty selImageList; the
     * adapter reports taps back through onItemClick.
     */
    public void Init() {

        dialog = new Dialog(this, R.style.loading_dialog);
        dialog_show = AnimationUtils.loadAnimation(this, R.anim.anim_dialog_show);
        noScrollgridview_yinyong = (RecyclerView) findViewById(R.id.noScrollgridview_yinyong);
        selImageList = new ArrayList<>();
        adapter1 = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter1.setOnItemClickListener(this);
        noScrollgridview_yinyong.setLayoutManager(new GridLayoutManager(this, 4));
        noScrollgridview_yinyong.setHasFixedSize(true);
        noScrollgridview_yinyong.setAdapter(adapter1);

    }

    /**
     * 显示Dialog
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        // The dialog is not shown while the activity is finishing, because its window is being
        // torn down; it is still built and returned.
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


    @Override
    public void onItemClick(View view, int position) {
        // IMAGE_ITEM_ADD opens a chooser between camera and album; any other position opens a
        // preview of that image.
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
                                Intent intent = new Intent(QuoteActivity.this, ImageGridActivity.class);
                                // This extra makes the grid activity start the camera directly;
                                // both chooser options report back under REQUEST_CODE_SELECT.
                                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            case 1:
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent1 = new Intent(QuoteActivity.this, ImageGridActivity.class);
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
                // The preview receives the whole current list and the tapped index, and returns
                // the list left after deletions under REQUEST_CODE_PREVIEW.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter1.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // The camera permission reply: if granted, photo() starts the capture; otherwise the
            // whole screen finishes. Only the first entry of each array is checked.
            case TAKE_PICTURE:
                if (permissions[0].equals(Manifest.permission.CAMERA)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photo();
                } else {
                    this.finish();
                }
                break;
            default:
                break;
        }
    }

    public String getString(String s) {
        String path = null;
        if (s == null) {
            path = "";
        } else {
            for (int i = s.length() - 1; i > 0; i++) {
                char x = s.charAt(i);
            }
        }
        return path;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 相机
     */
    private static final int TAKE_PICTURE = 1;

    /**
     * Starts the system capture intent under the TAKE_PICTURE request code.
     */
    public void photo() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results add to the list. Preview results replace it entirely, e.g. 3 attached and
        // 1 deleted in preview leaves exactly the 2 returned.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.addAll(images);
                    adapter1.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter1.setImages(selImageList);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back discards the shared Bimp selection and closes without asking. The method returns
        // true for every key, so every key event is marked handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bimp.tempSelectBitmap.clear();
            finish();
        }
        return true;
    }

    /**
     * 隐藏软键盘
     */
    private void hidesoftInput() {
        // 得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) getSystemService(BaseActivity.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);

    }
}
