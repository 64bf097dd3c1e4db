/*
 * Shows an invite screen whose buttons share one group's title, content, image and link to outside
 * platforms through the Umeng share SDK, post the content with its image to the app's own feed, or
 * pass it to in-app friend and chat-room pickers. initData reads these values from the launching
 * intent and builds the link once, and every share path reads those fields. One Dialog instance is
 * reused by both popup paths, and each replaces its content view. The feed path downloads the
 * image on a background thread, writes it to external storage and uploads it, then on success
 * sends a push for the current user.
 */
package com.belvaren.tts.Shopping_mall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.utils.InjectUtil;
import com.belvaren.tts.Shopping_mall.utils.InjectView;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.ChatRoomListShareActivity;
import com.belvaren.tts.ui.FriendListShareActivity;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 邀请好友
 */
public class InvaitFriendActivity extends ShoppingBaseActivity implements View.OnClickListener {

    @InjectView(R.id.weixin_share)
    TextView weixin_share;
    @InjectView(R.id.pyq_share)
    TextView pyq_share;
    @InjectView(R.id.sina_share)
    TextView sina_share;
    @InjectView(R.id.qq_share)
    TextView qq_share;
    @InjectView(R.id.qzone_share)
    TextView qzone_share;
    @InjectView(R.id.message_share)
    TextView message_share;
    @InjectView(R.id.invait_friend_back)
    ImageView invait_friend_back;
    /**
     * One dialog is shared by the sina_share popup and the message_share chooser; whichever opens
     * last owns its content view and listeners.
     */
    private Dialog dialog1;
    private Animation dialog_show;
    private Animation sji_show;
    /**
     * Set by onClick just before initShareData reads it, so each share call uses the platform of
     * the button that was tapped.
     */
    private SHARE_MEDIA share_media;
    private String mImageTitle = "UBeauty";
    private String group_id;
    /**
     * Filled from the intent extras "title", "content" and "imgurl"; any of them can be null if
     * the launcher did not supply it.
     */
    private String shareTitle,shareContent, imgurl;
    /**
     * Share link built once in initData and reused by every share path, the feed upload included.
     */
    private String url;

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_invait_friend_activity);
        // Fills the fields annotated with InjectView, so it must follow setContentView and precede
        // initListener, which calls methods on those views.
        InjectUtil.InjectView(this);
        initData();
        initListener();
    }

    private void initData() {
        group_id = getIntent().getStringExtra("group_id");
        shareTitle=getIntent().getStringExtra("title");
        shareContent=getIntent().getStringExtra("content");
        imgurl=getIntent().getStringExtra("imgurl");
        // The group id is concatenated directly, so a missing "group_id" extra puts the text null
        // into the query string.
        url = "http://api.shop.example/wares/Share/openGroup?group_id=" + group_id + "&is_app=2";
        dialog1 = new Dialog(this, R.style.loading_dialog);// 创建自定义样式dialog
        dialog_show = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        // sji_show is the animation both popups start on their freshly inflated content.
        sji_show = AnimationUtils.loadAnimation(this, R.anim.anim_dialog_show);
    }

    private void initListener() {
        weixin_share.setOnClickListener(this);
        pyq_share.setOnClickListener(this);
        sina_share.setOnClickListener(this);
        qq_share.setOnClickListener(this);
        qzone_share.setOnClickListener(this);
        message_share.setOnClickListener(this);
        invait_friend_back.setOnClickListener(this);
    }

    /**
     * Four buttons pick a Umeng platform and share at once; sina_share instead opens a confirm
     * popup that posts to the app's feed, message_share opens the in-app chooser and the back
     * arrow closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixin_share:
                share_media = SHARE_MEDIA.WEIXIN;
                initShareData();
                break;
            case R.id.pyq_share:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                initShareData();
                break;
            case R.id.sina_share:
                // A fresh view is inflated on every tap and set as the dialog content, so
                // listeners from earlier taps are discarded with the old view.
                View h = LayoutInflater.from(this).inflate(
                        R.layout.dialog_ktbiji_view, null);
                dialog1.show();
                h.startAnimation(sji_show);
                WindowManager.LayoutParams param = dialog1.getWindow()
                        .getAttributes();
                // Centres the popup and stretches it to full screen width; the attributes must be
                // written back with setAttributes to take effect.
                param.gravity = Gravity.CENTER;
                param.width = WindowManager.LayoutParams.MATCH_PARENT;
                dialog1.getWindow().setAttributes(param);
                dialog1.getWindow().setContentView(h);
                EditText text = (EditText) h.findViewById(R.id.edit_video);
                final TextView text_video = (TextView) h.findViewById(R.id.text_video);
                TextView tv_quxiao_zj = (TextView) h.findViewById(R.id.tv_quxiao_zj);
                TextView text_share_jz = (TextView) h.findViewById(R.id.text_share_jz);
                ImageView image_video = (ImageView) h.findViewById(R.id.image_video);
                text_video.setText(shareContent);
                // The preview image is loaded only when an address was passed; otherwise the
                // ImageView keeps its layout default.
                if (!TextUtils.isEmpty(imgurl)) {
                    Glide.with(InvaitFriendActivity.this)
                            .load(imgurl)
                            .into(image_video);
                }
                tv_quxiao_zj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
                text_share_jz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading indicator starts here, on the main thread, and is stopped in
                        // both the failure and the success callbacks.
                        LodingDialog.getInstance().startLoding(InvaitFriendActivity.this);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The image is fetched on this thread, off the main thread,
                                // before the upload starts; if the fetch fails the post goes out
                                // with an empty file list.
                                Bitmap image = getBitmap(imgurl);
                                List<File> files = new ArrayList<>();
                                if (image != null) {
                                    File file = getBitmapFile(image);
                                    files.add(file);
                                }
                                // Posts the user id, the share content, the files (zero or one
                                // image), an empty string, the fixed value "2" and the share link.
                                Api.recordHealth(LoginManager.getInstance().getUserID(InvaitFriendActivity.this), shareContent, files, "", "2", url, new JsonResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode, String error_msg) {
                                        LodingDialog.getInstance().stopLoding();
                                        ToastUtils.showToast("网络异常");
                                    }

                                    @Override
                                    public void onSuccess(int stateCode, ApiResponse apiResponse) {
                                        // A code of 0 counts as success; only on that path is the push
                                        // sent. Both paths stop the loading indicator.
                                        if (apiResponse.getCode() == 0) {
                                            pushMessage(LoginManager.getInstance().getUserID(InvaitFriendActivity.this));
                                            LodingDialog.getInstance().stopLoding();
                                            dialog1.dismiss();
                                        } else {
                                            LodingDialog.getInstance().stopLoding();
                                            dialog1.dismiss();
                                            ToastUtils.showToast(apiResponse.getMessage());
                                        }
                                    }
                                }, InvaitFriendActivity.this);
                            }
                        }).start();
                    }
                });
                break;
            case R.id.qq_share:
                share_media = SHARE_MEDIA.QQ;
                initShareData();
                break;
            case R.id.qzone_share:
                share_media = SHARE_MEDIA.QZONE;
                initShareData();
                break;
            case R.id.message_share:
                // Passes the content, image address and link; the chooser forwards them unchanged
                // to whichever picker is chosen.
                sendGlyemic(shareContent, imgurl, url);
                break;
            case R.id.invait_friend_back:
                finish();
                break;
        }
    }

    /**
     * Sends a push request tied to the given user; it is only reached after the feed post returns
     * code 0.
     */
    private void pushMessage(String userID) {
        Api.dongtai_push(userID, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }

            @Override
            public void onSuccess(int stateCode, ApiResponse apiResponse) {

            }
        }, InvaitFriendActivity.this);
    }

    /**
     * Offers two choices that each dismiss the shared dialog and start a picker with identical
     * extras; they differ only in the target activity, FriendListShareActivity or
     * ChatRoomListShareActivity.
     */
    private void sendGlyemic(String mContents, String mImageUrls, String ktbiUrls) {
        View wzj = LayoutInflater.from(this).inflate(R.layout.send_glyemic_dialog, null);
        dialog1.show();
        wzj.startAnimation(sji_show);
        WindowManager.LayoutParams params = dialog1.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog1.getWindow().setAttributes(params);
        dialog1.getWindow().setContentView(wzj);
        TextView send_gly = (TextView) wzj.findViewById(R.id.send_gly);
        TextView add_gly = (TextView) wzj.findViewById(R.id.add_gly);

        send_gly.setText("分享到好友");
        add_gly.setText("分享到群");
        send_gly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                Intent card = new Intent(InvaitFriendActivity.this, FriendListShareActivity.class);
                // share_type is always "5" on both paths, and the share_friend extra carries its
                // own name as its value.
                card.putExtra("share_friend", "share_friend");
                card.putExtra("share_content", mContents);
                card.putExtra("share_img", mImageUrls);
                card.putExtra("share_url", ktbiUrls);
                card.putExtra("share_type", "5");
                startActivity(card);
            }
        });
        add_gly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                Intent card = new Intent(InvaitFriendActivity.this, ChatRoomListShareActivity.class);
                card.putExtra("share_friend", "share_friend");
                card.putExtra("share_content", mContents);
                card.putExtra("share_img", mImageUrls);
                card.putExtra("share_url", ktbiUrls);
                card.putExtra("share_type", "5");
                startActivity(card);
            }
        });
    }

    /**
     * Builds one Umeng ShareAction from the current fields and the platform in share_media, then
     * shares at once with results reported to umShareListener.
     */
    private void initShareData() {
        // The image is given by address, so a null or empty imgurl produces an image object with
        // no usable source.
        UMImage umImage = new UMImage(this, imgurl);
        umImage.setTitle(mImageTitle);
        ShareAction shareAction = new ShareAction(this);
        // For SMS the link is appended to the text on a new line because no media is attached;
        // every other platform gets the plain text plus the image.
        if (share_media == SHARE_MEDIA.SMS) {
            shareAction.withText(shareContent + "\n" + url);
        } else {
            shareAction.withText(shareContent);
            shareAction.withMedia(umImage);
        }
        shareAction.withTitle(shareTitle);
        // The title and target link are set on every platform.
        shareAction.withTargetUrl(url);
        shareAction .setPlatform(share_media).setCallback(umShareListener).share();
    }
    /**
     * Reports share outcomes as toasts: every error and every cancel shows one, while a success
     * shows one only for the WEIXIN_FAVORITE platform and is otherwise just logged.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(InvaitFriendActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(InvaitFriendActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                // The throwable may be null, so its message is logged only when one is present.
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(InvaitFriendActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Writes the bitmap as PNG to a fixed file in a folder under external storage and returns that
     * file, or null if the write fails; each call overwrites the previous image.
     */
    protected File getBitmapFile(Bitmap bm) {
        File file;
        FileOutputStream fos = null;
        File sdcard = new File(Environment.getExternalStorageDirectory() + "/com.tts.avater");
        // Only one directory level is created, which is enough because the external storage root
        // already exists.
        if (!sdcard.exists()) {
            boolean mdir = sdcard.mkdir();
        }
        file = new File(sdcard.getAbsolutePath() + File.separator + "avater.png");
        // When the file does not exist yet, saveBitmap writes it first; the write below then runs
        // in every case.
        if (!file.exists()) {
            Uri uri = saveBitmap(bm);
        }
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value 85 for this format.
            bm.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            // On failure the method returns null rather than a partly written file.
            file = null;
            e.printStackTrace();
        } catch (IOException e) {
            file = null;
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 保存图片
     *
     * @param bm
     */
    protected Uri saveBitmap(Bitmap bm) {
        // Same directory and file name as getBitmapFile; returns a file Uri for the written image,
        // or null when the write throws.
        Uri uri = null;
        File file;
        FileOutputStream fos = null;
        File sdcard = new File(Environment.getExternalStorageDirectory() + "/com.tts.avater");
        if (!sdcard.exists()) {
            boolean mdir = sdcard.mkdir();
        }
        file = new File(sdcard.getAbsolutePath() + File.separator + "avater.png");
        try {
            fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
            uri = Uri.fromFile(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 获取网络图片
     *
     * @param url 图片地址
     * @return bitmap
     */
    public Bitmap getBitmap(String url) {
        // Runs blocking network I/O, so callers must invoke it off the main thread, as the feed
        // upload thread does; any failure yields null.
        Bitmap bitmap = null;
        try {
            URL iconUrl = new URL(url);
            URLConnection conn = iconUrl.openConnection();
            // A non-HTTP address makes this cast throw, and the catch below turns that into a null
            // result.
            HttpURLConnection http = (HttpURLConnection) conn;

            // getContentLength is -1 when the server sends no length; reading it already opens the
            // connection, so the connect call that follows has no further effect.
            int length = http.getContentLength();
            conn.connect();
            // 获取图像流
            InputStream is = conn.getInputStream();
            // 长度未知时使用默认缓冲区大小
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            //将字节流转换位位图
            bitmap = BitmapFactory.decodeStream(bis);
            // The streams are closed only on the success path; an exception skips these lines.
            bis.close();
            is.close();
        } catch (Exception e) {
            // Malformed or null addresses, network errors and undecodable data all end here and
            // leave the result null.
            e.printStackTrace();
        }
        return bitmap;
    }
}
