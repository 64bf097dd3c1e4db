/*
 * Lets the user compose one post of six kinds, chosen by the "relese_type" intent extra: text or
 * images, a vote, a blood-sugar chart, a video, a blood-pressure chart or an ECG entry. onCreate
 * binds the views, configures the shared ImagePicker, reads the type and the stored user profile,
 * shows only the matching panel, and for the sugar and pressure kinds fetches the user's readings
 * and draws them as hellocharts line charts. The publish button maps the type to a numeric
 * publish_type and calls publish(). For the vote, sugar, pressure and ECG kinds publish() calls
 * the server. For the text, image and video kinds it builds a TangQuanBean locally, broadcasts it
 * in-process and stores it. Either way toDetailActivity opens the post's detail screen and closes
 * this one. Shared fields carry state between callbacks: the selected images, the recorded video's
 * folder and file name, and the chart value lists.
 */
package com.belvaren.tts.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.utils.InjectUtil;
import com.belvaren.tts.Shopping_mall.utils.InjectView;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.bean.TangQuanBean;
import com.belvaren.tts.bean.XAllBean;
import com.belvaren.tts.bean.XueYaDataAllBean;
import com.belvaren.tts.bean.XueYaDataBean;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.framwork.ListDataSave;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.photo.GlideImageLoader;
import com.belvaren.tts.photo.ImagePickerAdapter;
import com.belvaren.tts.photo.SelectDialog;
import com.belvaren.tts.presenter.Presenter;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.utils.BitmapUtil;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.video.activity.RecordActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Handles every view click in onClick, keyed by view id. It also receives clicks from the image
 * grid's adapter in onItemClick, where the position decides between adding and previewing.
 */
public class XueTangReleseActivity extends BaseActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener{
    @InjectView(R.id.img_back)
    private ImageView img_back;
    @InjectView(R.id.txt_publish)
    private TextView txt_publish;
    @InjectView(R.id.edit_publish)
    private EditText edit_publish;
    /**
     * Profile of the logged-in user, looked up in getData. Its phone, nickname, head image, id and
     * disease type feed the blood-pressure request, the ECG label, the bean built in publish and
     * the intents opened from onClick.
     */
    private PersonInfo po;
    //    随手记
    @InjectView(R.id.imgs)
    private RecyclerView imgs;
    /**
     * Created in getData only for the "image_text" kind; for other kinds it and selImageList stay
     * null.
     */
    private ImagePickerAdapter adapter;
    /**
     * onItemClick treats position -1 as the add tile and opens the camera/album dialog; any other
     * position opens the preview at that index.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request code for the picker grid; onActivityResult accepts its data only together with
     * ImagePicker.RESULT_CODE_ITEMS and appends it to the selection.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Request code for the preview/delete screen; onActivityResult accepts its data only with
     * ImagePicker.RESULT_CODE_BACK and replaces the whole selection with it.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Images currently chosen, in display order. The adapter shows this list, and publish reads
     * each item's path from it for an image post.
     */
    private ArrayList<ImageItem> selImageList;
    //    视频
    @InjectView(R.id.videos_view)
    private RelativeLayout videos_view;
    @InjectView(R.id.add_video)
    private ImageView add_video;
    @InjectView(R.id.img_video)
    private SimpleDraweeView img_video;
    @InjectView(R.id.img_video_play)
    private ImageView img_video_play;
    /**
     * Folder and base name returned by RecordActivity. The video is expected at path + "/" +
     * file_name + ".mp4", and onActivityResult writes its thumbnail to path + "/videoImage" +
     * file_name + ".png". With path "/a" and file_name "b", these are "/a/b.mp4" and
     * "/a/videoImageb.png".
     */
    String path;
    String file_name;
    /**
     * Value of the recorder's "outputVideoPath" extra, passed on unchanged to PublishVideoActivity
     * when the play button is tapped.
     */
    private String videoPath;
    //      心电图
    @InjectView(R.id.ecg_view)
    private LinearLayout ecg_view;
    @InjectView(R.id.ecg_name)
    private TextView ecg_name;
    //     血糖
    @InjectView(R.id.sugar_view)
    private LinearLayout sugar_view;
    @InjectView(R.id.sugar_lineCahrt)
    private LineChartView sugar_lineCahrt;
    /**
     * Raw JSON array text from the sugar request, kept after a success and parsed again by
     * drawChart into XAllBean items.
     */
    private String xuetangData;
    /**
     * Sends the "com.tts.tangquan" intents of the text, image and video kinds within this app's
     * process. The refresh broadcasts in publish go through Context.sendBroadcast instead.
     */
    LocalBroadcastManager mLocalBroadcastManager;
    @InjectView(R.id.xueya_view)
    private LinearLayout xueya_view;
    @InjectView(R.id.xueya_lineCahrt)
    private LineChartView xueya_lineCahrt;
    //    投票
    @InjectView(R.id.voat_view)
    private LinearLayout voat_view;
    @InjectView(R.id.edit_voat_content)
    private EditText edit_voat_content;
    @InjectView(R.id.edit_1)
    private EditText edit_1;
    @InjectView(R.id.edit_2)
    private EditText edit_2;
    @InjectView(R.id.edit_3)
    private EditText edit_3;
    @InjectView(R.id.edit_4)
    private EditText edit_4;
    @InjectView(R.id.edit_5)
    private EditText edit_5;
    /**
     * Comma-joined vote options, rebuilt by publish before each vote request.
     */
    private String vote_items = "";
    @InjectView(R.id.noVoat_view)
    private ScrollView noVoat_view;

    /**
     * Must be present in the launching intent. getData and onClick call equals on it directly, so
     * a missing extra throws there. A value matching none of the six strings leaves every panel as
     * the layout set it, and publish_type stays 0.
     */
    private String relese_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in a fixed order. The layout must be set before the views are injected,
        // and the views must exist before getData fills them and initEvent attaches listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuetang_relese);
        InjectUtil.InjectView(XueTangReleseActivity.this);
        initImagePicker();
        getData();
        initEvent();
    }

    /**
     * Settings go to the ImagePicker singleton, so they outlive this screen and apply to any other
     * screen that uses the picker. They give a camera tile, an 800x800 rectangular crop box, a
     * saved 1000x1000 rectangle and a limit of maxImgCount images. onItemClick later narrows the
     * limit to the free slots.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        // maxImgCount is a field initialiser, so it already holds 4 when onCreate reaches this
        // call.
        imagePicker.setSelectLimit(maxImgCount);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    /**
     * The image grid is not listed here. Its taps arrive through the adapter listener set in
     * getData and end in onItemClick.
     */
    private void initEvent() {
        img_back.setOnClickListener(this);
        txt_publish.setOnClickListener(this);
        add_video.setOnClickListener(this);
        img_video_play.setOnClickListener(this);
        ecg_view.setOnClickListener(this);
        sugar_view.setOnClickListener(this);
        xueya_view.setOnClickListener(this);
    }

    /**
     * Reads the kind and the profile, registers the video-delete receiver, prepares the
     * blood-pressure lists, then shows the matching panel and starts any chart request.
     */
    private void getData() {
        relese_type = getIntent().getStringExtra("relese_type");
        // Assumes the lookup finds a profile, since the next line reads its nickname and later
        // code reads its other fields.
        po = InfoResolver.getInstance(XueTangReleseActivity.this).queryInfo(LoginManager.getInstance().getUserID(XueTangReleseActivity.this));
        ecg_name.setText(po.getNickname() + "的心电图");
        IntentFilter deletePath = new IntentFilter("delete_video");
        // Registered with Context.registerReceiver, so it hears "delete_video" broadcasts sent
        // through the Context, not ones sent through mLocalBroadcastManager.
        XueTangReleseActivity.this.registerReceiver(deleteVideo, deletePath);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Gives the blood-pressure chart fresh empty lists before getXueYaData can fill them.
        mPointValues_xueya_h = new ArrayList<PointValue>();
        mPointValues_xueya_l = new ArrayList<PointValue>();
        mAxisXValues_xueya = new ArrayList<AxisValue>();
        mAxisYValues_xueya = new ArrayList<AxisValue>();
        if (relese_type.equals("sugar")) {
            // Arguments follow showOrHindView's order: sugar, images, pressure, video, ECG, vote,
            // text box. Every kind except "voat" keeps the text box visible.
            showOrHindView(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
            getXueTangData();
        } else if (relese_type.equals("image_text")) {
            showOrHindView(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
            selImageList = new ArrayList<>();
            adapter = new ImagePickerAdapter(XueTangReleseActivity.this, selImageList, maxImgCount);
            adapter.setOnItemClickListener(XueTangReleseActivity.this);
            // Four columns, one row for the maximum of four images.
            imgs.setLayoutManager(new GridLayoutManager(XueTangReleseActivity.this, 4));//这个是GridView样式的
            imgs.setHasFixedSize(true);
            imgs.setAdapter(adapter);
        }else if(relese_type.equals("video")){
            // The video panel starts with only the add button. onActivityResult swaps in the
            // thumbnail and play button after a recording.
            showOrHindView(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
            img_video.setVisibility(View.GONE);
            img_video_play.setVisibility(View.GONE);
            add_video.setVisibility(View.VISIBLE);
        }else if(relese_type.equals("voat")){
            // For a vote the free-text box is hidden, so publish reads the question from
            // edit_voat_content instead of edit_publish.
            showOrHindView(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        }else if(relese_type.equals("xueya")){
            showOrHindView(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
            getXueYaData();
        }else if(relese_type.equals("ecg")){
            // The ECG kind fetches nothing here. Tapping its panel opens the ECG list for the
            // user's phone.
            showOrHindView(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        }
    }

    /**
     * Returns the video panel to its empty state and clears path. file_name and videoPath keep
     * their last values, so a later video publish looks for "/" + file_name + ".mp4".
     */
    BroadcastReceiver deleteVideo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {//监听删除视频的广播
            img_video.setVisibility(View.GONE);
            img_video_play.setVisibility(View.GONE);
            add_video.setVisibility(View.VISIBLE);
            path = "";
        }
    };
    /**
     * Requests the user's pressure readings by phone. On code 0 it fills the labels and both point
     * lists before initLineChart_xueya wraps those lists in Line objects, then fixes the window
     * with getV_xueya. Code -2 means the user has no readings. Unlike getXueTangData, it shows no
     * loading dialog.
     */
    private void getXueYaData() {
        if(NetWorkUtils.isConnected(XueTangReleseActivity.this)){
            Api.getXueYaData(po.getPhone(), new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                }
                @Override
                public void onSuccess(int statusCode, ApiResponse response) {
                    if (response.getCode() == 0) {
                        // The reply's data field holds an object whose press_data list holds one
                        // entry per reading. The entry at index i becomes the x position i on both
                        // lines and the label i.
                        XueYaDataBean x_bean = JSON.parseObject(response.getData(),XueYaDataBean.class);
                        List<XueYaDataAllBean> xylists = x_bean.getPress_data();
                        getAxisYLables_xueya();//获取y轴数据
                        getAxisXLables_xueya(xylists);//获取x轴数据
                        getAxisPoints_xueya(xylists);//获取坐标点 高
                        getAxisPoints_xueya2(xylists);//获取坐标点 低
                        initLineChart_xueya(xueya_lineCahrt);//初始化图表
                        getV_xueya(xueya_lineCahrt);
                    } else if(response.getCode() == -2) {
                        ToastUtils.showToast("您还没有血压记录，无法发布血压数据！");
                    }else {
                        ToastUtils.showToast(response.getMessage());
                    }
                }
            }, XueTangReleseActivity.this);
        }else {
            ToastUtils.showToast("网络异常");
        }
    }
    /**
     * Each argument sets one panel, in this order: sugar chart, image grid, pressure chart, video
     * panel, ECG entry, vote form, text-box scroll view. Callers pass View.VISIBLE or View.GONE.
     */
    private void showOrHindView(int visible, int visible1, int visible2, int visible3, int visible4, int visible5, int visible6) {
        sugar_view.setVisibility(visible);
        imgs.setVisibility(visible1);
        xueya_view.setVisibility(visible2);
        videos_view.setVisibility(visible3);
        ecg_view.setVisibility(visible4);
        voat_view.setVisibility(visible5);
        noVoat_view.setVisibility(visible6);

    }
    /**
     * 获取血糖值
     */
    private void getXueTangData() {
        // The user id, not the phone as in getXueYaData, identifies whose sugar readings to fetch.
        if (NetWorkUtils.isConnected(XueTangReleseActivity.this)) {
            // The loading dialog is stopped in both onSuccess and onFailure.
            LodingDialog.getInstance().startLoding(XueTangReleseActivity.this);
            Api.getAllShuJu(LoginManager.getInstance().getUserID(XueTangReleseActivity.this), new JsonResponseHandler() {
                @Override
                public void onFailure(int satete, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast(error_msg);
                }

                @Override
                public void onSuccess(int satete, ApiResponse response) {
                    LodingDialog.getInstance().stopLoding();
                    // Code 0 carries the readings and code -2 means none exist; any other code
                    // shows the server's own message.
                    if (response.getCode() == 0) {
                        xuetangData = response.getData();
                        drawChart(sugar_lineCahrt, xuetangData);//绘制曲线
                    } else if(response.getCode() == -2) {
                        ToastUtils.showToast("您还没有血糖记录，无法发布血糖数据！");
                    }else {
                        ToastUtils.showToast(response.getMessage());
                    }
                }
            }, XueTangReleseActivity.this);
        } else {
            ToastUtils.showToast("网络不可用");
        }
    }

    /**
     * 绘制血糖曲线
     * @param sugar_lineCahrt
     * @param xuetangData
     */
    private void drawChart(LineChartView sugar_lineCahrt, String xuetangData) {
        List<XAllBean> xlists = JSON.parseArray(xuetangData,XAllBean.class);
        getAxisYLables();//获取y轴数据
        getAxisXLables(xlists);//获取x轴数据
        getAxisPoints(xlists);//获取坐标点
        initLineChart(sugar_lineCahrt);//初始化图表
        getV(sugar_lineCahrt);
    }

    //    血糖数据y轴返回值的集合
    List<AxisValue> mAxisYValues = new ArrayList<AxisValue>();

    /**
     * 获取Y轴的坐标
     */
    private void getAxisYLables() {
        // Produces the eight labels 0, 5, …, 35, matching the top of 35 that getV sets.
        for (int i = 0; i <= 35; i += 5) {
            AxisValue value = new AxisValue(i);
            mAxisYValues.add(value);
        }
    }

    //x轴lables显示数据的初始值集合
    List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();

    /**
     * 获取X轴的坐标
     * @param xlist
     */
    private void getAxisXLables(List<XAllBean> xlist) {
        // The list is emptied first, so a second draw replaces the labels rather than adding to
        // them.
        mAxisXValues.clear();
        for (int j = 0; j < xlist.size(); j++) {
            // add_date holds seconds, so it is multiplied by 1000 before formatting as month-day.
            // The label at index j sits under the point at x = j, which getAxisPoints builds from
            // the same record. A non-numeric add_date makes Long.parseLong throw and stops the
            // chart.
            mAxisXValues.add(new AxisValue(j).setLabel(
                    com.belvaren.tts.utils.DateUtils.format(Long.parseLong(xlist.get(j).getAdd_date())*1000,"MM-dd")));
        }
    }

    /**
     * 找好坐标点
     * x坐标点x值是顺序初始化
     * y坐标点y值按照y轴的值对应x值的y坐标获取
     */
    List<PointValue> mPointValues = new ArrayList<PointValue>();

    private void getAxisPoints(List<XAllBean> xlist) {
        // Cleared for the same reason as the x labels, so the chart shows only the latest reply.
        mPointValues.clear();
        //循环
        for (int x = 0; x <xlist.size(); x++) {
            // x is the record's position in the reply, not its time, so points are evenly spaced
            // whatever the gap between readings. The glucose string must parse as a float;
            // otherwise Float.parseFloat throws.
            mPointValues.add(new PointValue(x, Float.parseFloat(xlist.get(x).getGlucose())));
        }
    }
    /**
     * 初始化线
     * @param lineChartView
     */
    private void initLineChart(LineChartView lineChartView) {
        // The Line wraps mPointValues, so the points must already be filled when this runs.
        Line line = new Line(mPointValues).setColor(getResources().getColor(R.color.button_green_one));//折线的颜色（绿色）
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形 （有三种 ：ValueShape.SQUARE  ValueShape.CIRCLE  ValueShape.DIAMOND）
        line.setPointColor(Color.parseColor("#ffffff"));//折现图上点的颜色
        line.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);  //是否显示圆点 如果为false 则没有原点只有点显示
        line.setCubic(false);//是否平滑的
        line.setPointRadius(5);
        line.setStrokeWidth(2);
        lines.add(line);
        // Holds the single sugar line. The axes attached below carry the labels built earlier.
        LineChartData data = new LineChartData(lines);
        /**
         * X坐标轴样式的处理
         */
        Axis axisX = new Axis();  //X轴
        axisX.setTextColor(Color.parseColor("#222222"));//字的颜色
        axisX.setTextSize(10);//字的大小
        axisX.setValues(mAxisXValues);//设置X坐标显示值，每个点对应的值，就是刚才设置的值（mAxisXValues）
        data.setAxisXBottom(axisX);//设置X坐标位置是底部（有两种：X轴在最上面 setAxisXTop(axisX) /X坐标在最下面 setAxisXBottom(axisX)）
        axisX.setHasLines(true); //是否显示Y轴下多有的小竖线。这里要显示 为true
        axisX.setLineColor(Color.parseColor("#999999"));// X轴上面的线显示的颜色 横着 所有小竖线Y轴上面的线
        /**
         * Y坐标轴样式的处理
         */
        Axis axisY = new Axis();  //Y轴
        axisY.setTextSize(10);//字的大小，字的颜色
        data.setAxisYLeft(axisY);//设置Y坐标位置是左边，（有两种：Y轴在最左面 setAxisYLeft(axisY) / Y轴在最右面 setAxisYRight(axisY) ）
        axisY.setValues(mAxisYValues);
        axisY.setTextColor(Color.parseColor("#222222"));
        axisY.setHasLines(true); //是否显示Y轴下多有的小竖线。这里要显示 为true
        axisY.setLineColor(Color.parseColor("#999999"));// Y轴上面的线显示的颜色 横着 所有小竖线Y轴上面的线

        lineChartView.setInteractive(false);//交互  就是手指点击事件
        lineChartView.setZoomType(ZoomType.HORIZONTAL); // 缩放方向
        lineChartView.setMaxZoom(100);//缩放数(最大)
        lineChartView.setLineChartData(data);//设置数据
        lineChartView.setVisibility(View.VISIBLE);
    }
    //坐标轴最大值
    private void getV(LineChartView lineChartView) {
        Viewport v=new Viewport(lineChartView.getMaximumViewport());
        v.bottom = 0;
        v.top = 35;
        v.left = 0;
        lineChartView.setMaximumViewport( v);
        v.right= 7;
        lineChartView.setCurrentViewport(v);
    }
//    血压数据y轴返回值的集合
    List<AxisValue> mAxisYValues_xueya = new ArrayList<AxisValue>();
    /**
     * Eleven labels, 0, 20, …, 200, matching the top of 200 set in getV_xueya.
     */
    private void getAxisYLables_xueya() {
        for (int i = 0; i <= 200; i += 20) {
            AxisValue value = new AxisValue(i);
            mAxisYValues_xueya.add(value);
        }
    }
    //x轴lables显示数据的初始值集合
    List<AxisValue> mAxisXValues_xueya = new ArrayList<AxisValue>();
    /**
     * Same scheme as getAxisXLables: create_time is in seconds, becomes milliseconds, and the
     * label at index j matches the readings at x = j.
     */
    private void getAxisXLables_xueya(List<XueYaDataAllBean> xlist) {
        mAxisXValues_xueya.clear();
        for (int j = 0; j < xlist.size(); j++) {
            mAxisXValues_xueya.add(new AxisValue(j).setLabel(com.belvaren.tts.utils.DateUtils.format(Long.parseLong(xlist.get(j).getCreate_time())*1000,"MM-dd")));
        }
    }
    /**
     * Draws two lines over the same x labels: the high readings in R.color.line_h, added first,
     * and the low readings in R.color.line_l. Both lists must be filled before this runs.
     */
    private void initLineChart_xueya(LineChartView lineChartView) {
        Line line = new Line(mPointValues_xueya_h).setColor(getResources().getColor(R.color.line_h));//折线的颜色
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形 （有三种 ：ValueShape.SQUARE  ValueShape.CIRCLE  ValueShape.DIAMOND）
        line.setPointColor(Color.parseColor("#ffffff"));//折现图上点的颜色
        line.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);  //是否显示圆点 如果为false 则没有原点只有点显示
        line.setCubic(false);//是否平滑的
        line.setPointRadius(5);
        line.setStrokeWidth(2);
        lines.add(line);

        Line line2 = new Line(mPointValues_xueya_l).setColor(getResources().getColor(R.color.line_l));//折线的颜色
        line2.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形 （有三种 ：ValueShape.SQUARE  ValueShape.CIRCLE  ValueShape.DIAMOND）
        line2.setPointColor(Color.parseColor("#ffffff"));//折现图上点的颜色
        line2.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示
        line2.setHasPoints(true);  //是否显示圆点 如果为false 则没有原点只有点显示
        line2.setCubic(false);//是否平滑的
        line2.setPointRadius(5);
        line2.setStrokeWidth(2);
        lines.add(line2);
        LineChartData data = new LineChartData(lines);
        /**
         * X坐标轴样式的处理
         */
        Axis axisX = new Axis();  //X轴
        axisX.setTextColor(Color.parseColor("#222222"));//字的颜色
        axisX.setTextSize(9);//字的大小
        axisX.setValues(mAxisXValues_xueya);//设置X坐标显示值，每个点对应的值，就是刚才设置的值（mAxisXValues_xueya）
        data.setAxisXBottom(axisX);//设置X坐标位置是底部（有两种：X轴在最上面 setAxisXTop(axisX) /X坐标在最下面 setAxisXBottom(axisX)）
        axisX.setHasLines(true); //是否显示Y轴下多有的小竖线。这里要显示 为true
        axisX.setLineColor(Color.parseColor("#999999"));// X轴上面的线显示的颜色 横着 所有小竖线Y轴上面的线
        /**
         * Y坐标轴样式的处理
         */
        Axis axisY = new Axis();  //Y轴
        axisY.setTextSize(9);//字的大小，字的颜色
        data.setAxisYLeft(axisY);//设置Y坐标位置是左边，（有两种：Y轴在最左面 setAxisYLeft(axisY) / Y轴在最右面 setAxisYRight(axisY) ）
        axisY.setValues(mAxisYValues_xueya);
        axisY.setTextColor(Color.parseColor("#222222"));
        axisY.setHasLines(true); //是否显示Y轴下多有的小竖线。这里要显示 为true
        axisY.setLineColor(Color.parseColor("#999999"));// Y轴上面的线显示的颜色 横着 所有小竖线Y轴上面的线

        lineChartView.setInteractive(false);//交互  就是手指点击事件
        lineChartView.setZoomType(ZoomType.HORIZONTAL); // 缩放方向
        lineChartView.setMaxZoom(100);//缩放数(最大)
        lineChartView.setLineChartData(data);//设置数据
        lineChartView.setVisibility(View.VISIBLE);
    }
    //坐标轴最大值
    private void getV_xueya(LineChartView lineChartView) {
        Viewport v=new Viewport(lineChartView.getMaximumViewport());
        v.bottom=0;
        v.top=200;
        v.left=0;
        lineChartView.setMaximumViewport(v);
        v.right= 7;
        lineChartView.setCurrentViewport(v);
    }
    /**
     * 找好坐标点
     * x坐标点x值是顺序初始化
     * y坐标点y值按照y轴的值对应x值的y坐标获取
     */
    List<PointValue> mPointValues_xueya_h = new ArrayList<PointValue>();
    /**
     * High value of each reading, at the same x index as its label. A non-numeric high_press makes
     * Float.parseFloat throw.
     */
    private void getAxisPoints_xueya(List<XueYaDataAllBean> xlist) {
        mPointValues_xueya_h.clear();
        //循环
        for (int x = 0; x < xlist.size(); x++) {
            mPointValues_xueya_h.add(new PointValue(x, Float.parseFloat(xlist.get(x).getHigh_press())));
        }
    }
    List<PointValue> mPointValues_xueya_l = new ArrayList<PointValue>();
    /**
     * Low value of each reading, built in the same way, so the high and low points of one reading
     * share an x.
     */
    private void getAxisPoints_xueya2(List<XueYaDataAllBean> xlist) {
        mPointValues_xueya_l.clear();
        for (int x = 0; x < xlist.size(); x++) {
            mPointValues_xueya_l.add(new PointValue(x, Float.parseFloat(xlist.get(x).getLow_press())));
        }
    }
    @Override
    public void onClick(View v) {
        // The publish, back, play, add-video and three panel views send their clicks here.
        int id = v.getId();
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_publish:
                int publish_type=0;
                // The choice rests on images, the list from the last picker or preview result, not
                // on selImageList. Picking two images gives type 1; deleting them all in the
                // preview leaves an empty list and gives type 0.
                if (relese_type.equals("image_text")){
                    if (images != null && images.size() != 0) {
                        publish_type = 1;
                    }else {
                        publish_type = 0;
                    }
                }else if(relese_type.equals("voat")){
                    // Numeric codes: 0 text, 1 text with images, 2 vote, 3 sugar, 4 video, 5
                    // pressure, 6 ECG.
                    publish_type = 2;
                }else if(relese_type.equals("sugar")){
                    publish_type = 3;
                }else if(relese_type.equals("video")){
                    publish_type = 4;
                }else if(relese_type.equals("xueya")){
                    publish_type = 5;
                }else if(relese_type.equals("ecg")){
                    publish_type = 6;
                }
                // Disabled before publish to block double submits. Every validation or
                // server-error path in publish re-enables it, and so does a network failure
                // reported through onFailure.
                txt_publish.setEnabled(false);
                publish(publish_type);
                break;
            case R.id.img_video_play:
                // The play button is shown only after a recording has come back. The recorder's
                // output path goes to PublishVideoActivity under the request code
                // Presenter.PUBLISH_VIDEO.
                Intent video = new Intent(XueTangReleseActivity.this, PublishVideoActivity.class);
                video.putExtra("videoPath", videoPath);
                XueTangReleseActivity.this.startActivityForResult(video, Presenter.PUBLISH_VIDEO);
                break;
            case R.id.ecg_view:// 心电图
                // Passes the user's phone, nickname and small head image so the ECG list can show
                // this user's records.
                Intent ecg = new Intent(XueTangReleseActivity.this, EgcListActivity.class);
                ecg.putExtra("phone",po.getPhone());
                ecg.putExtra("name",po.getNickname());
                ecg.putExtra("img",po.getHeadsmall());
                startActivity(ecg);
                break;
            case R.id.sugar_view:// 血糖
                // Opens the sugar history page in WebActivity. Its address carries the user id and
                // the login interface key as query parameters.
                Intent sugar = new Intent(XueTangReleseActivity.this, WebActivity.class);
                sugar.putExtra("type", "xuetang");
                sugar.putExtra("shareurl", "http://api.healthapp.example/appapi/xuetang/history?user_id=" + po.getId() + "&is_app=1&server_sign=" +
                        LoginManager.getInstance().getInterfaceKey(XueTangReleseActivity.this));
                startActivity(sugar);
                break;
            case R.id.xueya_view://血压
                // Passes the same three profile fields as the ECG entry, here to the
                // blood-pressure screen.
                Intent bloods = new Intent(XueTangReleseActivity.this, BloodPressureActivity.class);
                bloods.putExtra("phone",po.getPhone());
                bloods.putExtra("name",po.getNickname());
                bloods.putExtra("img",po.getHeadsmall());
                startActivity(bloods);
                break;
            case R.id.add_video:
                // onActivityResult handles this request code, 1001, by showing the thumbnail and
                // storing path, file_name and videoPath.
                Intent video_min = new Intent(XueTangReleseActivity.this, RecordActivity.class);
                video_min.putExtra("from", "publishActivity");
                startActivityForResult(video_min, 1001);
                break;
        }
    }
    /**
     * Maximum number of images. It also sets the picker limit, the adapter's capacity and the free
     * slots computed in onItemClick.
     */
    private int maxImgCount = 4;               //允许选择图片最大数




    /**
     * Shows the dialog only while the activity is not finishing. The dialog is returned in both
     * cases.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position -1 is the add tile; any other value is the index of a selected image.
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
                                // Limits the picker to the free slots. With three images already
                                // chosen and a maximum of four, only one more can be picked.
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                // Passing "TAKE" as true is the only difference from the album
                                // choice below; both return through REQUEST_CODE_SELECT.
                                Intent intent = new Intent(XueTangReleseActivity.this, ImageGridActivity.class);
                                intent.putExtra("TAKE", true);
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            case 1:
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent1 = new Intent(XueTangReleseActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                                break;
                        }
                    }
                }, names);

                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(XueTangReleseActivity.this, ImagePreviewDelActivity.class);
                // The preview receives the adapter's current list and the tapped index. Deletions
                // made there come back with RESULT_CODE_BACK and replace the selection.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    /**
     * Last list returned by the picker or preview. onClick uses it to choose between a text post
     * and an image post.
     */
    ArrayList<ImageItem> images = null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A new pick is added to the existing selection, while a preview result replaces it. Two
        // chosen images plus one new pick make three; a preview that deletes one of them leaves
        // two.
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
        // The recording result is checked only by request code and non-null data, whatever
        // resultCode came back.
        if (data != null && requestCode == 1001) {
            Bitmap bitmap = null;
            path = data.getStringExtra("path");
            file_name = data.getStringExtra("file_name");
            img_video.setVisibility(View.VISIBLE);
            img_video_play.setVisibility(View.VISIBLE);
            add_video.setVisibility(View.GONE);
            videoPath = data.getStringExtra("outputVideoPath");
            // The thumbnail sits in the same folder as the video. Its parent folders are created
            // first so the FileOutputStream below can open it.
            File video_img = new File(path + "/videoImage" + file_name + ".png");
            FileOutputStream fos = null;
            try {
                if (!video_img.getParentFile().exists()) {
                    video_img.getParentFile().mkdirs();
                }
                // MINI_KIND asks for a small thumbnail. If none can be made, the app's default
                // image is saved in its place, so a PNG is always attempted.
                bitmap = ThumbnailUtils.createVideoThumbnail(path + "/" + file_name + ".mp4", MediaStore.Images.Thumbnails.MINI_KIND);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_goods_img);
                }
                fos = new FileOutputStream(video_img);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed and the bitmap recycled after the write. The preview is set
                // from the saved file even when writing it threw.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                img_video.setImageURI(BitmapUtil.getImageContentUri(XueTangReleseActivity.this, video_img));
            }
        }
    }

    /**
     * 提交数据
     */
    private void publish(final int publish_type) {
        // Read before the branch, but only the non-vote kinds use it. The vote kind reads
        // edit_voat_content instead.
        final String content = edit_publish.getText().toString();
        if(publish_type == 2){//投票
            // A vote needs a question that is not blank after trimming.
            if (TextUtils.isEmpty(edit_voat_content.getText().toString().trim())){
                ToastUtils.showToast("请输入文字内容");
                txt_publish.setEnabled(true);
            }else {
                List<String> items = new ArrayList<>();
                // Reads four option boxes. Blank ones are skipped, so the options keep their box
                // order without gaps.
                String voteItem1 = edit_1.getText().toString().trim();
                String voteItem2 = edit_2.getText().toString().trim();
                String voteItem3 = edit_3.getText().toString().trim();
                String voteItem4 = edit_4.getText().toString().trim();
                items.clear();
                if (!TextUtils.isEmpty(voteItem1)){
                    items.add(voteItem1);
                }
                if (!TextUtils.isEmpty(voteItem2)){
                    items.add(voteItem2);
                }
                if (!TextUtils.isEmpty(voteItem3)){
                    items.add(voteItem3);
                }
                if (!TextUtils.isEmpty(voteItem4)){
                    items.add(voteItem4);
                }
                int count = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (!TextUtils.isEmpty(items.get(i))){
                        count ++;
                    }
                }
                // At least two options must be filled. Boxes 1, 2 and 3 holding "A", "" and "B"
                // give two options, so the vote goes ahead.
                if (count < 2){
                    ToastUtils.showToast("亲,至少需要输入两个投票选项");
                    txt_publish.setEnabled(true);
                }else {
                    // Joins the options with commas. ["A", "B"] becomes "A,B". count equals
                    // items.size here because only non-empty options were added.
                    vote_items = items.get(0);
                    for (int i = 1; i < count; i++) {
                        vote_items = vote_items + "," + items.get(i);
                    }
                    // The vote branch makes no connectivity check; a failed request comes back
                    // through onFailure. The request carries the trimmed question, the "vote" key,
                    // the joined options and the type "4".
                    Api.addVoteXuetang(LoginManager.getInstance().getUserID(XueTangReleseActivity.this), edit_voat_content.getText().toString().trim(),"vote",vote_items,"4", new JsonResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            txt_publish.setEnabled(true);
                            ToastUtils.showToast(error_msg);
                        }

                        @Override
                        public void onSuccess(int state,ApiResponse response) {
                            LodingDialog.getInstance().stopLoding();
                            ToastUtils.showToast(response.getMessage());
                            if (response.getCode()==0) {
                                // The refresh broadcast goes out on every success, before the
                                // reply is parsed, so other screens refresh even if the user stays
                                // on this page.
                                Intent intent = new Intent("refresh_tangquan");
                                sendBroadcast(intent);
                                TangQuanBean bean =  JSON.parseObject(response.getData(),TangQuanBean.class);
                                if (bean == null){
                                    txt_publish.setEnabled(true);
                                }else{
                                    toDetailActivity(bean);
                                }
                            } else {
                                txt_publish.setEnabled(true);
                                ToastUtils.showToast(response.getMessage());
                            }
                        }
                    }, XueTangReleseActivity.this);

                }
            }
        }
        else {
            // Content is checked without trimming, so only a truly empty box blocks publishing.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast("请输入文字内容");
                txt_publish.setEnabled(true);
            } else {
                if (NetWorkUtils.isConnected(XueTangReleseActivity.this)) {
                    // Builds a local post for the text, image and video kinds. The server kinds
                    // below build their own fields and ignore this bean.
                    ListDataSave save = new ListDataSave(this);
                    List<TangQuanBean> tangQuanBeen = new ArrayList<TangQuanBean>();
                    List<XAllBean> xBean = new ArrayList<>();
                    final TangQuanBean bean = new TangQuanBean();
                    bean.setPhone(po.getPhone());
                    // Seconds since the epoch as text: 12345678 ms becomes "12345".
                    bean.setCreate_time(System.currentTimeMillis()/1000 + "");
                    bean.setGlucose(xBean);
                    bean.setHeadsmall(po.getHeadsmall());
                    bean.setIs_collect("0");
                    bean.setDisease_type(po.getDisease_type());
                    bean.setNickname(po.getNickname());
                    // Uses the same constant that is the storage key at the end of this method, so
                    // the bean's id equals the key it is saved under.
                    bean.setId(Constant.SUBMIT_DATA_IN_BACKGROUND_TANGQUAN);
                    bean.setUser_id(LoginManager.getInstance().getUserID(XueTangReleseActivity.this));
                    bean.setComment_num("0");
                    bean.setTangbi("0");
                    bean.setContent(content);
                    // One intent is shared by the kinds below. Each adds its own extras, and
                    // publish_type is sent as a string such as "1".
                    Intent tangquan = new Intent("com.tts.tangquan");
                    if(publish_type == 0){//文字
                        tangquan.putExtra( "content",content);
                        tangquan.putExtra( "publish_type",publish_type+"");
                        bean.setType("0");
                        mLocalBroadcastManager.sendBroadcast(tangquan);
                    }
                    if (publish_type == 1){//图文
                        // Copies each selected image's path, in order, into the array that
                        // toDetailActivity later joins with semicolons.
                        String[] arrayStr=new String[selImageList.size()];
                        for (int i = 0; i < selImageList.size(); i++) {
                            arrayStr[i]=selImageList.get(i).path;
                        }
                        bean.setImages(arrayStr);
                        bean.setType("1");
                        tangquan.putExtra( "content",content);
                        tangquan.putExtra ("selImageList",selImageList);
                        tangquan.putExtra( "publish_type",publish_type+"");
                        mLocalBroadcastManager.sendBroadcast(tangquan);
                    }
                    if(publish_type == 3){//血糖
                        // Uses the vote endpoint with the "is_sugar" key, the value "1" and type
                        // "3". The sugar readings come back in the server's reply, not from this
                        // screen.
                        Api.addVoteXuetang(LoginManager.getInstance().getUserID(XueTangReleseActivity.this), content,"is_sugar","1","3", new JsonResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, String error_msg) {
                                txt_publish.setEnabled(true);
                                ToastUtils.showToast(error_msg);
                            }

                            @Override
                            public void onSuccess(int state,ApiResponse response) {
                                LodingDialog.getInstance().stopLoding();
                                ToastUtils.showToast(response.getMessage());
                                if (response.getCode()==0) {
                                    Intent intent = new Intent("refresh_tangquan");
                                    sendBroadcast(intent);
                                    // The bean parsed from the reply carries the server's type.
                                    // When that type is "3", toDetailActivity adds the glucose
                                    // list as JSON.
                                    TangQuanBean bean =  JSON.parseObject(response.getData(),TangQuanBean.class);
                                    if (bean == null){
                                        ToastUtils.showToast("您还没有血糖记录");
                                        txt_publish.setEnabled(true);
                                    }else{
                                        toDetailActivity(bean);
                                    }
                                } else {
                                    txt_publish.setEnabled(true);
                                    ToastUtils.showToast(response.getMessage());
                                }

                            }
                        }, XueTangReleseActivity.this);
                        return;
                    }
                    if(publish_type == 4){//视频
                        // Checks that the recording still exists at path + "/" + file_name +
                        // ".mp4" before posting it. If it does not, the user stays on the page
                        // with the button enabled.
                        if (!new File(path+"/"+file_name + ".mp4").exists()){
                            LodingDialog.getInstance().stopLoding();
                            ToastUtils.showToast("找不到视频文件");
                            txt_publish.setEnabled(true);
                            return;
                        }
                        // The bean stores the full video file path and an empty thumbnail path;
                        // the broadcast carries the folder and base name separately.
                        bean.setVideo(path + "/" + file_name + ".mp4");
                        bean.setVideo_img("");
                        bean.setType("2");
                        tangquan.putExtra( "content",content);
                        tangquan.putExtra( "path",path);
                        tangquan.putExtra( "file_name",file_name);
                        tangquan.putExtra( "publish_type",publish_type+"");
                        mLocalBroadcastManager.sendBroadcast(tangquan);
                    }
                    if(publish_type == 5){//血压
                        // Pressure and ECG posts share one endpoint and differ only in the type
                        // string, "5" here and "6" below.
                        Api.addEcgXueya(LoginManager.getInstance().getUserID(XueTangReleseActivity.this), content,"5", new JsonResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, String error_msg) {
                                txt_publish.setEnabled(true);
                                ToastUtils.showToast(error_msg);
                            }
                            @Override
                            public void onSuccess(int state, ApiResponse response) {
                                LodingDialog.getInstance().stopLoding();
                                ToastUtils.showToast(response.getMessage());
                                if (response.getCode()==0) {
                                    Intent intent = new Intent("refresh_tangquan");
                                    sendBroadcast(intent);
                                    TangQuanBean bean =  JSON.parseObject(response.getData(),TangQuanBean.class);
                                    if (bean == null){
                                        ToastUtils.showToast("您还没有血压记录");
                                        txt_publish.setEnabled(true);
                                    }else{
                                        toDetailActivity(bean);
                                    }
                                } else {
                                    txt_publish.setEnabled(true);
                                    ToastUtils.showToast(response.getMessage());
                                }
                            }
                        }, XueTangReleseActivity.this);
                        return;
                    }
                    if(publish_type == 6){//心电图
                        // Same request as the pressure branch with type "6".
                        Api.addEcgXueya(LoginManager.getInstance().getUserID(XueTangReleseActivity.this), content,"6", new JsonResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, String error_msg) {
                                txt_publish.setEnabled(true);
                                ToastUtils.showToast(error_msg);
                            }
                            @Override
                            public void onSuccess(int state, ApiResponse response) {
                                LodingDialog.getInstance().stopLoding();
                                ToastUtils.showToast(response.getMessage());
                                if (response.getCode()==0) {
                                    Intent intent = new Intent("refresh_tangquan");
                                    sendBroadcast(intent);
                                    TangQuanBean bean =  JSON.parseObject(response.getData(),TangQuanBean.class);
                                    // As in the types 3 and 5 branches, a null bean keeps the user
                                    // on the page.
                                    if (bean == null){
                                        txt_publish.setEnabled(true);
                                    }else{
                                        toDetailActivity(bean);
                                    }
                                } else {
                                    txt_publish.setEnabled(true);
                                    ToastUtils.showToast(response.getMessage());
                                }
                            }
                        }, XueTangReleseActivity.this);
                        return;
                        }

                    // Reached for types 0, 1 and 4 when the text is not empty. The
                    // locally built bean is saved under the background-submit key and opened at
                    // once. Types 3, 5 and 6 return above and open the detail from the server reply.
                    tangQuanBeen.add(bean);
                    // Saves a one-element list under the background-submit key before the detail
                    // screen opens.
                    save.setDataList(Constant.SUBMIT_DATA_IN_BACKGROUND_TANGQUAN, tangQuanBeen);
                    // This call finishes the activity.
                    toDetailActivity(bean);
                } else {
                    txt_publish.setEnabled(true);
                    ToastUtils.showToast("网络异常");
                }
            }
        }

    }
    /**
     * Copies the bean's shared fields into the detail intent, then adds the fields of its type. It
     * opens the detail screen and finishes this activity, so every successful publish path closes
     * the composer.
     */
    private void toDetailActivity(TangQuanBean bean) {
        Intent intent = new Intent(XueTangReleseActivity.this, TangQuanDetailActivity.class);
        intent.putExtra("headsmall", bean.getHeadsmall());
        intent.putExtra("nickname", bean.getNickname());
        intent.putExtra("disease_type", bean.getDisease_type());
        intent.putExtra("type", bean.getType());
        intent.putExtra("content", bean.getContent());
        intent.putExtra("create_time", bean.getCreate_time());
        intent.putExtra("id", bean.getId());
        intent.putExtra("user_id", bean.getUser_id());
        intent.putExtra("phone", bean.getPhone());
        intent.putExtra("tangbi", bean.getTangbi());
        intent.putExtra("is_show_share", "ok");
        if ("0".equals(bean.getType())) {

        }
        // Joins image paths with semicolons. For ["a", "b", "c"] the loop builds ";b;c", then "a"
        // is put in front, giving "a;b;c". A single path is sent alone, or as "" if it is empty.
        if ("1".equals(bean.getType())) {
            String[] imgs = bean.getImages();
            String img = "";
            if (imgs.length == 1) {
                if(!TextUtils.isEmpty(imgs[0])){
                    img = imgs[0];
                }
            } else {
                for (int i = 1; i < imgs.length; i++) {
                    img = img + ";" + imgs[i];
                }
                img = imgs[0] + img;
            }
            intent.putExtra("img", img);
        }
        if ("2".equals(bean.getType())) {
            intent.putExtra("video_img", bean.getVideo_img());
            intent.putExtra("video", bean.getVideo());
            // video_path comes from the path field, the recording folder, not from the bean. name
            // reuses the creation time.
            intent.putExtra("video_path", path);
            intent.putExtra("name", bean.getCreate_time());
        }
        if("3".equals(bean.getType())){
            Gson gson = new Gson();
            // The glucose list is turned into JSON with Gson so it can travel as one string extra.
            String xuetang = gson.toJson(bean.getGlucose());
            intent.putExtra("xuetang", xuetang);
        }
        if("4".equals(bean.getType())){
            // The vote fields come only from a server bean of type "4"; this screen never sets
            // them.
            intent.putExtra("is_vote", bean.getIf_vote());
            intent.putExtra("user_vote_id", bean.getUser_vote_id());
            intent.putExtra("vote", bean.getVote());
        }
        startActivity(intent);
        finish();
    }

}
