package com.belvaren.tts.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.DynamicBean;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.bean.PraiseUserBean;
import com.belvaren.tts.bean.ReplyBean;
import com.belvaren.tts.bean.TangQuanBean;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.compression.CompressHelper;
import com.belvaren.tts.framwork.ListDataSave;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.photo.Bimp;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.utils.BitmapUtil;
import com.lzy.imagepicker.bean.ImageItem;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/*
         *
         * 用来后台提交资源
         *
         * */
public class SubmitService extends Service {
    /**
     * Receives submit requests only through this local manager, so senders must also use
     * LocalBroadcastManager.
     */
    LocalBroadcastManager mLocalBroadcastManager;
    private ListDataSave save;
    private List<TangQuanBean> dynamicList;
    private PersonInfo po;
    private List<DynamicBean> dynamics;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        save = new ListDataSave(this);
        dynamicList = new ArrayList<TangQuanBean>();
        dynamics = new ArrayList<DynamicBean>();
        // The profile is read once per service lifetime, and its fields fill in every locally
        // cached diet post.
        po = InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tts.jiyinshi");
        intentFilter.addAction("com.tts.tangquan");
        Log.e("后台提交服务", "启动服务");
        mLocalBroadcastManager.registerReceiver(mMessageReceiver, intentFilter);
    }

    /**
     * START_STICKY has the system recreate the service after it is killed; the intent is ignored
     * here, so a restart with a null intent is harmless.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * 转换文件大小,b格式化成kb级单位
     *
     * @param size 请传入b的文件大小
     *             <p/>
     *             1024 级别
     */
    public String getReadableFileSize(long size) {
        // Zero or negative sizes return a bare "0" with no unit, because log10 is undefined for
        // them.
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // This picks the 1024-power group, e.g. 1536 gives log10(1536)/log10(1024) ≈ 1.06, which
        // truncates to 1, so the result is "1.5 KB"; 1023 gives group 0, so the result is "1,023
        // B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.tts.jiyinshi")) {
                List<ImageItem> selImageList = (List<ImageItem>) intent.getSerializableExtra("files");
                List<PraiseUserBean> goodArray = new ArrayList<PraiseUserBean>();
                List<ReplyBean> commentArray = new ArrayList<ReplyBean>();

                List<File> files = new ArrayList<File>();
                int i;
                // Each selected image is compressed before upload, so files.get(i) corresponds to
                // selImageList.get(i).
                for (i = 0; i < selImageList.size(); i++) {
                    files.add(CompressHelper.getDefault(getApplicationContext())
                            .compressToFile(new File(selImageList.get(i).path)));
                    Log.e("图片大小", String.format("Size : %s", getReadableFileSize(files.get(i).length())));
                }
                final DynamicBean dyb = new DynamicBean();
                // The creation time is in whole seconds, not milliseconds.
                dyb.setCreate_time(System.currentTimeMillis() / 1000 + "");
                StringBuffer sb = new StringBuffer();
                dyb.setId(Constant.SUBMIT_DATA_IN_BACKGROUND_JIYINSHI);
                dyb.setUser_id(LoginManager.getInstance().getUserID(SubmitService.this));
                dyb.setContent(intent.getStringExtra("content"));
                // Paths are joined with ";" and no trailing separator, e.g. a;b;c.
                for (i = 0; i < selImageList.size(); i++) {
                    if (i != selImageList.size() - 1) {
                        sb.append(selImageList.get(i).path + ";");
                    } else {
                        sb.append(selImageList.get(i).path);
                        break;
                    }
                }
                // This local placeholder entry is built from the cached profile so it can be shown
                // before the server accepts the post.
                dyb.setUrl("");
                dyb.setName(po.getNickname());
                dyb.setIs_doctor("1");
                dyb.setIs_click("0");
                dyb.setType("0");
                dyb.setAll_click(goodArray);
                dyb.setAll_reply(commentArray);
                dyb.setNumber(po.getAccount());
                dyb.setHeadsmall(po.getHeadsmall());
                dyb.setImg(sb.toString());
                dyb.setPhone(po.getPhone());
                dyb.setType("0");
                // dynamics keeps every pending entry since onCreate, and the whole list is
                // rewritten under the same key each time.
                dynamics.add(dyb);
                save.setDataList(Constant.SUBMIT_DATA_IN_BACKGROUND_JIYINSHI, dynamics);
                // This is a global broadcast, unlike the local one that delivered the request, so
                // it asks listeners to show the pending entry.
                Intent in = new Intent("com.tts.kongtangbiji_re");
                sendBroadcast(in);
                // The compressed files are uploaded, not the original paths stored in the
                // placeholder.
                Api.recordDiet(LoginManager.getInstance().getUserID(SubmitService.this), intent.getStringExtra("content"),
                        files, intent.getStringExtra("baomi"),
                        intent.getStringExtra("standard_num"), intent.getStringExtra("time_sole"),
                        intent.getStringExtra("hot"), new JsonResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, String error_msg) {
                                Log.e("接口上传", "shibai");
                            }

                            @Override
                            public void onSuccess(int satete, com.tsy.sdk.myokhttp.response.ApiResponse apiResponse) {
                                if (apiResponse.getCode() == 0) {
                                    // Only on code 0 is the pending cache cleared and the final
                                    // refresh plus push sent; on failure the placeholder stays
                                    // saved.
                                    save.setData(Constant.SUBMIT_DATA_IN_BACKGROUND_JIYINSHI, "");
                                    Intent in = new Intent("com.tts.kongtangbiji");
                                    sendBroadcast(in);
                                    pushMessage(LoginManager.getInstance().getUserID(SubmitService.this));
                                }
                            }
                        }, SubmitService.this);
            } else if (intent.getAction().equals("com.tts.tangquan")) {
                // publish_type must be a numeric string; 0 posts text, 1 posts images, and 4 posts
                // a video. Other values do nothing.
                int publish_type = Integer.parseInt(intent.getStringExtra("publish_type"));
                if (publish_type == 0) {
                    Api.addText(LoginManager.getInstance().getUserID(SubmitService.this), intent.getStringExtra("content"), new JsonResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, String error_msg) {

                        }

                        @Override
                        public void onSuccess(int state, com.tsy.sdk.myokhttp.response.ApiResponse apiResponse) {
                            if (apiResponse.getCode() == 0) {
                                Intent intent = new Intent("refresh_tangquan");
                                SubmitService.this.sendBroadcast(intent);
                            }
                        }
                    }, SubmitService.this);
                }

                if (publish_type == 1) {
                    List<ImageItem> selImageList = (List<ImageItem>) intent.getSerializableExtra("selImageList");
                    List<File> files = new ArrayList<File>();
                    for (int i = 0; i < selImageList.size(); i++) {
                        try {
                            // Each image is downscaled and saved as "tts.publish" plus its index.
                            // An image that throws IOException is skipped, so files may hold fewer
                            // entries than were selected.
                            files.add(BitmapUtil.saveBitmap2filez(Bimp.revitionImageSize(selImageList.get(i).path), "tts.publish" + i));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        Api.addImgs(LoginManager.getInstance().getUserID(SubmitService.this), intent.getStringExtra("content"), files,
                                "1", new JsonResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode, String error_msg) {

                                    }

                                    @Override
                                    public void onSuccess(int state, com.tsy.sdk.myokhttp.response.ApiResponse apiResponse) {
                                        if (apiResponse.getCode() == 0) {
                                            Intent intent = new Intent("refresh_tangquan");
                                            SubmitService.this.sendBroadcast(intent);
                                        }

                                    }
                                }, SubmitService.this);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                if (publish_type == 4) {
                    String path = intent.getStringExtra("path");
                    String file_name = intent.getStringExtra("file_name");

                    // The video is expected at path/file_name.mp4, and its thumbnail is written
                    // beside it as videoImage followed by file_name and .png.
                    File video = new File(path + "/" + file_name + ".mp4");
                    File video_img = new File(path + "/videoImage" + file_name + ".png");
                    Bitmap out_bt = null;
                    FileOutputStream out = null;
                    try {
                        if (!video_img.getParentFile().exists()) {
                            video_img.getParentFile().mkdirs();
                        }
                        out_bt = ThumbnailUtils.createVideoThumbnail(path + "/" + file_name + ".mp4",
                                MediaStore.Images.Thumbnails.MINI_KIND);
                        // If no frame can be extracted, a bundled default image is used, so a
                        // thumbnail file is still written.
                        if (out_bt == null) {
                            out_bt = BitmapFactory.decodeResource(getResources(), R.mipmap.default_goods_img);
                        }
                        out = new FileOutputStream(video_img);
                        out_bt.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (out_bt != null) {
                            out_bt.recycle();
                        }
                    }
                    // The upload is attempted even if writing the thumbnail failed above.
                    try {
                        Api.addVideo(LoginManager.getInstance().getUserID(SubmitService.this), intent.getStringExtra("content"), "video", video, video_img, "2", new JsonResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, String error_msg) {

                            }

                            @Override
                            public void onSuccess(int state, com.tsy.sdk.myokhttp.response.ApiResponse apiResponse) {
                                if (apiResponse.getCode() == 0) {
                                    Intent intent = new Intent("refresh_tangquan");
                                    SubmitService.this.sendBroadcast(intent);
                                }
                            }
                        }, SubmitService.this);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Sends a push notification for the new post; the response is not acted on.
     */
    private void pushMessage(String user_id) {
        Api.dongtai_push(user_id, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
            }

            @Override
            public void onSuccess(int state, com.tsy.sdk.myokhttp.response.ApiResponse apiResponse) {
            }
        }, SubmitService.this);
    }
}
