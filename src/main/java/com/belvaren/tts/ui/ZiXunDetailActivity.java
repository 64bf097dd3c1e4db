/*
 * Shows one consultation question passed in through intent extras (asker avatar, name, time, text,
 * price and ';'-separated images), loads its replies from the server and lets the user post a
 * reply with up to four picked images. Whether the intent's user_id equals the logged-in user
 * decides the layout, the title and the owner-only parts: the empty-reply placeholder and, while
 * is_solve is "1", an accept button on replies. onCreate runs intTile, initView, initImagePicker,
 * initData and initEvent in that order, and initData builds the reply adapter before its first
 * getData call. selImageList is shared by the picker results in onActivityResult, the thumbnail
 * adapter and addReplay, while mList and replayAdapter are refreshed by getData after loading,
 * resuming, posting and accepting. A successful accept fetches the doctor's record and sends that
 * doctor a chat command message.
 */
package com.belvaren.tts.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.CommonAdapter;
import com.belvaren.tts.adapter.ReplayImsAdapter;
import com.belvaren.tts.adapter.ReportDetailImsAdapter;
import com.belvaren.tts.adapter.ViewHolder;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.DoctorInfoBean;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.bean.ReplayBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.photo.Bimp;
import com.belvaren.tts.photo.GlideImageLoader;
import com.belvaren.tts.photo.ImagePickerAdapter;
import com.belvaren.tts.photo.utils.PublicWay;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.utils.BitmapUtil;
import com.belvaren.tts.utils.DensityUtils;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.CircleImageView;
import com.belvaren.tts.widget.ListViewForScrollView;
import com.belvaren.tts.widget.WrapHeightGridView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is its own listener twice over: View.OnClickListener for the title, input and
 * picker buttons, and the picker adapter's item listener for the grid of selected images.
 */
public class ZiXunDetailActivity extends BaseActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {
    private RelativeLayout region_left;
    private RelativeLayout region_right;
    private TextView center_text;
    private CircleImageView myzixun_image_detail;
    private TextView tv_name_detail;
    private TextView tv_date_detail;
    private TextView tv_content_detail;
    private WrapHeightGridView gv_images;
    private EditText editext;
    private CheckBox ck_add;
    private LinearLayout ll_add_img;
    private TextView open_album;
    private TextView open_camera;
    private View parentView;
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    private View black_back;
    private CommonAdapter<ReplayBean> replayAdapter;
    private ReplayImsAdapter replayImsAdapter;
    private ReportDetailImsAdapter reportDetailImsAdapter;
    /**
     * context aliases the activity itself, so anonymous listeners and handlers can pass the
     * activity to Glide, dialogs and API calls where "this" would mean the listener.
     */
    private Context context = this;
    private ListViewForScrollView replay_list;
    private List<ReplayBean> mList;
    private TextView tv_replay;
    private String headsmall;
    private String name;
    private String date;
    private String question_id;
    private LinearLayout ll_img;
    private LinearLayout my_replay;
    /**
     * width is a quarter of the screen width in pixels and height is 75dp converted to pixels,
     * both set in initView.
     */
    private int width;
    private int height;
    /**
     * screenWidth, in pixels from the display metrics, is handed to every ReplayImsAdapter built
     * for a reply row.
     */
    private int screenWidth;
    private String img;
    private String price;
    private TextView tv_price;
    private RecyclerView gd_medicine;
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private int maxImgCount = 4;               //允许选择图片最大数
    /**
     * images holds the last list returned by the picker or preview screen; onActivityResult copies
     * its items into selImageList.
     */
    ArrayList<ImageItem> images = null;
    /**
     * onItemClick treats a position equal to IMAGE_ITEM_ADD as the add cell; the two request codes
     * let onActivityResult tell picker results from preview results.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private LinearLayout ll_img_add;
    private PersonInfo po;
    private RelativeLayout zixun_detail;
    private RelativeLayout rel_info;
    private TextView all_replay;
    private String content;
    private RelativeLayout no_replay;
    /**
     * is_solve comes from the intent; "1" gives the owner's reply rows accept buttons, and it is
     * set to "2" in memory after a successful accept so later row bindings show the adopted marker
     * instead.
     */
    private String is_solve;
    /**
     * user_id is the asker's id from the intent; every owner check compares the logged-in id with
     * it, and that result decides the layout, the title and whether no_replay is looked up.
     */
    private String user_id;

    /**
     * Configures the shared ImagePicker singleton: camera entry, an 800x800 rectangular crop
     * frame, saved at 1000x1000 pixels. The limit set here is overwritten before each pick with
     * the free slots, so opening the picker with 1 image already chosen allows 3 more.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度，单位像素
        imagePicker.setFocusHeight(800);                      //裁剪框的高度，单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // user_id has to be read before inflating, because the layout choice below depends on it.
        user_id = getIntent().getStringExtra("user_id");
        // PublicWay.num is a static in the photo package; it is set to 4 each time this activity
        // is created.
        PublicWay.num = 4;
        // no_replay is only looked up when this comparison holds, so every later use of it repeats
        // the same comparison.
        if (LoginManager.getInstance().getUserID(context).equals(user_id)) {
            parentView = getLayoutInflater().inflate(R.layout.activity_zi_xun_detail, null);
        } else {
            parentView = getLayoutInflater().inflate(R.layout.activity_zi_xun_detail2, null);
        }
        setContentView(parentView);
        // Order matters: initView finds the views that initData fills and initEvent attaches
        // listeners to, and the picker is configured before any pick can start.
        intTile();
        initView();
        initImagePicker();
        initData();
        initEvent();
    }

    private void intTile() {
        region_left = (RelativeLayout) findViewById(R.id.region_left);
        region_right = (RelativeLayout) findViewById(R.id.region_right);
        center_text = (TextView) findViewById(R.id.center_text);
        black_back = findViewById(R.id.black_back);
        region_left.setOnClickListener(this);
        region_right.setOnClickListener(this);
        // The title marks the question as the user's own consultation for the owner and as a
        // similar question for anyone else.
        if (LoginManager.getInstance().getUserID(context).equals(user_id)) {
            center_text.setText("我的咨询");
        } else {
            center_text.setText("相似问题");
        }
    }

    private void initView() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Display.getWidth() is the full screen width in pixels, e.g. 1080 gives width 270.
        width = wm.getDefaultDisplay().getWidth() / 4;
        height = DensityUtils.dp2px(this, 75);
        myzixun_image_detail = (CircleImageView) findViewById(R.id.myzixun_image_detail);
        tv_name_detail = (TextView) findViewById(R.id.tv_name_detail);
        tv_date_detail = (TextView) findViewById(R.id.tv_date_detail);
        tv_content_detail = (TextView) findViewById(R.id.tv_content_detail);
        tv_price = (TextView) findViewById(R.id.tv_price);
        ll_img = (LinearLayout) findViewById(R.id.ll_img);
        gv_images = (WrapHeightGridView) findViewById(R.id.gv_images);
        replay_list = (ListViewForScrollView) findViewById(R.id.replay_list);
        my_replay = (LinearLayout) findViewById(R.id.my_replay);
        if (LoginManager.getInstance().getUserID(context).equals(user_id)) {
            no_replay = (RelativeLayout) findViewById(R.id.no_replay);
        }
        editext = (EditText) findViewById(R.id.editext);
        ck_add = (CheckBox) findViewById(R.id.ck_add);
        ll_add_img = (LinearLayout) findViewById(R.id.ll_add_img);
        open_album = (TextView) findViewById(R.id.open_album);
        open_camera = (TextView) findViewById(R.id.open_camera);
        tv_replay = (TextView) findViewById(R.id.tv_replay);
        gd_medicine = (RecyclerView) findViewById(R.id.gd_replay_add);
        ll_img_add = (LinearLayout) findViewById(R.id.ll_img_add);
        zixun_detail = (RelativeLayout) findViewById(R.id.zixun_detail);
        rel_info = (RelativeLayout) findViewById(R.id.rel_info);
        all_replay = (TextView) findViewById(R.id.all_replay);
    }

    private void initData() {
        // po is the logged-in user's stored profile record, read through InfoResolver.
        po = InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        selImageList = new ArrayList<>();
        // The picker adapter is built on the selImageList instance, and the RecyclerView lays its
        // cells out in 4 columns, matching maxImgCount.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        gd_medicine.setLayoutManager(new GridLayoutManager(this, 4));
        gd_medicine.setHasFixedSize(true);
        gd_medicine.setAdapter(adapter);
        // All question fields come from intent extras; date must be a numeric seconds string for
        // formatDate, and img must be non-null because it is compared and split without a null
        // check.
        headsmall = getIntent().getStringExtra("headsmall");
        name = getIntent().getStringExtra("name");
        date = getIntent().getStringExtra("date");
        content = getIntent().getStringExtra("content");
        img = getIntent().getStringExtra("img");
        price = getIntent().getStringExtra("price");
        question_id = getIntent().getStringExtra("question_id");
        is_solve = getIntent().getStringExtra("is_solve");
        if (!TextUtils.isEmpty(headsmall)) {
            Glide.with(context).load(headsmall).into(myzixun_image_detail);
        }
        tv_name_detail.setText(name);
        tv_date_detail.setText(formatDate(date));
        tv_content_detail.setText(content);
        tv_price.setText(price);
        // The image strip is only revealed for a non-empty img; otherwise it keeps the layout's
        // own visibility.
        if (!img.equals("")) {
            ll_img.setVisibility(View.VISIBLE);
        }

        // img is a ';'-separated list, so "a.jpg;b.jpg" gives two thumbnails, while an empty
        // string splits into one empty entry. Arrays.asList gives a fixed-size list backed by the
        // array.
        String[] pic = img.split(";");
        imgUris = Arrays.asList(pic);
        // Each thumbnail is 70dp square, converted to pixels.
        reportDetailImsAdapter = new ReportDetailImsAdapter(context, imgUris, DensityUtils.dp2px(context, 70), DensityUtils.dp2px(context, 70), "");
        gv_images.setAdapter(reportDetailImsAdapter);
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The browser receives the whole ';'-joined string plus the tapped index rather
                // than a single URL.
                Intent intent = new Intent(context, ImageBrowserActivity.class);
                Bundle b = new Bundle();
                b.putString("picture", img);
                b.putInt("position", position);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        // mList has to exist before getData runs, since its response handler clears and refills
        // it.
        mList = new ArrayList<>();
        initAdapter();
        getData();
    }

    private void initEvent() {
        black_back.setOnClickListener(this);
        editext.setOnClickListener(this);
        ck_add.setOnClickListener(this);
        open_album.setOnClickListener(this);
        open_camera.setOnClickListener(this);
        tv_replay.setOnClickListener(this);
        zixun_detail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes touches on the outer container; the listeners below
                // return false, so the list, header and labels still react after the keyboard is
                // hidden.
                hidesoftInput();
                return true;
            }
        });

        replay_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidesoftInput();
                return false;
            }
        });

        rel_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidesoftInput();
                return false;
            }
        });
        if (LoginManager.getInstance().getUserID(context).equals(user_id)) {
            // Guarded like initView, because no_replay is only assigned for the owner.
            no_replay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hidesoftInput();
                    return false;
                }
            });
        }

        all_replay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidesoftInput();
                return false;
            }
        });

        tv_content_detail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the question text opens a one-entry dialog; tapping the entry
                // copies the text to the clipboard and closes the dialog.
                final android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(context).create();
                dlg.show();
                Window window = dlg.getWindow();
                window.setContentView(R.layout.alertdialog);
                TextView tv_content2 = (TextView) window.findViewById(R.id.tv_content2);
                tv_content2.setText("复制");
                tv_content2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(tv_content_detail.getText().toString());
                        ToastUtils.showToast("已复制到剪切板");
                        dlg.cancel();
                    }
                });
                // Returning false reports the long press as not handled to the view system.
                return false;
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position equal to IMAGE_ITEM_ADD opens the grid picker capped at the free slots (4
        // minus the current count); any other position opens the library's preview on the current
        // images, whose result comes back under REQUEST_CODE_PREVIEW.
        switch (position) {
            case IMAGE_ITEM_ADD:
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent1 = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The cast lets the image list go into the intent as a Serializable extra.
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
            // black_back is the overlay shown together with the add-image panel; tapping it hides
            // both and the keyboard.
            case R.id.black_back:
                hidesoftInput();
                ll_add_img.setVisibility(View.GONE);
                black_back.setVisibility(View.GONE);
                break;
            case R.id.editext:
                ll_add_img.setVisibility(View.GONE);
                break;
            case R.id.ck_add:
                // The keyboard is hidden first, then the checkbox state alone decides whether the
                // panel and the overlay are shown.
                hidesoftInput();
                if (ck_add.isChecked()) {
                    ll_add_img.setVisibility(View.VISIBLE);
                    black_back.setVisibility(View.VISIBLE);
                } else {
                    ll_add_img.setVisibility(View.GONE);
                    black_back.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_replay:
                // onClick already runs on the UI thread, where runOnUiThread executes the runnable
                // at once, so addReplay runs synchronously here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addReplay();
                    }
                });
                break;
            case R.id.open_album:
                // Album and camera entries both open the grid picker with the free-slot limit; the
                // camera entry also passes a TAKE flag to the picker screen. Both results arrive
                // under REQUEST_CODE_SELECT.
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent1 = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                break;
            case R.id.open_camera:
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intents = new Intent(this, ImageGridActivity.class);
                intents.putExtra("TAKE", true);
                startActivityForResult(intents, REQUEST_CODE_SELECT);
                break;
            case R.id.region_left:
                finish();
                break;
        }
    }

    /**
     * Builds the reply list adapter with no data; getData later hands it mList. convert binds one
     * ReplayBean to a recycled row.
     */
    private void initAdapter() {
        replayAdapter = new CommonAdapter<ReplayBean>(context, null, R.layout.replay_item_view) {
            @Override
            public void convert(ViewHolder helper, final ReplayBean item, int position) {
                CircleImageView replay_headsmall = (CircleImageView) helper.getView(R.id.replay_headsmall);
                TextView replay_name = (TextView) helper.getView(R.id.replay_name);
                TextView replay_date = (TextView) helper.getView(R.id.replay_date);
                TextView replay_content = (TextView) helper.getView(R.id.replay_content);
                LinearLayout ll_img = (LinearLayout) helper.getView(R.id.ll_img_replay);
                WrapHeightGridView gv_replay_images = (WrapHeightGridView) helper.getView(R.id.gv_replay_images);
                final ImageView accept = (ImageView) helper.getView(R.id.accept);
                ImageView already_accept = (ImageView) helper.getView(R.id.already_accept);

                // A reply without headimg falls back to the question's avatar, and one without
                // name to the asker's name; otherwise the avatar URL is a fixed host prefix plus
                // the relative path, with a default doctor icon as placeholder.
                if (item.getHeadimg() == null) {
                    Glide.with(context).load(headsmall).into(replay_headsmall);
                } else {
                    Glide.with(context).load("http://api.service.example" + item.getHeadimg())
                            .placeholder(R.mipmap.defalt_doc_icon).into(replay_headsmall);
                }
                if (item.getName() == null) {
                    replay_name.setText(name);
                } else {
                    replay_name.setText(item.getName());
                }
                // create_time is seconds as text; times 1000 gives the milliseconds
                // SimpleDateFormat takes, e.g. "1500000000" becomes 1.5e12. hh is the 12-hour
                // clock, and the pattern shows no AM/PM marker.
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd  hh:mm");
                replay_date.setText(sdf.format(Double.valueOf(Double.valueOf(item.getCreate_time())) * 1000));
                replay_content.setText(item.getContent());

                // Accept icons are only changed for the owner; for others they keep the row
                // layout's visibility. Because rows are recycled, each owner branch sets both
                // icons explicitly.
                if (LoginManager.getInstance().getUserID(context).equals(user_id)) {
                    if ("1".equals(is_solve)) {
                        // While is_solve is "1", a row whose doctor_id is "0" gets no accept
                        // button and any other row gets one; the adopted marker stays hidden.
                        if ("0".equals(item.getDoctor_id())) {
                            accept.setVisibility(View.GONE);
                            already_accept.setVisibility(View.GONE);
                        } else {
                            accept.setVisibility(View.VISIBLE);
                            already_accept.setVisibility(View.GONE);
                        }
                        // The listener captures this row's item, so the request carries this
                        // reply's id and, on success, this reply's doctor_id.
                        accept.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (NetWorkUtils.isConnected(context)) {
                                    final ProgressDialog dialog = new ProgressDialog(context);
                                    dialog.setMessage("请稍后...");
                                    dialog.show();
                                    // On code 0 the input is cleared, is_solve becomes "2", the
                                    // adapter is set again so visible rows rebind in the adopted
                                    // state, replies are reloaded and the doctor is notified; any
                                    // other code only shows the server message. The progress
                                    // dialog is dismissed on every outcome.
                                    Api.acceptReplay(question_id, item.getId(), new JsonResponseHandler() {
                                        @Override
                                        public void onFailure(int statusCode, String error_msg) {
                                            dialog.dismiss();
                                            ToastUtils.showToast(error_msg);
                                        }

                                        @Override
                                        public void onSuccess(int state, ApiResponse apiResponse) {
                                            if (apiResponse.getCode() == 0) {
                                                editext.setText("");
                                                is_solve = "2";
                                                replay_list.setAdapter(replayAdapter);
                                                getData();
                                                getDoctorInfor(item.getDoctor_id());
                                                dialog.dismiss();
                                                ToastUtils.showToast(apiResponse.getMessage());
                                            } else {
                                                dialog.dismiss();
                                                ToastUtils.showToast(apiResponse.getMessage());
                                            }
                                        }
                                    }, context);
                                } else {
                                    ToastUtils.showToast("网络不可用");
                                }
                            }
                        });
                    } else {
                        // Once is_solve is not "1", accept is hidden and only a reply whose
                        // is_adopt is "2" shows the adopted marker.
                        accept.setVisibility(View.GONE);
                        already_accept.setVisibility(View.GONE);
                        if ("2".equals(item.getIs_adopt())) {
                            already_accept.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // item.getImg() must be non-null; it uses the same ';' format as the question
                // images, and the row's image area is only revealed when it is non-empty.
                String[] img_replay = item.getImg().split(";");
                if (!item.getImg().equals("")) {
                    ll_img.setVisibility(View.VISIBLE);
                }
                // A new ReplayImsAdapter is built at each binding and stored in the
                // replayImsAdapter field, which therefore refers to the last bound row's adapter.
                replayImsAdapter = new ReplayImsAdapter(context, img_replay, screenWidth);
                gv_replay_images.setAdapter(replayImsAdapter);
                gv_replay_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, ImageBrowserActivity.class);
                        Bundle b = new Bundle();
                        b.putString("picture", item.getImg());
                        b.putInt("position", position);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                });
            }
        };
        replay_list.setAdapter(replayAdapter);
    }

    /**
     * Looks up the doctor by id on behalf of the logged-in user, then passes the doctor's phone to
     * pushMessageToDoctor; a failed lookup is ignored, so no message is sent.
     */
    private void getDoctorInfor(String doc_id) {
        Api.doctorInfo(LoginManager.getInstance().getUserID(this), doc_id, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    // Stops the shared LodingDialog indicator before the doctor record is parsed.
                    LodingDialog.getInstance().stopLoding();
                    DoctorInfoBean doctor = JSON.parseObject(apiResponse.getData(), DoctorInfoBean.class);
                    pushMessageToDoctor(doctor.getPhone());
                }
            }
        }, this);
    }

    private void pushMessageToDoctor(String phone) {
        // Builds a chat command message with action PUSH_DOCTOR through the Easemob SDK, with the
        // doctor's phone string as its recipient.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        String action = "PUSH_DOCTOR";
        CmdMessageBody cmdBody = new CmdMessageBody(action);
        cmdMsg.setReceipt(phone);
        cmdMsg.addBody(cmdBody);
        EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {
            @Override
            public void onError(int arg0, final String arg1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("推送失败", arg1);
                    }
                });
            }

            @Override
            public void onProgress(int arg0, String arg1) {
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("推送成功", "推送成功");
                    }
                });
            }
        });
    }

    /**
     * Reloads the replies for question_id. It runs from initData and again from onResume, so
     * opening the screen sends two requests, and again after posting or accepting a reply.
     */
    public void getData() {
        if (NetWorkUtils.isConnected(context)) {
            Api.replayList(question_id, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {

                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    // On code 0 mList is replaced with the parsed array and handed to the adapter,
                    // and the reply section is revealed once there is at least one reply. Code -1
                    // shows the server message; any other code shows the owner's empty-reply
                    // placeholder. Request failures are ignored.
                    if (apiResponse.getCode() == 0) {
                        List<ReplayBean> list = JSON.parseArray(apiResponse.getData(), ReplayBean.class);
                        mList.clear();
                        mList.addAll(list);
                        if (mList.size() != 0) {
                            my_replay.setVisibility(View.VISIBLE);
                        }
                        replayAdapter.append(mList, true);
                        replayAdapter.notifyDataSetChanged();
                    } else if (apiResponse.getCode() == -1) {
                        ToastUtils.showToast(apiResponse.getMessage());
                    } else {
                        if (LoginManager.getInstance().getUserID(context).equals(user_id)) {
                            no_replay.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, this);
        } else {
            // Without a connection nothing is requested and the shown list stays as it is.
            ToastUtils.showToast("网络不可用");
        }
    }

    /**
     * Compresses each selected image with Bimp.revitionImageSize and saves it under "tts.zixun"
     * plus its index (tts.zixun0, tts.zixun1, ...); an image that throws IOException is skipped
     * and the others are kept.
     */
    private void addReplay() {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < selImageList.size(); i++) {
            try {
                files.add(BitmapUtil.saveBitmap2filez(Bimp.revitionImageSize(selImageList.get(i).path), "tts.zixun" + i));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Only non-blank text is posted, trimmed; with blank text the prepared files are dropped
        // and a prompt is shown instead.
        if (!TextUtils.isEmpty(editext.getText().toString().trim())) {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在保存...");
            progressDialog.show();
            Api.addReplay(question_id, LoginManager.getInstance().getUserID(context), editext.getText().toString().trim(), files, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    progressDialog.dismiss();
                    ToastUtils.showToast(error_msg);
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    // On code 0 the input, the selected images and both image panels are reset,
                    // the owner's empty placeholder is hidden and the list reloaded. Code -1 and
                    // request failures dismiss the dialog and show the message.
                    if (apiResponse.getCode() == 0) {
                        editext.setText("");
                        progressDialog.dismiss();
                        if (LoginManager.getInstance().getUserID(context).equals(user_id)) {
                            no_replay.setVisibility(View.GONE);
                        }
                        selImageList.clear();
                        ll_img_add.setVisibility(View.GONE);
                        ll_add_img.setVisibility(View.GONE);
                        mList.clear();
                        getData();
                        ToastUtils.showToast(apiResponse.getMessage());
                        hidesoftInput();
                    } else if (apiResponse.getCode() == -1) {
                        progressDialog.dismiss();
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, this);
        } else {
            ToastUtils.showToast("请输入回复内容");
        }
    }

    /**
     * Hides the soft keyboard for the window holding the reply box; used by touch listeners,
     * clicks and after a post.
     */
    private void hidesoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editext.getWindowToken(), 0);
    }

    /**
     * Turns a seconds string into "MM-dd  hh:mm" in the default time zone: "1500000000" is
     * multiplied as a long into 1500000000000 ms, with no overflow; null or non-numeric text
     * throws NumberFormatException.
     */
    private String formatDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd  hh:mm");
        String create_time = sdf.format(Long.parseLong(date) * 1000);
        return create_time;
    }

    /**
     * TAKE_PICTURE (1) is the request code shared by the permission callback and photo().
     */
    private static final int TAKE_PICTURE = 0x0000001;
    private List<String> imgUris = new ArrayList<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the TAKE_PICTURE request is handled: if the first permission is CAMERA and it was
        // granted, the camera opens; otherwise the activity closes.
        if (requestCode == TAKE_PICTURE) {
            if (permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photo();
            } else {
                finish();
            }
        }
    }

    public String getString(String s) {
        String path = null;
        if (s == null) {
            path = "";
        } else {
            for (int i = s.length() - 1; i > 0; i--) {
                s.charAt(i);
            }
        }
        return path;
    }

    /**
     * Launches the system camera with TAKE_PICTURE as its request code.
     */
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results (RESULT_CODE_ITEMS) for REQUEST_CODE_SELECT are added to the selection,
        // e.g. 1 chosen plus 2 picked gives 3; preview results (RESULT_CODE_BACK) for
        // REQUEST_CODE_PREVIEW replace it with the list the preview returns. Either way the
        // adapter gets the new list.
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

    /**
     * onActivityResult runs before onResume, so the strip's visibility here reflects a selection
     * just returned by the picker; the replies are also reloaded on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
        if (selImageList != null) {
            if (selImageList.size() != 0) {
                ll_img_add.setVisibility(View.VISIBLE);
            } else {
                ll_img_add.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Back clears the static Bimp.tempSelectBitmap before closing. The method returns true for
     * every key code, so every key press is reported as handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Bimp.tempSelectBitmap.clear();
                finish();
                break;
        }
        return true;
    }
}
