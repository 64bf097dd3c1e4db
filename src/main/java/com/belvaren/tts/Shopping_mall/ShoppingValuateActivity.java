/*
 * Collects a review for one ordered item and uploads it. The order id, item id, item image path
 * and description arrive as intent extras. The user taps a star rank from 1 to 5, writes at least
 * six characters of text and may attach up to maxImgCount images through the shared ImagePicker.
 * onActivityResult merges the picker's results into selImageList. Submitting resizes each selected
 * image into a file and sends the files with the text, rank and ids through Api.shoppingEvaluate.
 * A successful upload broadcasts the item id and closes the screen, and onDestroy sends a second
 * broadcast whenever the screen is destroyed.
 */
package com.belvaren.tts.Shopping_mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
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

import org.greenrobot.eventbus.Subscribe;

/**
 * 商品评价
 */
public class ShoppingValuateActivity extends ShoppingBaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener,View.OnClickListener{

    private ImageView valuate_img, valuate_stars_1, valuate_stars_2, valuate_stars_3, valuate_stars_4, valuate_stars_5, shopping_valuate_back;
    private TextView valuate_comit, valuate_content;
    private EditText valuate__shuru;
    /**
     * wares_rank holds the star count as a string. It starts at "0", and that value is submitted
     * if no star is tapped.
     */
    private String wares_img, wares_content, wares_rank="0";
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private String order_id, wares_id;
    /**
     * Upper bound on attached images. Before each picker launch, the picker's limit is set to the
     * room that remains under this bound.
     */
    private int maxImgCount = 4;               //允许选择图片最大数
    private RecyclerView valuate_noScrollgridview;
    /**
     * onItemClick treats a position equal to this value as the add-image tile rather than as one
     * of the selected images.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * onActivityResult pairs these request codes with the picker's result codes to tell a new
     * selection apart from a return from the preview.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valuate_valuate);
        initView();
        // initImagePicker configures the picker before initData builds the adapter. The select
        // limit set there is overwritten before every picker launch.
        initImagePicker();
        initData();
        initEvent();
    }

    private void initView() {
        valuate_comit = (TextView) findViewById(R.id.valuate_comit);
        valuate_content = (TextView) findViewById(R.id.valuate_content);
        valuate_img = (ImageView) findViewById(R.id.valuate_img);
        valuate_stars_1 = (ImageView) findViewById(R.id.valuate_stars_1);
        valuate_stars_2 = (ImageView) findViewById(R.id.valuate_stars_2);
        valuate_stars_3 = (ImageView) findViewById(R.id.valuate_stars_3);
        valuate_stars_4 = (ImageView) findViewById(R.id.valuate_stars_4);
        valuate_stars_5 = (ImageView) findViewById(R.id.valuate_stars_5);
        shopping_valuate_back = (ImageView) findViewById(R.id.shopping_valuate_back);
        valuate__shuru = (EditText) findViewById(R.id.valuate__shuru);
        valuate_noScrollgridview = (RecyclerView) findViewById(R.id.valuate_noScrollgridview);
    }

    private void initEvent() {
        shopping_valuate_back.setOnClickListener(this);
        valuate_comit.setOnClickListener(this);
        valuate_stars_1.setOnClickListener(this);
        valuate_stars_2.setOnClickListener(this);
        valuate_stars_3.setOnClickListener(this);
        valuate_stars_4.setOnClickListener(this);
        valuate_stars_5.setOnClickListener(this);
    }

    private void initImagePicker() {
        // These settings are stored on the shared instance returned by getInstance, not on this
        // activity.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    private void initData() {
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        wares_id = intent.getStringExtra("wares_id");
        wares_img = intent.getStringExtra("wares_img");
        wares_content = intent.getStringExtra("wares_content");

        selImageList = new ArrayList<>();
        // The adapter is given selImageList itself and the same maximum count.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        // Lays the image tiles out in four columns.
        valuate_noScrollgridview.setLayoutManager(new GridLayoutManager(this, 4));
        valuate_noScrollgridview.setHasFixedSize(true);
        valuate_noScrollgridview.setAdapter(adapter);

        // Concatenating with "" turns an absent wares_content extra into the literal text null.
        valuate_content.setText(wares_content+"");
        // The item image is loaded only when a path was passed in. The path is appended to a fixed
        // server prefix, and default_image is shown while it loads.
        if (!TextUtils.isEmpty(wares_img)) {
            Glide.with(this).load("http://api.mall.example" + wares_img).placeholder(R.mipmap.default_image).into(valuate_img);
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // A position of -1 opens the camera-or-album chooser. Any other position is an index into
        // the current images and opens the preview at that image.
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
                                // The limit is recomputed as the space left. With one image
                                // already chosen, 4 - 1 = 3 more may be picked.
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent = new Intent(ShoppingValuateActivity.this, ImageGridActivity.class);
                                // The album branch below omits this extra. Otherwise both branches
                                // launch the same activity with the same request code.
                                intent.putExtra("TAKE", true); // 是否是直接打开相机
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            case 1:
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent1 = new Intent(ShoppingValuateActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                                break;
                        }
                    }
                }, names);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview receives the adapter's current images and the tapped index.
                // onActivityResult reads the list back from the same extra_image_items key.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        // The dialog is shown only while the activity is not finishing, but it is returned either
        // way.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Holds the last list returned by the picker or the preview. It is only read inside
     * onActivityResult.
     */
    ArrayList<ImageItem> images = null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CODE_ITEMS is the picker's result code for images returned from a selection. These
        // are appended to the ones already chosen.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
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
        // Back clears the shared Bimp.tempSelectBitmap before closing. The method returns true for
        // every key, so no key event reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bimp.tempSelectBitmap.clear();
            finish();
        }
        return true;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.shopping_valuate_back:
                Bimp.tempSelectBitmap.clear();
                finish();
                break;
            case R.id.valuate_comit:
                // Length is measured after trimming. For example, "  good  " counts as 4
                // characters and is rejected with a centred custom toast.
                if (valuate__shuru.getText().toString().trim().length()<6){

                    View toast_view  = LayoutInflater.from(this).inflate(R.layout.shopping_address_toast_info, null);
                    TextView tv = (TextView) toast_view.findViewById(R.id.toast_text);
                    tv.setText("评论至少输入6个字哟");
                    ToastUtils.showCustomCenterView(this, toast_view);
                } else {
                    saveEvaluate();
                }
                break;
            case R.id.valuate_stars_1:
                // Each star stores its own number as the rank string and redraws the row of stars.
                wares_rank ="1";
                setRank(1);
                break;
            case R.id.valuate_stars_2:
                wares_rank ="2";
                setRank(2);
                break;
            case R.id.valuate_stars_3:
                wares_rank = "3";
                setRank(3);
                break;
            case R.id.valuate_stars_4:
                wares_rank = "4";
                setRank(4);
                break;
            case R.id.valuate_stars_5:
                wares_rank = "5";
                setRank(5);
                break;
            default:
                break;
        }
    }

    private void saveEvaluate() {
        // When offline, nothing is uploaded and only a network-error toast appears.
        if (NetWorkUtils.isConnected(this)){
            LodingDialog.getInstance().startLoding(this);
            List<File> files = new ArrayList<>();
            // Each selected image is resized and written to a file named tts.evaluate followed by
            // its index in selImageList.
            for (int i=0; i<selImageList.size(); i++){
                try {
                    files.add(BitmapUtil.saveBitmap2filez(Bimp.revitionImageSize(selImageList.get(i).path),
                                                           "tts.evaluate" + i));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The text is trimmed the same way as in the length check, and wares_rank is still "0"
            // if no star was tapped.
            Api.shoppingEvaluate(files, order_id, valuate__shuru.getText().toString().trim(),
                                      wares_id, wares_rank, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int statusCode, ApiResponse apiResponse) {

                    // The dialog stops for any response that reaches onSuccess, as it does in
                    // onFailure.
                    LodingDialog.getInstance().stopLoding();
                    if (apiResponse.getCode()==0){

                        ToastUtils.showToast(apiResponse.getMessage());
                        // On success the shared bitmap list is cleared, a broadcast carrying
                        // wares_id is sent, and the screen closes. onDestroy then sends its own
                        // broadcast, so the two are sent in that order.
                        Bimp.tempSelectBitmap.clear();
                        Intent intent = new Intent("shoppingVasluate.broadcast.action");
                        intent.putExtra("wares_id", wares_id);
                        sendBroadcast(intent);
                        finish();
                    }else {

                        // On a non-zero code the form stays open with its text, rank and images,
                        // so the user can submit again.
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, this);

        }else {
            ToastUtils.showToast("网络异常");
        }
    }

    /**
     * Stars 1 through rank get the selected icon and the rest get the plain one, so a rank of 3
     * fills stars 1 to 3. A value outside 1 to 5 changes no icon.
     */
    private void setRank(int rank) {
        if (rank == 1){
            valuate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            valuate_stars_2.setImageResource(R.mipmap.shopping_detail_stars);
            valuate_stars_3.setImageResource(R.mipmap.shopping_detail_stars);
            valuate_stars_4.setImageResource(R.mipmap.shopping_detail_stars);
            valuate_stars_5.setImageResource(R.mipmap.shopping_detail_stars);
        }else if (rank == 2){
            valuate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            valuate_stars_2.setImageResource(R.mipmap.shopping_detail_stars_s);
            valuate_stars_3.setImageResource(R.mipmap.shopping_detail_stars);
            valuate_stars_4.setImageResource(R.mipmap.shopping_detail_stars);
            valuate_stars_5.setImageResource(R.mipmap.shopping_detail_stars);
        }else if (rank == 3){
            valuate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            valuate_stars_2.setImageResource(R.mipmap.shopping_detail_stars_s);
            valuate_stars_3.setImageResource(R.mipmap.shopping_detail_stars_s);
            valuate_stars_4.setImageResource(R.mipmap.shopping_detail_stars);
            valuate_stars_5.setImageResource(R.mipmap.shopping_detail_stars);
        }else if (rank == 4){
            valuate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            valuate_stars_2.setImageResource(R.mipmap.shopping_detail_stars_s);
            valuate_stars_3.setImageResource(R.mipmap.shopping_detail_stars_s);
            valuate_stars_4.setImageResource(R.mipmap.shopping_detail_stars_s);
            valuate_stars_5.setImageResource(R.mipmap.shopping_detail_stars);
        }else if (rank == 5){
            valuate_stars_1.setImageResource(R.mipmap.shopping_detail_stars_s);
            valuate_stars_2.setImageResource(R.mipmap.shopping_detail_stars_s);
            valuate_stars_3.setImageResource(R.mipmap.shopping_detail_stars_s);
            valuate_stars_4.setImageResource(R.mipmap.shopping_detail_stars_s);
            valuate_stars_5.setImageResource(R.mipmap.shopping_detail_stars_s);
        }
    }

    @Override
    @Subscribe
    protected void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, whether or not a review was submitted.
        Intent intent = new Intent("shoppingOrder.broadcast.action");
        sendBroadcast(intent);
    }
}
