/*
 * Builds and sends a user post: the user types text and may attach one extra kind of content,
 * which is images, a vote, a glucose chart or a recorded video. The chosen kind is held in
 * PUBLISH_TYPE. The four type buttons, the vote dialog, the two broadcast receivers and onResume
 * all rewrite it, and publish reads it when the send button is tapped. Vote and glucose posts go
 * to the server through Api.addVoteXuetang, and the detail page opens from the bean the server
 * returns. Text, image and video posts are built locally into a TangQuanBean, announced by a local
 * broadcast, saved through ListDataSave and opened in the detail page at once. The image picker,
 * video recorder and chart screens report back through onActivityResult.
 */
package com.belvaren.tts.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.bean.TangQuanBean;
import com.belvaren.tts.bean.XAllBean;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.framwork.ListDataSave;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.photo.GlideImageLoader;
import com.belvaren.tts.photo.ImagePickerAdapter;
import com.belvaren.tts.photo.SelectDialog;
import com.belvaren.tts.presenter.Presenter;
import com.belvaren.tts.provider.InfoResolver;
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
 * 发表页面
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {

    //文字-图片-投票-血糖-视频
    private ImageView img_back;
    private TextView txt_publish;
    private EditText edit_publish;
    private TextView txt_pic, txt_vote, txt_xuetang, txt_video;
    private ImageView img_vote;
    private LineChartView lineCahrt;
    private RelativeLayout rel_lineCahrt;
    private VideoView video;
    private RelativeLayout rel_video;

    /**
     * Chart data filled by drawChart's helpers: getAxisPoints and getAxisXLables clear and refill
     * the point and X-label lists on each draw, while getAxisYLables appends the fixed Y labels.
     */
    List<PointValue> mPointValues = new ArrayList<>();
    List<AxisValue> mAxisXValues = new ArrayList<>();
    List<AxisValue> mAxisYValues = new ArrayList<>();
    /**
     * Raw JSON text returned by Api.getAllShuJu on success; it is kept so a tap on the chart panel
     * can pass the same data to XuetangLineCahrtActivity.
     */
    private String xuetangData;
    /**
     * Playable path reported by the recorder as "outputVideoPath"; while it is non-empty, onResume
     * restarts looping playback.
     */
    private String videoPath;
    private RelativeLayout rel_imgs;
    LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Directory and base file name reported by the recorder; publish joins them as path + "/" +
     * file_name + ".mp4" to find the video file.
     */
    String path;
    String file_name;
    /**
     * Profile of the logged-in user, loaded in initView; publish copies its phone, avatar,
     * nickname and tangbi into the post bean.
     */
    private PersonInfo po;

    private int PUBLISH_TYPE = 0;//发表的类型,0表示文字,1表示文字和照片,2表示文字和投票,3表示文字和血糖,4表示文字和视频
    private String voteItem1, voteItem2, voteItem3, voteItem4;//投票项
    /**
     * Comma-joined non-blank vote options built by the vote dialog's confirm button (for example
     * "Red,Blue"); it is sent to the server as the vote payload.
     */
    private String vote_items = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView and Init look up the views and the image grid that initEvent and the type
        // buttons use, so they must run first; initData registers the receivers that onDestroy
        // unregisters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        initImagePicker();
        initView();
        Init();
        initData();
        initEvent();
    }

    private void initImagePicker() {
        // Settings go on the shared ImagePicker singleton and apply to later ImageGridActivity
        // launches; onItemClick later overwrites the select limit with the number of free slots.
        // maxImgCount is already 4 here because field initializers run before onCreate.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    /**
     * 初始化控件
     */
    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        txt_publish = (TextView) findViewById(R.id.txt_publish);

        edit_publish = (EditText) findViewById(R.id.edit_publish);
        txt_pic = (TextView) findViewById(R.id.txt_pic);
        txt_vote = (TextView) findViewById(R.id.txt_vote);
        txt_xuetang = (TextView) findViewById(R.id.txt_xuetang);
        txt_video = (TextView) findViewById(R.id.txt_video);

        img_vote = (ImageView) findViewById(R.id.img_vote);
        lineCahrt = (LineChartView) findViewById(R.id.lineCahrt);
        rel_lineCahrt = (RelativeLayout) findViewById(R.id.rel_lineCahrt);

        video = (VideoView) findViewById(R.id.video);
        rel_video = (RelativeLayout) findViewById(R.id.rel_video);
        rel_imgs = (RelativeLayout) findViewById(R.id.rel_imgs);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // publish reads po's fields directly, so a stored profile for the current user id is
        // expected here.
        po = InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
    }

    private void initData() {
        // Empty strings make showVoteDialog's emptiness checks start with no prefilled options.
        voteItem1 = "";
        voteItem2 = "";
        voteItem3 = "";
        voteItem4 = "";
        IntentFilter delete_video = new IntentFilter("delete_video");
        // These receivers go through the activity's own registerReceiver, not
        // mLocalBroadcastManager, so a sender must use Context.sendBroadcast with the action
        // "delete_video" or "delete_xuetang" to reach them.
        registerReceiver(deleteVideo, delete_video);
        IntentFilter delete_xuetang = new IntentFilter("delete_xuetang");
        registerReceiver(deleteXuetang, delete_xuetang);
    }

    private void initEvent() {
        // Every listener set here is this activity, so all clicks are dispatched by the switch in
        // onClick.
        img_back.setOnClickListener(this);
        txt_publish.setOnClickListener(this);

        txt_pic.setOnClickListener(this);
        txt_vote.setOnClickListener(this);
        txt_xuetang.setOnClickListener(this);
        txt_video.setOnClickListener(this);
        img_vote.setOnClickListener(this);
        rel_lineCahrt.setOnClickListener(this);
        video.setOnClickListener(this);
        rel_video.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Inside this method the local Intent named video hides the VideoView field of the same
        // name.
        Intent video, video_min, chart;
        switch (v.getId()) {
            case R.id.img_back://退出页面
                finish();
                break;
            case R.id.txt_publish://发表
                // The button is disabled before sending so a double tap cannot post twice; the
                // failure branches in publish and its callbacks enable it again.
                txt_publish.setEnabled(false);
                publish(PUBLISH_TYPE);//发表方法,传入type类型参数
                break;
            case R.id.txt_pic://图片
                // Each type button follows the same steps: record the type, hide every attachment
                // panel, then highlight this button. initTextState disables the other three
                // buttons, so switching type first needs the current one removed (vote cancel, a
                // delete broadcast, or an empty image list seen in onResume).
                PUBLISH_TYPE = 1;
                initRelVisibility();//初始化各控件可见状态
                // The grid must be shown again because initRelVisibility has just hidden it.
                imgs.setVisibility(View.VISIBLE);
                initTextState(txt_pic, R.mipmap.icon_publish_pic);//设置选中
                break;
            case R.id.txt_vote://投票
                PUBLISH_TYPE = 2;
                initRelVisibility();//初始化各控件可见状态
                initTextState(txt_vote, R.mipmap.icon_publish_vote);//设置选中
                // The dialog opens at once; its cancel button, or confirming with all fields
                // empty, reverts the type to plain text.
                showVoteDialog();
                break;
            case R.id.txt_xuetang://血糖
                PUBLISH_TYPE = 3;
                initRelVisibility();//初始化各控件可见状态
                initTextState(txt_xuetang, R.mipmap.icon_publish_xuetang);//设置选中
                // The chart panel only becomes visible if this fetch succeeds; other outcomes
                // re-enable all type buttons.
                getXueTangData();
                break;
            case R.id.txt_video://视频
                PUBLISH_TYPE = 4;
                initRelVisibility();//初始化各控件可见状态
                initTextState(txt_video, R.mipmap.icon_publish_video);//设置选中
                // Request code 1001 is matched in onActivityResult, which reads path, file_name
                // and outputVideoPath from the recorder's result.
                video_min = new Intent(this, RecordActivity.class);
                video_min.putExtra("from", "publishActivity");
                startActivityForResult(video_min, 1001);
                break;
            case R.id.img_vote://显示投票对话框
                showVoteDialog();
                break;
            case R.id.rel_lineCahrt://血糖图表
                chart = new Intent(this, XuetangLineCahrtActivity.class);
                // Passes the last fetched JSON so the chart screen can draw the same readings.
                chart.putExtra("xuetangData", xuetangData);
                startActivityForResult(chart, Presenter.PUBLISH_LINECHART);
                break;
            case R.id.rel_video://视频播放
                // The stored videoPath is handed to the player screen.
                video = new Intent(this, PublishVideoActivity.class);
                video.putExtra("videoPath", videoPath);
                startActivityForResult(video, Presenter.PUBLISH_VIDEO);
                break;
        }
    }

    /**
     * 初始化各控件按钮可见性
     */
    private void initRelVisibility() {
        // rel_imgs holds the four attachment panels, so the container is shown while each child is
        // hidden; the caller or a later callback then shows only the child its type needs.
        rel_imgs.setVisibility(View.VISIBLE);
        imgs.setVisibility(View.GONE);

        img_vote.setVisibility(View.GONE);
        rel_lineCahrt.setVisibility(View.GONE);
        rel_video.setVisibility(View.GONE);
    }

    /**
     * 将发表的内容上传至服务器.然后将返回的bean设置到intent中途中跳到详情页
     *
     * @param publish_type 发表类型
     */
    private void publish(int publish_type) {
        String content = edit_publish.getText().toString();
        // Text is required for every post type; the button is enabled again so the user can retry
        // after typing.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入文字内容");
            txt_publish.setEnabled(true);
            return;
        }

        //防止在没有添加照片的情况下,进入了图片类型
        if (publish_type == 1 && rel_imgs.getVisibility() == View.VISIBLE && (images == null || images.size() == 0)) {
            publish_type = 0;
        }
        // Offline: nothing is built or sent, the button is enabled again and a network toast is
        // shown.
        if (NetWorkUtils.isConnected(this)) {

            // The saver and the one-item list are only used at the end, for types 0, 1 and 4.
            ListDataSave save = new ListDataSave(this);
            List<TangQuanBean> tangQuanBeen = new ArrayList<>();
            List<XAllBean> xBean = new ArrayList<>();

            // The bean is filled from the profile, the login and the current time. Create time is
            // in seconds: 1234567 ms becomes "1234". The id is the same constant used below as the
            // storage key.
            final TangQuanBean bean = new TangQuanBean();
            bean.setPhone(po.getPhone());//手机号
            bean.setCreate_time(System.currentTimeMillis() / 1000 + "");//设置发表的时间
            bean.setGlucose(xBean);//血糖数据
            bean.setHeadsmall(po.getHeadsmall());//头像
            bean.setIs_collect("0");//是否被收藏
            bean.setNickname(po.getNickname());//昵称
            bean.setId(Constant.SUBMIT_DATA_IN_BACKGROUND_TANGQUAN);//ID
            bean.setUser_id(LoginManager.getInstance().getUserID(this));//user_id值
            bean.setComment_num("0");//评论数
            bean.setTangbi(po.getTangbi());//糖币值
            bean.setContent(content);//文字内容

            // This local broadcast with action "com.tts.tangquan" carries the text and the
            // publish_type as a string to in-process receivers. Types 0, 1 and 4 each send it with
            // their own extras.
            Intent tangquan = new Intent("com.tts.tangquan");
            if (publish_type == 0) {
                tangquan.putExtra("content", content);
                tangquan.putExtra("publish_type", publish_type + "");
                bean.setType(0 + "");
                mLocalBroadcastManager.sendBroadcast(tangquan);
            }
            if (publish_type == 1) {//4张图
                // Paths are copied from selImageList in grid order. The list of ImageItem itself
                // is also put in the broadcast as a serializable extra.
                String[] arrayStr = new String[selImageList.size()];
                for (int i = 0; i < selImageList.size(); i++) {
                    arrayStr[i] = selImageList.get(i).path;
                }
                bean.setImages(arrayStr);
                bean.setType(1 + "");//图片

                tangquan.putExtra("content", content);
                tangquan.putExtra("selImageList", selImageList);
                tangquan.putExtra("publish_type", publish_type + "");

                mLocalBroadcastManager.sendBroadcast(tangquan);
            }

            if (publish_type == 2) {//投票
                // Vote posts are created on the server with the options string and type code "4",
                // the code toDetailActivity uses for vote extras. The reply arrives later; on code
                // 0 the app-wide "refresh_tangquan" broadcast is sent and the parsed bean opens
                // the detail page. A null bean or a non-zero code enables the send button again.
                Api.addVoteXuetang(LoginManager.getInstance().getUserID(this), content, "vote", vote_items, "4", new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        txt_publish.setEnabled(true);
                        ToastUtils.showToast(error_msg);
                    }

                    @Override
                    public void onSuccess(int state, ApiResponse apiResponse) {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(apiResponse.getMessage());
                        if (apiResponse.getCode() == 0) {
                            Intent intent = new Intent("refresh_tangquan");
                            sendBroadcast(intent);
                            TangQuanBean bean = JSON.parseObject(apiResponse.getData(), TangQuanBean.class);
                            if (bean == null) {
                                txt_publish.setEnabled(true);
                            } else {
                                toDetailActivity(bean);
                            }
                        } else {
                            txt_publish.setEnabled(true);
                            ToastUtils.showToast(apiResponse.getMessage());
                        }
                    }
                }, this);

            }
            if (publish_type == 3) {//血糖
                // Glucose posts use the same server flow, with the flag "is_sugar" set to "1" and
                // type code "3"; the detail page then reads the bean's glucose list.
                Api.addVoteXuetang(LoginManager.getInstance().getUserID(this), content, "is_sugar", "1", "3", new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        txt_publish.setEnabled(true);
                        ToastUtils.showToast(error_msg);
                    }

                    @Override
                    public void onSuccess(int state, ApiResponse apiResponse) {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(apiResponse.getMessage());
                        if (apiResponse.getCode() == 0) {
                            Intent intent = new Intent("refresh_tangquan");
                            sendBroadcast(intent);
                            TangQuanBean bean = JSON.parseObject(apiResponse.getData(), TangQuanBean.class);
                            if (bean == null) {
                                txt_publish.setEnabled(true);
                            } else {
                                toDetailActivity(bean);
                            }
                        } else {
                            txt_publish.setEnabled(true);
                            ToastUtils.showToast(apiResponse.getMessage());
                        }
                    }
                }, this);

            }
            if (publish_type == 4) {//视频
                // The file name is rebuilt from the recorder's result fields; if the file is not
                // there, the method stops before broadcasting or saving.
                File video = new File(path + "/" + file_name + ".mp4");
                //判断该视频文件是否存在
                if (!video.exists()) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("找不到视频文件");
                    return;
                }
                bean.setVideo(path + "/" + file_name + ".mp4");
                bean.setVideo_img("");
                // Video posts carry bean type "2", while PUBLISH_TYPE uses 4; toDetailActivity
                // branches on the bean type.
                bean.setType(2 + "");//视频

                tangquan.putExtra("content", content);
                tangquan.putExtra("path", path);
                tangquan.putExtra("file_name", file_name);
                tangquan.putExtra("publish_type", publish_type + "");

                mLocalBroadcastManager.sendBroadcast(tangquan);
            }

            // Vote and glucose posts stop here because their detail page is opened from the server
            // callback instead.
            if (publish_type == 2 || publish_type == 3) {
                return;
            }
            //将对象添加到list集合中
            tangQuanBeen.add(bean);
            //序列化list集合
            save.setDataList(Constant.SUBMIT_DATA_IN_BACKGROUND_TANGQUAN, tangQuanBeen);
            toDetailActivity(bean);
        } else {
            txt_publish.setEnabled(true);
            ToastUtils.showToast("网络异常");
        }
    }

    /**
     * 页面跳转到tangquandetail详情页
     *
     * @param bean
     */
    private void toDetailActivity(TangQuanBean bean) {
        // Common fields are copied as extras, then fields for the bean's type string ("1" images,
        // "2" video, "3" glucose, "4" vote). "0" adds nothing extra. The activity finishes
        // afterward, so going back from the detail page skips the editor.
        Intent intent = new Intent(this, TangQuanDetailActivity.class);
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
        if ("1".equals(bean.getType())) {
            String img = "";
            String[] imgs = bean.getImages();
            // Image paths are joined with ";". Example: ["a","b","c"] gives ";b;c" in the loop,
            // then "a" is put in front to make "a;b;c". With one image it is that path, or "" if
            // the path is empty.
            if (imgs.length == 1) {
                img = TextUtils.isEmpty(imgs[0]) ? "" : imgs[0];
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
            // video_path comes from this activity's recorder directory rather than the bean, and
            // the create time is passed as the name.
            intent.putExtra("video_path", path);
            intent.putExtra("name", bean.getCreate_time());
        }
        if ("3".equals(bean.getType())) {
            Gson gson = new Gson();
            // The glucose list is serialized with Gson into a JSON string for the intent.
            String xuetang = gson.toJson(bean.getGlucose());
            intent.putExtra("xuetang", xuetang);

        }
        if ("4".equals(bean.getType())) {
            // Vote state fields come from the bean the server returned in the vote callback.
            intent.putExtra("is_vote", bean.getIf_vote());//是否参与投票
            intent.putExtra("user_vote_id", bean.getUser_vote_id());//投票id
            intent.putExtra("vote", bean.getVote());//投票
        }
        startActivity(intent);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //如果视频还存在的话,则循环播放视频
        if (!TextUtils.isEmpty(videoPath)) {
            video.setVideoPath(videoPath);
            video.start();
            video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//循环播放
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    video.start();
                }
            });
        }

        // Coming back with the picture type but no images picked reverts to plain text: the grid
        // and its container are hidden and all four type buttons are enabled again, undoing
        // initTextState's disabling.
        if (PUBLISH_TYPE == 1 && (images == null || images.size() == 0)) {
            PUBLISH_TYPE = 0;
            rel_imgs.setVisibility(View.GONE);
            imgs.setVisibility(View.GONE);

            txt_vote.setEnabled(true);
            txt_xuetang.setEnabled(true);
            txt_pic.setEnabled(true);
            txt_video.setEnabled(true);
        }
    }

    //血糖-----------------------------------------------------------------------------------------------------------------------

    private void getXueTangData() {
        if (NetWorkUtils.isConnected(this)) {
            // A loading dialog covers the request and is stopped in both callbacks.
            LodingDialog.getInstance().startLoding(this);
            Api.getAllShuJu(LoginManager.getInstance().getUserID(this), new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast(error_msg);
                }

                @Override
                public void onSuccess(int satete, ApiResponse apiResponse) {
                    LodingDialog.getInstance().stopLoding();
                    if (apiResponse.getCode() == 0) {
                        // On code 0 the JSON is kept for the chart screen and drawn inline.
                        rel_lineCahrt.setVisibility(View.VISIBLE);//显示折线图
                        xuetangData = apiResponse.getData();
                        drawChart(lineCahrt, xuetangData);
                    } else if (apiResponse.getCode() == -2) {
                        ToastUtils.showToast("您还没有血糖记录");

                        rel_imgs.setVisibility(View.GONE);

                        txt_video.setEnabled(true);
                        txt_vote.setEnabled(true);
                        txt_pic.setEnabled(true);
                        txt_xuetang.setEnabled(true);
                    } else {
                        ToastUtils.showToast(apiResponse.getMessage());

                        rel_imgs.setVisibility(View.GONE);

                        txt_video.setEnabled(true);
                        txt_vote.setEnabled(true);
                        txt_pic.setEnabled(true);
                        txt_xuetang.setEnabled(true);
                    }
                }
            }, this);
        } else {
            ToastUtils.showToast("网络不可用");
        }
    }

    /**
     * 生成折线图
     *
     * @param lineChartView
     * @param data          血糖数据
     */
    private void drawChart(LineChartView lineChartView, String data) {
        // The JSON array is parsed into readings. Labels and points must be filled before
        // initLineChart reads the shared lists, and getV runs last because it reads the viewport
        // set by setLineChartData.
        List<XAllBean> xlists = JSON.parseArray(data, XAllBean.class);
        getAxisYLables();//获取y轴的坐标
        getAxisXLables(xlists);//获取x轴的坐标
        getAxisPoints(xlists);//获取坐标点
        initLineChart(lineChartView);//初始化折线图属性
        getV(lineChartView);

    }


    private void getAxisYLables() {///Y轴的显示间隔是5
        // Y labels are 0, 5, 10, ..., 35, eight values that match the 0–35 range set in getV.
        for (int i = 0; i <= 35; i += 5) {
            AxisValue value = new AxisValue(i);
            mAxisYValues.add(value);
        }
    }


    private void getAxisXLables(List<XAllBean> xlist) {
        mAxisXValues.clear();
        for (int j = 0; j < xlist.size(); j++) {
            // Each X label sits at index j. add_date is in seconds and is multiplied by 1000 into
            // milliseconds before being formatted as month-day.
            mAxisXValues.add(new AxisValue(j).setLabel(DateUtils.format(Long.parseLong(xlist.get(j).getAdd_date()) * 1000, "MM-dd")));
        }
    }


    private void getAxisPoints(List<XAllBean> xlist) {
        mPointValues.clear();
        for (int x = 0; x < xlist.size(); x++) {
            // Point x is the reading's index, so readings are spaced evenly whatever their dates.
            // A glucose string that is not a number throws NumberFormatException.
            mPointValues.add(new PointValue(x, (Float.parseFloat(xlist.get(x).getGlucose()))));
        }
    }


    /**
     * lineChartData的width和height和填充颜色等属性设置
     *
     * @param lineChartView
     */
    private void initLineChart(LineChartView lineChartView) {
        // One smoothed green line with circle points of radius 2 and stroke 2.
        Line line = new Line(mPointValues).setColor(getResources().getColor(R.color.button_green_one));
        List<Line> lines = new ArrayList<>();
        line.setShape(ValueShape.CIRCLE);
        line.setHasLines(true);//设置每两个点之间是否划线
        line.setHasPoints(true);//设置每一个点用圆圈表示
        line.setCubic(true);
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);
        LineChartData data = new LineChartData(lines);

        //设置x轴属性
        Axis axisX = new Axis();
        axisX.setTextColor(getResources().getColor(R.color.black));
        axisX.setTextSize(9);
        axisX.setValues(mAxisXValues);
        data.setAxisXBottom(axisX);
        axisX.setHasLines(true);//轴网格线
        //设置Y轴属性
        Axis axisY = new Axis();
        axisY.setTextSize(9);
        data.setAxisYLeft(axisY);
        axisY.setValues(mAxisYValues);
        axisY.setTextColor(getResources().getColor(R.color.black));
        axisY.setHasLines(true);


        // Interaction is turned off, and the view is made visible once the data is set.
        lineChartView.setInteractive(false);
        lineChartView.setZoomType(ZoomType.HORIZONTAL);//设置缩放方向
        lineChartView.setMaxZoom((float) 100);//缩放倍数
        lineChartView.setLineChartData(data);
        lineChartView.setVisibility(View.VISIBLE);


    }

    private void getV(LineChartView lineChartView) {
        // The maximum viewport keeps the data's width but is fixed vertically to 0–35, starting at
        // x 0. The current viewport then ends at x 7, showing indices 0–7, the first eight
        // readings.
        Viewport v = new Viewport(lineChartView.getMaximumViewport());
        v.bottom = 0;
        v.top = 35;
        v.left = 0;
        lineChartView.setMaximumViewport(v);
        v.right = 7;
        lineChartView.setCurrentViewport(v);
    }

    /**
     * 投票类型对话框
     */
    private void showVoteDialog() {
        final AlertDialog voteDialog;
        // Touching outside does not close the dialog; it closes only through confirm or cancel.
        voteDialog = new AlertDialog.Builder(this).create();
        voteDialog.setCanceledOnTouchOutside(false);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_publish_vote, null);
        voteDialog.setView(new EditText(this));//解决无法弹出软键盘
        // The custom layout is put on the window after show(), replacing the placeholder EditText
        // view.
        voteDialog.show();
        WindowManager.LayoutParams params = voteDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        voteDialog.getWindow().setAttributes(params);
        voteDialog.getWindow().setContentView(view);
        voteDialog.getWindow().setWindowAnimations(R.style.dialogstyle);

        TextView txt_clear = (TextView) view.findViewById(R.id.txt_clear);
        TextView txt_sure = (TextView) view.findViewById(R.id.txt_sure);
        TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);

        final EditText edit_1 = (EditText) view.findViewById(R.id.edit_1);
        final EditText edit_2 = (EditText) view.findViewById(R.id.edit_2);
        final EditText edit_3 = (EditText) view.findViewById(R.id.edit_3);
        final EditText edit_4 = (EditText) view.findViewById(R.id.edit_4);
        final EditText[] editTexts = {edit_1, edit_2, edit_3, edit_4};
        final List<String> items = new ArrayList<>();

        //如果有之前的数据,就显示出来
        if (!TextUtils.isEmpty(voteItem1)) {
            items.add(voteItem1);
        }
        if (!TextUtils.isEmpty(voteItem2)) {
            items.add(voteItem2);
        }
        if (!TextUtils.isEmpty(voteItem3)) {
            items.add(voteItem3);
        }
        if (!TextUtils.isEmpty(voteItem4)) {
            items.add(voteItem4);
        }
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                editTexts[i].setText(items.get(i));
                editTexts[i].setSelection(items.get(i).length());
            }
            // Cancel is shown only when saved options exist, so a first-time dialog can be closed
            // only by confirming.
            txt_cancel.setVisibility(View.VISIBLE);
        }

        txt_clear.setOnClickListener(new View.OnClickListener() {//清空
            @Override
            public void onClick(View view) {
                // Clear only empties the fields; the saved voteItem values stay until confirm or
                // cancel.
                edit_1.setText("");
                edit_2.setText("");
                edit_3.setText("");
                edit_4.setText("");
                edit_1.requestFocus();
            }
        });

        txt_sure.setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View view) {
                // Confirm overwrites the saved options with the trimmed field text before
                // validating, so a rejected attempt still changes them.
                voteItem1 = edit_1.getText().toString().trim();
                voteItem2 = edit_2.getText().toString().trim();
                voteItem3 = edit_3.getText().toString().trim();
                voteItem4 = edit_4.getText().toString().trim();

                items.clear();

                if (!TextUtils.isEmpty(voteItem1)) {
                    items.add(voteItem1);
                }
                if (!TextUtils.isEmpty(voteItem2)) {
                    items.add(voteItem2);
                }
                if (!TextUtils.isEmpty(voteItem3)) {
                    items.add(voteItem3);
                }
                if (!TextUtils.isEmpty(voteItem4)) {
                    items.add(voteItem4);
                }

                int count = 0;

                // All four fields empty counts as removing the vote: the type reverts to text, the
                // icons reset and every type button is enabled.
                if (TextUtils.isEmpty(voteItem1) && TextUtils.isEmpty(voteItem2) && TextUtils.isEmpty(voteItem3) && TextUtils.isEmpty(voteItem4)) {
                    voteItem1 = "";
                    voteItem2 = "";
                    voteItem3 = "";
                    voteItem4 = "";

                    voteDialog.dismiss();
                    img_vote.setVisibility(View.INVISIBLE);//隐藏
                    setTextState();
                    img_vote.setVisibility(View.GONE);//隐藏
                    rel_imgs.setVisibility(View.GONE);
                    PUBLISH_TYPE = 0;

                    txt_pic.setEnabled(true);
                    txt_video.setEnabled(true);
                    txt_xuetang.setEnabled(true);
                    txt_vote.setEnabled(true);
                } else {
                    // items holds only non-blank strings, so count equals items.size(); with fewer
                    // than two the dialog stays open.
                    for (int i = 0; i < items.size(); i++) {
                        if (!TextUtils.isEmpty(items.get(i))) {
                            count++;
                        }
                    }
                    if (count < 2) {
                        ToastUtils.showToast("亲,至少需要输入两个投票选项");
                    } else {
                        voteDialog.dismiss();
                        img_vote.setVisibility(View.VISIBLE);//显示
                        // Options are joined with commas: ["x","y","z"] gives "x,y,z". Commas
                        // typed inside an option are not escaped.
                        vote_items = items.get(0);
                        for (int j = 1; j < count; j++) {
                            vote_items = vote_items + "," + items.get(j);
                        }

                        img_vote.setVisibility(View.VISIBLE);//显示
                    }
                }
            }
        });

        txt_cancel.setOnClickListener(new View.OnClickListener() {//取消对话框
            @Override
            public void onClick(View view) {
                // Cancel throws away every option and returns to a plain text post with all type
                // buttons enabled.
                voteItem1 = "";
                voteItem2 = "";
                voteItem3 = "";
                voteItem4 = "";
                voteDialog.dismiss();
                img_vote.setVisibility(View.GONE);//隐藏
                rel_imgs.setVisibility(View.GONE);
                setTextState();
                PUBLISH_TYPE = 0;

                txt_pic.setEnabled(true);
                txt_video.setEnabled(true);
                txt_xuetang.setEnabled(true);
                txt_vote.setEnabled(true);

            }
        });
    }


    /**
     * 图片,投票,血糖,视频被点击时的变化效果
     */
    private void setTextState() {
        // Every button gets its highlighted icon and grey text again; the bounds must be set
        // because setCompoundDrawables draws a drawable at its own bounds.
        Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_publish_pic);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());

        Drawable drawable2 = getResources().getDrawable(R.mipmap.icon_publish_vote);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());

        Drawable drawable3 = getResources().getDrawable(R.mipmap.icon_publish_xuetang);
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());

        Drawable drawable4 = getResources().getDrawable(R.mipmap.icon_publish_video);
        drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());

        setText(drawable1, drawable2, drawable3, drawable4);
    }


    private void initTextState(TextView textView, int id) {
        // Every button gets its "_normal" icon and grey text, then the chosen button gets icon id
        // and dark text and is the only one left enabled.
        Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_publish_pic_normal);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());

        Drawable drawable2 = getResources().getDrawable(R.mipmap.icon_publish_vote_normal);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());

        Drawable drawable3 = getResources().getDrawable(R.mipmap.icon_publish_xuetang_normal);
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());

        Drawable drawable4 = getResources().getDrawable(R.mipmap.icon_publish_video_normal);
        drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());

        setText(drawable1, drawable2, drawable3, drawable4);

        Drawable drawable5 = getResources().getDrawable(id);
        drawable5.setBounds(0, 0, drawable5.getMinimumWidth(), drawable5.getMinimumHeight());

        textView.setCompoundDrawables(null, drawable5, null, null);
        textView.setTextColor(Color.rgb(34, 34, 34));

        txt_pic.setEnabled(false);
        txt_vote.setEnabled(false);
        txt_xuetang.setEnabled(false);
        txt_video.setEnabled(false);
        textView.setEnabled(true);
    }

    private void setText(Drawable drawable1, Drawable drawable2, Drawable drawable3, Drawable drawable4) {
        txt_pic.setCompoundDrawables(null, drawable1, null, null);
        txt_vote.setCompoundDrawables(null, drawable2, null, null);
        txt_xuetang.setCompoundDrawables(null, drawable3, null, null);
        txt_video.setCompoundDrawables(null, drawable4, null, null);

        txt_pic.setTextColor(Color.rgb(153, 153, 153));
        txt_vote.setTextColor(Color.rgb(153, 153, 153));
        txt_xuetang.setTextColor(Color.rgb(153, 153, 153));
        txt_video.setTextColor(Color.rgb(153, 153, 153));
    }


    //---------------------------------------------------------------------------------------------点击类型选择事件end


    //-----------------------------------------------------------------------------------------------照片start


    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * These request codes are matched in onActivityResult to tell a new selection from a preview
     * result.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList;
    /**
     * No more than 4 images; the add dialog subtracts the selected count from this to set the
     * picker's limit.
     */
    private int maxImgCount = 4;               //图片最多4张
    private RecyclerView imgs;

    private void Init() {
        // The adapter is given the same selImageList that onActivityResult changes and then passes
        // back through setImages. The grid has four columns, one row at the limit of four images.
        imgs = (RecyclerView) findViewById(R.id.imgs);
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(PublishActivity.this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        imgs.setLayoutManager(new GridLayoutManager(this, 4));
        imgs.setHasFixedSize(true);
        imgs.setAdapter(adapter);
        dialog = new Dialog(this, R.style.loading_dialog);
        dialog_show = AnimationUtils.loadAnimation(this, R.anim.anim_dialog_show);
    }


    private Dialog dialog;

    private Animation dialog_show;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 1: if the camera is granted, photo() opens the camera; otherwise the
            // whole activity finishes.
            case 1:
                if (permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photo();
                } else {
                    finish();
                }
                break;
        }
    }

    public String getString(String str) {
        String ss = null;
        if (str == null) {
            ss = "";
        } else {
            for (int i = str.length() - 1; i > 0; i++) {
                str.charAt(i);
            }
        }
        return ss;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the two receivers registered in initData.
        super.onDestroy();
        unregisterReceiver(deleteVideo);
        unregisterReceiver(deleteXuetang);
    }

    /**
     * Sent when a recording is removed: the type reverts to text, the icons reset, the container
     * is hidden and all type buttons are enabled.
     */
    BroadcastReceiver deleteVideo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PUBLISH_TYPE = 0;
            setTextState();
            rel_imgs.setVisibility(View.GONE);
            txt_vote.setEnabled(true);
            txt_xuetang.setEnabled(true);
            txt_pic.setEnabled(true);
            txt_video.setEnabled(true);
        }
    };

    /**
     * Same reset as deleteVideo, for removing the glucose chart.
     */
    BroadcastReceiver deleteXuetang = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PUBLISH_TYPE = 0;
            setTextState();
            rel_imgs.setVisibility(View.GONE);
            txt_vote.setEnabled(true);
            txt_xuetang.setEnabled(true);
            txt_pic.setEnabled(true);
            txt_video.setEnabled(true);
        }
    };

    /**
     * The camera's request code has the same value as the permission request code, but each
     * reaches a different callback.
     */
    private static final int TAKE_PICTURE = 1;

    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }


    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        // The dialog is only shown while the activity is not finishing, but it is returned either
        // way.
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            // The add cell offers camera or album. Both set the picker's limit to the free slots,
            // for example 4 − 1 selected = 3, and return under REQUEST_CODE_SELECT.
            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                List<String> names = new ArrayList<>();
                names.add("拍照");
                names.add("相册");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                // 直接调起相机
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent = new Intent(PublishActivity.this, ImageGridActivity.class);
                                // The "TAKE" extra makes the grid activity open the camera at once
                                // instead of the album.
                                intent.putExtra("TAKE", true); // 是否是直接打开相机
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            case 1:
                                //打开文件夹
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent1 = new Intent(PublishActivity.this, ImageGridActivity.class);
                                //回调Activity
                                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                                break;
                        }
                    }
                }, names);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    ArrayList<ImageItem> images = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // RESULT_CODE_ITEMS and RESULT_CODE_BACK are the picker's result codes. A selection result
        // is appended to the existing images, while a preview result replaces the whole list, so
        // that deletions made in the preview are kept.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // images holds only the latest returned batch, while selImageList builds up.
                // Example: picking 2, then 1 gives selImageList 3 and images 1. publish and
                // onResume test images.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
        // The recording result is checked apart from the picker branches: any non-null data under
        // code 1001 stores the file fields, shows the video panel and loads the clip.
        if (data != null && requestCode == 1001) {//视频
            path = data.getStringExtra("path");
            file_name = data.getStringExtra("file_name");
            rel_video.setVisibility(View.VISIBLE);
            videoPath = data.getStringExtra("outputVideoPath");
            video.setVideoPath(videoPath);//设置视频
            video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {//设置视频静音播放
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = new MediaPlayer();
                    }
                    // The preview plays muted and on a loop.
                    mediaPlayer.setVolume(0f, 0f);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                }
            });
        }
    }


    //-----------------------------------------------------------------------------------------------照片end


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity. The method returns true for every key, so all key-down
        // events are reported as handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }
}
