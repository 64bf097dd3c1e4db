package com.belvaren.tts.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds one health record of the current medicines (type 1): a text and up to four photos, sent
 * through Api.saveMedicine. AddTestActivity and AddOutPatientActivity are the same screen for
 * lab-test sheets (type 2) and outpatient records (type 3). On success the list that started it
 * gets a result Intent and reloads.
 */
public class AddMedicineActivity extends BaseActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {

    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    private Context context = this;
    private RelativeLayout region_left;
    private RelativeLayout region_right;
    private TextView center_text;
    private TextView text_right;
    private EditText add_content;
    private RecyclerView gd_medicine;
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList = new ArrayList<>();
    private int maxImgCount = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_medicine);
        region_left = (RelativeLayout) findViewById(R.id.region_left);
        region_right = (RelativeLayout) findViewById(R.id.region_right);
        center_text = (TextView) findViewById(R.id.center_text);
        text_right = (TextView) findViewById(R.id.text_right);
        add_content = (EditText) findViewById(R.id.add_content);
        gd_medicine = (RecyclerView) findViewById(R.id.gd_medicine);
        center_text.setText(getRecordTitle());
        text_right.setText("保存");
        add_content.setHint(getRecordHint());
        region_left.setOnClickListener(this);
        region_right.setOnClickListener(this);

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(maxImgCount);
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        gd_medicine.setLayoutManager(new GridLayoutManager(this, 4));
        gd_medicine.setHasFixedSize(true);
        gd_medicine.setAdapter(adapter);
    }

    /** The record type Api.saveMedicine and Api.getMedicineList take: 1 medicines. */
    protected int getRecordType() {
        return 1;
    }

    protected String getRecordTitle() {
        return "新增用药";
    }

    protected String getRecordHint() {
        return "请输入当前服用的药物及用量";
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                List<String> names = new ArrayList<>();
                names.add("拍照");
                names.add("相册");
                SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the slots left may be picked, e.g. 4 allowed and 1 chosen gives 3.
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent = new Intent(AddMedicineActivity.this, ImageGridActivity.class);
                        if (position == 0) {
                            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true);
                        }
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                    }
                }, names);
                if (!isFinishing()) {
                    dialog.show();
                }
                break;
            default:
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_left:
                finish();
                break;
            case R.id.region_right:
                save();
                break;
        }
    }

    private void save() {
        String content = add_content.getText().toString().trim();
        if (TextUtils.isEmpty(content) && selImageList.isEmpty()) {
            ToastUtils.showToast("请输入内容或添加图片");
            return;
        }
        if (!NetWorkUtils.isConnected(context)) {
            ToastUtils.showToast("网络异常");
            return;
        }
        // Each photo is scaled down and written to a file of its own, e.g. "tts.medicine0".
        List<File> files = new ArrayList<>();
        for (int i = 0; i < selImageList.size(); i++) {
            try {
                files.add(BitmapUtil.saveBitmap2filez(Bimp.revitionImageSize(selImageList.get(i).path), "tts.medicine" + i));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        region_right.setEnabled(false);
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("正在保存...");
        dialog.show();
        Api.saveMedicine(LoginManager.getInstance().getUserID(context), getRecordType(), content, files, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                dialog.dismiss();
                region_right.setEnabled(true);
                ToastUtils.showToast("保存失败");
            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                dialog.dismiss();
                region_right.setEnabled(true);
                ToastUtils.showToast(apiResponse.getMessage());
                if (apiResponse.getCode() == 0) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }
        }, context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picking adds to the photos chosen; the preview hands back the whole list, less deletions.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == REQUEST_CODE_SELECT) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null) {
                selImageList.addAll(images);
                adapter.setImages(selImageList);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK && data != null && requestCode == REQUEST_CODE_PREVIEW) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
            if (images != null) {
                selImageList.clear();
                selImageList.addAll(images);
                adapter.setImages(selImageList);
            }
        }
    }
}
