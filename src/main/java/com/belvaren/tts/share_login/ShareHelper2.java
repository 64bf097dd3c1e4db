/*
 * Builds a bottom share sheet for an Activity and carries out the item picked in it. The items
 * share through the UMeng ShareAction, collect the item, copy a link, open a report screen, send
 * to in-app friends or groups, or post a note with a downloaded image. A caller gets the helper
 * for its Activity from getInstance, fills the share fields through the setters or setData, calls
 * initPopWindow to build the sheet, then showPopWindow to display it. showPopWindow does nothing
 * until initPopWindow has run on a helper with a non-null Activity. One click listener routes
 * every item and reads the fields set earlier, so the setters must run before the click. The popup
 * is static and shared by all helpers, while the dialogs, animations and fields belong to one
 * helper.
 */
package com.belvaren.tts.share_login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.ChatRoomListShareActivity;
import com.belvaren.tts.ui.FriendListShareActivity;
import com.belvaren.tts.ui.ReportActivity;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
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
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ShareHelper2 {
    private static final String TAG = "ShareHelper.class";
    /**
     * One helper is cached per Activity and reused by getInstance, which drops the entries of
     * finished Activities.
     */
    private static HashMap<Activity, ShareHelper2> shareHelperArrayMap = new HashMap<>();
    /**
     * Shared by every helper, so showPopWindow and dismissWindow act on whichever window the
     * latest initPopWindow built, in any Activity.
     */
    private static PopupWindow popupWindow = null;
    private String mUrl;
    /**
     * Default image title, which resetData restores.
     */
    private String mImageTitle = "UBeauty";
    private String mTitle;
    private String mContent;
    private Activity mActivity;
    private String mImageUrl;
    /**
     * Platform picked by the click listener just before initConfig reads it.
     */
    private SHARE_MEDIA share_media;
    private Dialog dialog3;
    private Animation dialog_show;
    private Animation sji_show;
    /**
     * Item id from initPopWindow, used for the copied link, the report screen, the collection
     * request and the flag stored after it.
     */
    private String id;
    private String is_collect;
    private Dialog dialog1;
    /**
     * "1" or "2" picks the path in the note and friend dialogs; any other value makes those
     * buttons do nothing.
     */
    private String type;
    /**
     * Link sent with a note or friend card when type is "1" or "2".
     */
    private String ktbiUrl;
    /**
     * Root of the sheet, kept so the collection callback can relabel its item after the request
     * returns.
     */
    private View popwindow;

    /**
     * Both dialogs and both animations are made once here and reused on later clicks: dialog1
     * holds the friend or group chooser and dialog3 the note dialog, and both use sji_show.
     */
    private ShareHelper2(Activity activity) {
        mActivity = activity;
        dialog1 = new Dialog(mActivity, R.style.loading_dialog);
        dialog3 = new Dialog(mActivity, R.style.loading_dialog);
        //底部滑出动画
        dialog_show = AnimationUtils.loadAnimation(mActivity, R.anim.slide_top_in);
        sji_show = AnimationUtils.loadAnimation(mActivity, R.anim.anim_dialog_show);

    }

    public static ShareHelper2 getInstance(Activity activity) {
        // Helpers of finished or destroyed Activities are dropped first, so the map holds live
        // screens only.
        for (Iterator<Activity> it = shareHelperArrayMap.keySet().iterator(); it.hasNext(); ) {
            Activity cached = it.next();
            // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
            if (cached.isFinishing() || Build.VERSION.SDK_INT >= 17 && cached.isDestroyed()) {
                it.remove();
            }
        }
        // A live Activity keeps one helper, so fields set by an earlier caller on the same screen
        // stay until a setter or resetData changes them.
        ShareHelper2 shareHelper = shareHelperArrayMap.get(activity);
        if (shareHelper != null) {
            return shareHelper;
        } else {
            ShareHelper2 newHelper = new ShareHelper2(activity);
            shareHelperArrayMap.put(activity, newHelper);
            return newHelper;
        }
    }

    public ShareHelper2 setUrl(String url) {
        mUrl = url;
        return this;
    }

    public ShareHelper2 setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareHelper2 setContent(String content) {
        mContent = content;
        return this;
    }

    /**
     * Arguments land in fields in a different order from the parameter list: sharePicture goes to
     * mImageUrl, url to mUrl, and ktbiUrl and type to their own fields.
     */
    public ShareHelper2 setData(String ktbiUrl, String type, String sharePicture, String url, String title, String content) {
        mUrl = url;
        mTitle = title;
        mContent = content;
        this.mImageUrl = sharePicture;
        this.type = type;
        this.ktbiUrl = ktbiUrl;
        return this;
    }

    /**
     * The second argument is stored as mImageUrl, the same field setData fills from sharePicture,
     * so whichever call runs last decides the image.
     */
    public ShareHelper2 setImage(String imageTitle, String drawable) {
        mImageTitle = imageTitle;
        mImageUrl = drawable;
        return this;
    }

    /**
     * This clears mActivity and takes the helper out of the map. Later initPopWindow calls on it
     * then build nothing, and the next getInstance builds a new helper. mImageUrl, type and
     * ktbiUrl are kept.
     */
    public ShareHelper2 resetData() {
        shareHelperArrayMap.remove(mActivity);
        mActivity = null;
        mUrl = null;
        mTitle = null;
        mContent = null;
        mImageTitle = "UBeauty";
        return this;
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // A WEIXIN_FAVORITE result is told apart by its enum name and reported as collected;
            // every other platform is reported as shared.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Copies the current share fields into one ShareAction and starts sharing on share_media. Each
     * share branch of the click listener sets share_media before calling this, so the platform is
     * always the one just tapped.
     */
    private void initConfig() {
        String url = mUrl;
        String shareTitle = mTitle;
        String shareContent = mContent;
        UMImage umImage = new UMImage(mActivity, mImageUrl);//网络图片
        umImage.setTitle(mImageTitle);
        ShareAction shareAction = new ShareAction(mActivity);
        shareAction.withText(shareContent);
        shareAction.withMedia(umImage);
        shareAction.withTitle(shareTitle);
        shareAction.withTargetUrl(url);
        shareAction.setPlatform(share_media)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * id and is_collect are stored even when mActivity is null, but the sheet is built only for a
     * helper that still has its Activity. The layout is inflated from the passed context, while
     * dimming uses mActivity.
     */
    public void initPopWindow(Context context, String id, String is_collect) {
        this.id = id;
        this.is_collect = is_collect;
        if (mActivity != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popwindow = inflater.inflate(R.layout.layout_custom_share2, null);
            popwindow.startAnimation(dialog_show);
            popwindow.findViewById(R.id.share_dism).setOnClickListener(listener);
            setLayoutContent(popwindow, R.id.weixin_layout, R.mipmap.share_icon_weixin, "微信", listener);
            setLayoutContent(popwindow, R.id.friend_area_layout, R.mipmap.share_icon_pyq, "朋友圈", listener);
            setLayoutContent(popwindow, R.id.qq_layout, R.mipmap.share_icon_qq, "QQ", listener);
            setLayoutContent(popwindow, R.id.qq_zone_layout, R.mipmap.share_icon_qzone, "QQ空间", listener);
            setLayoutContent(popwindow, R.id.friend_layout, R.mipmap.share_icon_friend, "好友", listener);
            setLayoutContent(popwindow, R.id.ktbiji_layout, R.mipmap.share_icon_biji, "控糖笔记", listener);

            // Only "0" counts as not collected; any other value, null included, shows the cancel
            // label and sets collection to true.
            if ("0".equals(is_collect)) {
                collection = false;
                setLayoutContent(popwindow, R.id.collection_layout, R.mipmap.icon_more_collection, "收藏", listener);
            } else {
                collection = true;
                setLayoutContent(popwindow, R.id.collection_layout, R.mipmap.icon_more_collection_succes, "取消收藏", listener);
            }
            setLayoutContent(popwindow, R.id.copy_layout, R.mipmap.icon_more_copy_link, "复制链接", listener);
            setLayoutContent(popwindow, R.id.report_layout, R.mipmap.share_icon_report, "举报", listener);

            // Full width and only as tall as its content. Outside touches and a background
            // drawable let a tap outside the sheet close it.
            popupWindow = new PopupWindow(popwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // The window is dimmed here, when the sheet is built, not in showPopWindow;
            // poponDismissListener brings alpha back to 1 when the sheet closes.
            backgroundAlpha(0.6f);
            popupWindow.setOnDismissListener(new poponDismissListener());
        }
    }

    /**
     * Sets the alpha of the whole mActivity window, from 0 for transparent to 1 for opaque, and
     * needs a non-null mActivity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity after any dismissal, whether from a tap outside or from dismissWindow.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Starts from is_collect in initPopWindow and is flipped by collection() after each request
     * that returns code 0.
     */
    private boolean collection = false;
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The four third-party branches differ only in the platform they set before initConfig
            // reads it.
            switch (v.getId()) {
                case R.id.weixin_layout: {
                    share_media = SHARE_MEDIA.WEIXIN;
                    initConfig();
                    dismissWindow();
                }
                break;
                case R.id.friend_area_layout: {
                    share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                    initConfig();
                    dismissWindow();
                }
                break;
                case R.id.qq_layout: {
                    share_media = SHARE_MEDIA.QQ;
                    initConfig();
                    dismissWindow();
                }
                break;
                case R.id.qq_zone_layout: {
                    share_media = SHARE_MEDIA.QZONE;
                    initConfig();
                    dismissWindow();
                }
                break;
                case R.id.share_dism: {
                    dismissWindow();
                }
                break;
                case R.id.collection_layout: {
                    collection();
                }
                break;
                case R.id.copy_layout: {
                    //链接url:contents(条目ID)
                    ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The copied link is a fixed address followed by the item id.
                    cm.setText("http://api.sharehost.example/docapi/communicate/detail?dyn_id=" + id);
                    ToastUtils.showToast("已复制到剪切板");
                    dismissWindow();
                }
                break;
                case R.id.report_layout: {
                    // The report screen gets the item id and a fixed type of "7".
                    Intent report = new Intent(mActivity, ReportActivity.class);
                    report.putExtra("id", id);
                    report.putExtra("type", "7");
                    mActivity.startActivity(report);
                    dismissWindow();
                }
                break;
                case R.id.friend_layout: {
                    // Opens the friend or group chooser with the content, image URL, link and type
                    // as they are now.
                    sendGlyemic(mContent, mImageUrl, ktbiUrl, type);
                }
                break;
                case R.id.ktbiji_layout: {
                    // The note dialog shows the content and image and has cancel and share
                    // buttons. The share button downloads the image and posts the note.
                    final View h = LayoutInflater.from(mActivity).inflate(R.layout.dialog_ktbiji_view, null);
                    dialog3.show();
                    h.startAnimation(sji_show);
                    WindowManager.LayoutParams param = dialog3.getWindow().getAttributes();
                    param.gravity = Gravity.CENTER;
                    param.width = WindowManager.LayoutParams.MATCH_PARENT;
                    dialog3.getWindow().setAttributes(param);
                    // The view is set as the dialog content after show, so the window parameters
                    // above apply to the shown dialog.
                    dialog3.getWindow().setContentView(h);

                    EditText text = h.findViewById(R.id.edit_video); //分享文字
                    TextView text_video = h.findViewById(R.id.text_video);//文章内容
                    TextView tv_quxiao_zj = h.findViewById(R.id.tv_quxiao_zj);
                    TextView text_share_jz = h.findViewById(R.id.text_share_jz);
                    ImageView image_video = h.findViewById(R.id.image_video);

                    text_video.setText(mContent);
                    if (!TextUtils.isEmpty(mImageUrl)) {
                        Glide.with(mActivity).load(mImageUrl).into(image_video);
                    }
                    tv_quxiao_zj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog3.dismiss();
                        }
                    });
                    text_share_jz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only type "1" or "2" gives a note type and link. For example, type
                            // "2" sends noteType "2" and noteUrl equal to ktbiUrl, while type "3"
                            // sends two empty strings.
                            String types = "";
                            String urls = "";
                            if (type.equals("1")) {
                                types = "1";
                                urls = ktbiUrl;
                            } else if (type.equals("2")) {
                                types = "2";
                                urls = ktbiUrl;
                            }
                            LodingDialog.getInstance().startLoding(mActivity);
                            // The chosen values are copied to final locals so the thread and the
                            // response handler can capture them.
                            final String noteType = types, noteUrl = urls;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The image is downloaded and decoded on this thread, off the
                                    // main thread. A null bitmap means no file is attached, and
                                    // the post goes out with text only.
                                    Bitmap image = getBitmap(mImageUrl);

                                    List<File> files = new ArrayList<>();
                                    if (image != null) {
                                        File file = getBitmapFile(image);
                                        files.add(file);
                                    }
                                    // The user id, the content, the image file list (empty when
                                    // the download failed), an empty string, the note type and the
                                    // link go to recordHealth.
                                    Api.recordHealth(LoginManager.getInstance().getUserID(mActivity), mContent,
                                            files, "", noteType, noteUrl, new JsonResponseHandler() {
                                                @Override
                                                public void onFailure(int statusCode, String error_msg) {
                                                    LodingDialog.getInstance().stopLoding();
                                                    ToastUtils.showToast("网络异常");
                                                }

                                                @Override
                                                public void onSuccess(int state, ApiResponse apiResponse) {
                                                    // Code 0 means success. Only in that case is the push
                                                    // sent; both cases stop the loading dialog.
                                                    if (apiResponse.getCode() == 0) {
                                                        // The push request is sent only after a successful
                                                        // post, and its result is ignored.
                                                        pushMessage(LoginManager.getInstance().getUserID(mActivity));
                                                        LodingDialog.getInstance().stopLoding();
                                                        dialog3.dismiss();
                                                        dismissWindow();
                                                    } else {
                                                        LodingDialog.getInstance().stopLoding();
                                                        dialog3.dismiss();
                                                        dismissWindow();
                                                        ToastUtils.showToast(apiResponse.getMessage());
                                                    }
                                                }
                                            }, mActivity);
                                }
                            }).start();
                        }
                    });
                }
                break;
            }
            // This runs after every branch, so the sheet also closes when collection, the friend
            // chooser or the note dialog is opened. The calls inside the branches then find it
            // closed and return false.
            dismissWindow();
        }
    };

    /**
     * Checks connectivity, shows the loading dialog and sends the collect request with the user
     * id, a fixed "2" and the item id. A non-zero code only stops the loading dialog, and a
     * failure also shows a network toast.
     */
    private void collection() {
        if (NetWorkUtils.isConnected(mActivity)) {
            LodingDialog.getInstance().startLoding(mActivity);
            Api.collection(LoginManager.getInstance().getUserID(mActivity), "2", id, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    LodingDialog.getInstance().stopLoding();
                    if (apiResponse.getCode() == 0) {
                        if (collection) {//如果已经收藏
                            setLayoutContent(popwindow, R.id.collection_layout, R.mipmap.icon_more_collection_succes, "取消收藏", listener);
                            collection = false;
                            // The flag is stored under the id followed by "collection": id "35"
                            // gives key "35collection", with "0" or "1" as the value.
                            LoginManager.getInstance().setString(mActivity, id + "collection", "0");
                        } else {
                            setLayoutContent(popwindow, R.id.collection_layout, R.mipmap.icon_more_collection, "收藏", listener);
                            collection = true;
                            LoginManager.getInstance().setString(mActivity, id + "collection", "1");
                        }
                        // Other screens can listen for this action to reload their collected
                        // lists.
                        Intent intent = new Intent("refresh_collection_video");
                        mActivity.sendBroadcast(intent);
                        dismissWindow();
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, mActivity);
        } else {
            ToastUtils.showToast("网络不可用");
        }
    }

    /**
     * Both callbacks are empty, so neither success nor failure changes anything here.
     */
    private void pushMessage(String userID) {
        Api.dongtai_push(userID, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {

            }
        }, mActivity);
    }

    /**
     * Reuses dialog1 for a friend or group choice. The friend button reads the arguments captured
     * when this method ran, while the group button reads type, mContent, mImageUrl and ktbiUrl
     * when it is tapped, so a setter called in between changes only the group path.
     */
    private void sendGlyemic(String mContents, String mImageUrls, String ktbiUrls, String types) {
        final View wzj = LayoutInflater.from(mActivity).inflate(R.layout.send_glyemic_dialog, null);
        dialog1.show();
        wzj.startAnimation(sji_show);
        WindowManager.LayoutParams params = dialog1.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog1.getWindow().setAttributes(params);
        dialog1.getWindow().setContentView(wzj);

        TextView send_gly = wzj.findViewById(R.id.send_gly);
        TextView add_gly = wzj.findViewById(R.id.add_gly);
        send_gly.setText("分享到好友");
        add_gly.setText("分享到群");

        // Type "1" sends only share_type and share_friend; type "2" also adds the content, image
        // URL and link. The friend path also closes the sheet.
        send_gly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (types.equals("1")) {
                    dismissWindow();

                    dialog1.dismiss();
                    Intent gly = new Intent(mActivity, FriendListShareActivity.class);
                    gly.putExtra("share_type", "1");
                    gly.putExtra("share_friend", "share_friend");
                    mActivity.startActivity(gly);
                } else if (types.equals("2")) {
                    dismissWindow();
                    dialog1.dismiss();
                    Intent card = new Intent(mActivity, FriendListShareActivity.class);
                    card.putExtra("share_friend", "share_friend");
                    card.putExtra("share_content", mContents);
                    card.putExtra("share_img", mImageUrls);
                    card.putExtra("share_url", ktbiUrls);
                    card.putExtra("share_type", "2");
                    mActivity.startActivity(card);
                }
            }
        });
        // Same extras as the friend button, sent to the group list screen; this path does not call
        // dismissWindow.
        add_gly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("1")) {
                    dialog1.dismiss();
                    Intent gly = new Intent(mActivity, ChatRoomListShareActivity.class);
                    gly.putExtra("share_type", "1");
                    gly.putExtra("share_friend", "share_friend");
                    mActivity.startActivity(gly);
                } else if (type.equals("2")) {
                    dialog1.dismiss();
                    Intent card = new Intent(mActivity, ChatRoomListShareActivity.class);
                    card.putExtra("share_friend", "share_friend");
                    card.putExtra("share_content", mContent);
                    card.putExtra("share_img", mImageUrl);
                    card.putExtra("share_url", ktbiUrl);
                    card.putExtra("share_type", "2");
                    mActivity.startActivity(card);
                }
                //群聊ChatRoomListShareActivity
            }
        });

    }

    /**
     * Writes the bitmap as PNG to one fixed file under external storage, replacing it on each
     * call. Returns that file, or null if opening or writing the stream fails. PNG is lossless, so
     * the quality value 85 has no effect.
     */
    protected File getBitmapFile(Bitmap bm) {

        // mkdir creates only the last directory level, and its result is not checked, so a missing
        // folder shows up as FileNotFoundException below.
        File tmpDir = new File(Environment.getExternalStorageDirectory() + "/com.tts.avater");
        if (!tmpDir.exists()) {
            tmpDir.mkdir();
        }

        File img = new File(tmpDir.getAbsolutePath() + File.separator + "avater.png");
        // When the file is missing, saveBitmap writes it first, and the same bitmap is then
        // written again just below.
        if (!img.exists()) {
            saveBitmap(bm);
        }
        try {
            FileOutputStream fos = new FileOutputStream(img);
            bm.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            img = null;
        } catch (IOException e) {
            e.printStackTrace();
            img = null;
        }
        return img;
    }

    /**
     * Uses the same fixed path and format as getBitmapFile but returns a file Uri, or null when
     * writing fails.
     */
    protected Uri saveBitmap(Bitmap bm) {

        File tmpDir = new File(Environment.getExternalStorageDirectory() + "/com.tts.avater");
        if (!tmpDir.exists()) {
            tmpDir.mkdir();
        }

        File img = new File(tmpDir.getAbsolutePath() + File.separator + "avater.png");

        Uri uri = null;

        try {
            FileOutputStream fos = new FileOutputStream(img);
            bm.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
            uri = Uri.fromFile(img);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Downloads and decodes synchronously, so callers run it off the main thread, as the note path
     * does. Any exception gives null, including a bad or null URL or a non-HTTP connection that
     * fails the cast.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bm = null;
        try {
            URL iconUrl = new URL(url);
            URLConnection conn = iconUrl.openConnection();
            HttpURLConnection http = (HttpURLConnection) conn;

            // getContentLength returns -1 when the server sends no length; a known length sizes
            // the buffer to hold the whole image.
            int length = http.getContentLength();

            conn.connect();
            // 获得图像的字符流
            InputStream is = conn.getInputStream();
            // 长度未知时(-1)使用默认缓冲大小
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            // decodeStream also gives null for data it cannot decode, which the note path treats
            // as having no image.
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();// 关闭流
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Each item layout must contain item_img and item_tv_value children. It returns the item, or
     * null when layout is null, as with a sheet never built.
     */
    private LinearLayout setLayoutContent(View layout, int layoutId, int img, String text, View.OnClickListener listener) {
        LinearLayout layout1 = null;
        if (layout != null) {
            layout1 = layout.findViewById(layoutId);
            ImageView imageView = (ImageView) layout1.findViewById(R.id.item_img);
            imageView.setImageResource(img);

            TextView textView = (TextView) layout1.findViewById(R.id.item_tv_value);
            textView.setText(text);

            layout1.setOnClickListener(listener);
        }
        return layout1;
    }

    /**
     * Shows only a built window that is not already showing, so repeated calls do not stack;
     * mainView supplies the window token for placement.
     */
    public void showPopWindow(View mainView) {
        // 这里是位置显示方式,在屏幕的底部
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 获取MethodHelper 底部的虚拟按键高度
     */
    public static int getBottomStatusHeight(Context context) {
        // Real height minus usable height gives the navigation bar height. For example, 1920 real
        // minus 1794 usable gives 126 pixels. If getRealScreenHeight fails it returns 0, and the
        // result is then negative.
        int totalHeight = getRealScreenHeight(context);
        int contentHeight = getScreenHeight(context);
        return totalHeight - contentHeight;
    }

    /**
     * 获取屏幕的真实高度(包含虚拟按键)
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getRealScreenHeight(Context context) {
        int realHeight = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            // The class and method are looked up by name at run time.
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            realHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;
    }

    /**
     * 获取屏幕可用内容的高度(不含虚拟按键)
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Returns true only when it closed the window. A helper cleared by resetData, or one whose
     * Activity is finishing, leaves the window alone.
     */
    public boolean dismissWindow() {
        if (popupWindow != null && mActivity != null && !mActivity.isFinishing() && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }


}
