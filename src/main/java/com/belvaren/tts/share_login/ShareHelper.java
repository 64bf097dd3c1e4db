/*
 * Builds a bottom share sheet for an Activity and carries out whichever share target the user
 * taps. Callers get the Activity's helper from getInstance, fill it with the setters or setData,
 * call initPopWindow to build the sheet and then showPopWindow to display it. A tap on one of the
 * four social targets sends the stored text, title, link and image through the share SDK. The
 * friend item opens a dialog that starts a friend-list or group-list screen. The note item opens a
 * dialog that downloads the image on a worker thread, saves it as a PNG and uploads it with the
 * text through Api.recordHealth. The popup is one static field, shared by every helper.
 */
package com.belvaren.tts.share_login;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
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
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ShareHelper {
    /**
     * One helper per Activity, keyed by the Activity object itself; getInstance drops the entries
     * of finished Activities, and returns the same instance, with whatever share data was last
     * set, for a live Activity.
     */
    private static HashMap<Activity, ShareHelper> shareHelperArrayMap = new HashMap<>();
    private static final String TAG = "ShareHelper.class";
    private Activity mActivity;
    private String mUrl;
    private String mTitle;
    private String mContent;
    private String mImageUrl;
    /**
     * resetData restores this default; setImage and setData are the only other places that change
     * it, and setData leaves it alone.
     */
    private String mImageTitle = "UBeauty";
    /**
     * The click listener sets this just before each initConfig call, so it always names the
     * platform that was tapped.
     */
    private SHARE_MEDIA share_media;
    /**
     * dialog1 holds the friend-or-group choice and dialog3 holds the note dialog; both are built
     * once per helper and bound to its Activity.
     */
    private Dialog dialog1;
    private Dialog dialog3;
    private Animation dialog_show;
    private Animation sji_show;
    private String ktbiUrl;
    /**
     * Compared against "1" in several places: "1" selects the short share extras and note type
     * "1", and any other value selects the full extras and note type "2". It is dereferenced
     * without a null check there, so it must be set before those items are tapped.
     */
    private String type;
    public static ShareHelper getInstance(Activity activity) {
        // Helpers of finished or destroyed Activities are dropped first, so the map holds live
        // screens only.
        for (Iterator<Activity> it = shareHelperArrayMap.keySet().iterator(); it.hasNext(); ) {
            Activity cached = it.next();
            // isDestroyed only exists from API 17, so on older devices only isFinishing decides
            // eviction.
            if (cached.isFinishing() || Build.VERSION.SDK_INT >= 17 && cached.isDestroyed()) {
                it.remove();
            }
        }
        ShareHelper shareHelper = shareHelperArrayMap.get(activity);
        if (shareHelper != null)
            return shareHelper;
        else {
            shareHelper = new ShareHelper(activity);
            shareHelperArrayMap.put(activity, shareHelper);
            return shareHelper;
        }
    }

    /**
     * Loads the two dialogs and both animations once here, so repeated clicks reuse them instead
     * of rebuilding them.
     */
    private ShareHelper(Activity activity) {
        mActivity = activity;
        dialog1 = new Dialog(mActivity, R.style.loading_dialog);
        dialog3 = new Dialog(mActivity, R.style.loading_dialog);
        dialog_show = AnimationUtils.loadAnimation(mActivity, R.anim.slide_top_in);
        sji_show = AnimationUtils.loadAnimation(mActivity, R.anim.anim_dialog_show);
    }

    public ShareHelper setUrl(String url) {
        mUrl = url;
        return this;
    }

    public ShareHelper setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareHelper setContent(String content) {
        mContent = content;
        return this;
    }
    public ShareHelper setType(String type) {
        this.type = type;
        return this;
    }
    /**
     * Sets every share field except mImageTitle in one call; sharePicture becomes mImageUrl, which
     * feeds the share image, the Glide preview and the note upload.
     */
    public ShareHelper setData(String ktbiUrl, String type, String sharePicture, String url, String title, String content) {
        mUrl = url;
        mTitle = title;
        mContent = content;
        mImageUrl = sharePicture;
        this.type=type;
        this.ktbiUrl=ktbiUrl;
        return this;
    }

    /**
     * The second argument is stored as mImageUrl, so it is treated as a location string wherever
     * the image is used, not as a resource id.
     */
    public ShareHelper setImage(String imageTitle, String drawable) {
        mImageTitle = imageTitle;
        mImageUrl = drawable;
        return this;
    }

    /**
     * The helper leaves the map and mActivity is cleared, so initPopWindow and dismissWindow
     * become no-ops on it and the next getInstance builds a new helper; mImageUrl, type and
     * ktbiUrl keep their old values.
     */
    public ShareHelper resetData() {
        shareHelperArrayMap.remove(mActivity);
        mActivity = null;
        mUrl = null;
        mTitle = null;
        mContent = null;
        mImageTitle = "UBeauty";
        return this;
    }

    /**
     * Snapshots the current fields into one ShareAction and sends it to share_media; results come
     * back only through umShareListener as toasts. It needs mActivity to be non-null, and it is
     * only reached from the four platform cases.
     */
    private void initConfig() {
        String url = mUrl;
        String shareTitle = mTitle;
        String shareContent = mContent;
        UMImage umImage = new UMImage(mActivity, mImageUrl);
        umImage.setTitle(mImageTitle);
        ShareAction shareAction = new ShareAction(mActivity);
        shareAction.withText(shareContent);
        shareAction.withMedia(umImage);
        shareAction.withTitle(shareTitle);
        shareAction.withTargetUrl(url);
        shareAction.setPlatform(share_media).setCallback(umShareListener).share();
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Compares the platform's enum name, so only WEIXIN_FAVORITE gets the "saved" toast
            // and every other platform gets the "shared" toast.
            Log.d("plat", "platform" + platform);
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
     * Static, so every helper of every Activity sees the same popup: each initPopWindow replaces
     * it, and showPopWindow and dismissWindow act on whichever one was built last.
     */
    private static PopupWindow popupWindow;

    /**
     * Builds the sheet but doesn't show it, so showPopWindow must follow. The background is dimmed
     * to 0.6 right away, and the dismiss listener brings it back to 1. Nothing happens when
     * mActivity is null, as after resetData.
     */
    public void initPopWindow(Context context) {
        if (mActivity != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.layout_custom_share, null);
            layout.startAnimation(dialog_show);
            View dism = layout.findViewById(R.id.share_dism);
            dism.setOnClickListener(listener);
            setLayoutContent(layout, R.id.weixin_layout, R.mipmap.share_icon_weixin, "微信好友", listener);
            setLayoutContent(layout, R.id.friend_area_layout, R.mipmap.share_icon_pyq, "微信朋友圈", listener);
            setLayoutContent(layout, R.id.qq_layout, R.mipmap.share_icon_qq, "QQ", listener);
            setLayoutContent(layout, R.id.qq_zone_layout, R.mipmap.share_icon_qzone, "QQ空间", listener);
            setLayoutContent(layout, R.id.friend_layout, R.mipmap.share_icon_friend, "好友", listener);
            setLayoutContent(layout, R.id.ktbiji_layout, R.mipmap.share_icon_biji, "控糖笔记", listener);
            // Full width and as tall as its content, which suits a sheet anchored at the bottom by
            // showPopWindow.
            popupWindow = new PopupWindow(layout, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            // 需要设置一下此参数，点击外边可消失
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // A non-null background drawable is what lets outside touches and the back key dismiss
            // a PopupWindow on older Android versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            backgroundAlpha(0.6f);
            // 窗口关闭时恢复背景透明度
            popupWindow.setOnDismissListener(new poponDismissListener());
        }
    }

    /**
     * Shared by every item in the sheet. The four platform cases each set share_media, share and
     * close the popup. The friend and note cases open their own dialogs. After the switch,
     * dismissWindow runs once more for every click and simply returns false when the popup is
     * already gone.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.weixin_layout:
                    share_media = SHARE_MEDIA.WEIXIN;
                    initConfig();
                    dismissWindow();
                    break;
                case R.id.friend_area_layout:
                    share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                    initConfig();
                    dismissWindow();
                    break;
                case R.id.qq_layout:
                    share_media = SHARE_MEDIA.QQ;
                    initConfig();
                    dismissWindow();
                    break;
                case R.id.qq_zone_layout:
                    share_media = SHARE_MEDIA.QZONE;
                    initConfig();
                    dismissWindow();
                    break;
                case R.id.friend_layout:
                    // Passes the current field values in; the friend branch of the dialog uses
                    // these copies, and the group branch reads the fields again.
                    sendGlyemic(mContent, mImageUrl, ktbiUrl, type);
                    break;
                case R.id.ktbiji_layout:
                    // A fresh view is inflated on each tap, so old text, the image and the
                    // listeners never carry over between openings.
                    LayoutInflater intflater3 = LayoutInflater.from(mActivity);
                    View dialogView = intflater3.inflate(R.layout.dialog_ktbiji_view,null);
                    // The dialog is shown before its window is set to full width and its content
                    // is swapped in; the attribute changes apply to the window that is already
                    // showing.
                    dialog3.show();
                    dialogView.startAnimation(sji_show);
                    WindowManager.LayoutParams params3 = dialog3.getWindow().getAttributes();
                    params3.gravity = Gravity.CENTER;
                    params3.width = WindowManager.LayoutParams.MATCH_PARENT;
                    dialog3.getWindow().setAttributes(params3);
                    dialog3.getWindow().setContentView(dialogView);

                    EditText text = dialogView.findViewById(R.id.edit_video);
                    TextView text_video = dialogView.findViewById(R.id.text_video);
                    TextView tv_quxiao_zj = dialogView.findViewById(R.id.tv_quxiao_zj);
                    TextView text_share_jz = dialogView.findViewById(R.id.text_share_jz);
                    ImageView image_video = dialogView.findViewById(R.id.image_video);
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
                            // types is "1" when type is "1" and "2" for any other value, while
                            // urls is ktbiUrl in both cases. For example, type "3" gives noteType
                            // "2" with the same URL.
                            String types="";
                            String urls="";
                            if (type.equals("1")){
                                types="1";
                                urls=ktbiUrl;
                            }else{
                                types="2";
                                urls=ktbiUrl;
                            }
                            LodingDialog.getInstance().startLoding(mActivity);
                            // Final copies so the anonymous Runnable below can capture them.
                            final String noteType = types, noteUrl = urls;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The image is fetched and decoded on this thread, off the
                                    // main thread, before upload; when it can't be fetched, the
                                    // note is sent with an empty file list.
                                    Bitmap bbb = getBitmap(mImageUrl);
                                    // Holds at most one file, the saved image; when the download
                                    // fails, the list stays empty.
                                    List<File> files = new ArrayList<>();
                                    if (bbb != null) {
                                        File f1 = getBitmapFile(bbb);
                                        files.add(f1);
                                    }
                                    // The empty-string argument is passed as it stands. On failure
                                    // the loading indicator stops and a toast shows, but dialog3
                                    // stays open so the user can try again.
                                    Api.recordHealth(LoginManager.getInstance().getUserID(mActivity), mContent, files,"",noteType,
                                          noteUrl, new JsonResponseHandler() {

                                                @Override
                                                public void onFailure(int statusCode, String error_msg) {
                                                    LodingDialog.getInstance().stopLoding();
                                                    ToastUtils.showToast("网络异常");
                                                }

                                                @Override
                                                public void onSuccess(int stateCode, ApiResponse response) {
                                                    // Code 0 triggers pushMessage before closing. Any
                                                    // other code closes the same dialogs and shows the
                                                    // server's message, so both paths leave the loading
                                                    // indicator stopped and the popup dismissed.
                                                    if (response.getCode()==0){
                                                        pushMessage(LoginManager.getInstance().getUserID(mActivity));
                                                        LodingDialog.getInstance().stopLoding();
                                                        dialog3.dismiss();
                                                        dismissWindow();
                                                    }else{
                                                        LodingDialog.getInstance().stopLoding();
                                                        dialog3.dismiss();
                                                        dismissWindow();
                                                        ToastUtils.showToast(response.getMessage());
                                                    }
                                                }
                                            }
                                            , mActivity);
                                }
                            }).start();
                        }
                    });
                    break;
                case R.id.share_dism:
                    dismissWindow();
                    break;
            }
            dismissWindow();
        }
    };

    /**
     * Runs however the popup closes, whether by a click or an outside touch, so the dimming set in
     * initPopWindow is always undone.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Fire-and-forget notification after a note upload succeeds; both callbacks ignore the result.
     */
    private void pushMessage(String userID) {
        Api.dongtai_push(userID, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }


            @Override
            public void onSuccess(int stateCode, ApiResponse response) {

            }
        }, mActivity);
    }

    /**
     * Offers two targets: a friend list (FriendListShareActivity) and a group list
     * (ChatRoomListShareActivity). Type "1" sends only share_type "1" and the share_friend marker;
     * any other type also carries the content, image and URL, with share_type "2".
     */
    private void sendGlyemic(String mContents,String mImageUrls,String ktbiUrls,String types) {

        LayoutInflater intflater = LayoutInflater.from(mActivity);
        View dialogView = intflater.inflate(R.layout.send_glyemic_dialog,null);
        dialog1.show();
        dialogView.startAnimation(sji_show);
        WindowManager.LayoutParams params = dialog1.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog1.getWindow().setAttributes(params);
        dialog1.getWindow().setContentView(dialogView);
        TextView send_gly = dialogView.findViewById(R.id.send_gly);
        TextView add_gly = dialogView.findViewById(R.id.add_gly);
        send_gly.setText("分享到好友");
        add_gly.setText("分享到群");

        send_gly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The friend branch tests the types parameter and also closes the share popup; the
                // group branch below tests the type field and closes only dialog1.
                if (types.equals("1")){
                    dismissWindow();
                    dialog1.dismiss();
                    Intent gly =new Intent(mActivity,FriendListShareActivity.class);
                    gly.putExtra("share_type","1");
                    gly.putExtra("share_friend","share_friend");
                    mActivity.startActivity(gly);
                }else{
                    dismissWindow();
                    dialog1.dismiss();
                    Intent card =new Intent(mActivity,FriendListShareActivity.class);
                    card.putExtra("share_friend","share_friend");
                    card.putExtra("share_content",mContents);
                    card.putExtra("share_img",mImageUrls);
                    card.putExtra("share_url",ktbiUrls);
                    card.putExtra("share_type","2");
                    mActivity.startActivity(card);

                }
            }
        });
        add_gly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("1")){
                    dialog1.dismiss();
                    Intent gly =new Intent(mActivity,ChatRoomListShareActivity.class);
                    gly.putExtra("share_type","1");
                    gly.putExtra("share_friend","share_friend");
                    mActivity.startActivity(gly);
                }else{
                    dialog1.dismiss();
                    Intent card =new Intent(mActivity,ChatRoomListShareActivity.class);
                    card.putExtra("share_friend","share_friend");
                    card.putExtra("share_content",mContent);
                    card.putExtra("share_img",mImageUrl);
                    card.putExtra("share_url",ktbiUrl);
                    card.putExtra("share_type","2");
                    mActivity.startActivity(card);

                }
            }
        });
    }

    /**
     * Writes the bitmap to one fixed file, avater.png, in a folder under external storage,
     * overwriting it on each call, and returns that file or null if writing fails. When the file
     * is missing, saveBitmap writes it first and the bitmap is then written again here. PNG is
     * lossless, so the quality value 85 has no effect.
     */
    protected File getBitmapFile(Bitmap bm) {
        File tmpDir = new File(Environment.getExternalStorageDirectory() + "/com.tts.avater");
        if(!tmpDir.exists()) {
            // mkdir creates only this last folder level, which is enough because the external
            // storage root already exists.
            tmpDir.mkdir();
        }
        File img = new File(tmpDir.getAbsolutePath() + File.separator + "avater.png");
        if(!img.exists()){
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
     * Writes to the same path as getBitmapFile and returns a file Uri, or null when opening or
     * writing the stream fails.
     */
    protected Uri saveBitmap(Bitmap bm) {
        Uri uri = null;
        File tmpDir = new File(Environment.getExternalStorageDirectory() + "/com.tts.avater");
        if(!tmpDir.exists()) {
            tmpDir.mkdir();
        }
        File img = new File(tmpDir.getAbsolutePath() + File.separator + "avater.png");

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
     * Blocking network download, so it must run off the main thread; here it is only called from
     * the note upload's worker thread. Any exception yields null: a malformed or null path, a
     * non-HTTP URL failing the cast, or an I/O error. BitmapFactory also returns null for bytes it
     * can't decode.
     */
    public Bitmap getBitmap(String path) {
        Bitmap bm = null;
        try {
            URL url = new URL(path);
            URLConnection conn = url.openConnection();
            HttpURLConnection http = (HttpURLConnection) conn;
            // getContentLength connects on its own and returns -1 when the server sends no length.
            // The buffer is then sized to the image, so a 20480-byte response gets a 20480-byte
            // buffer and an unknown length gets the default size.
            int length = http.getContentLength();
            conn.connect();
            // 获得图像的字符流
            InputStream is = conn.getInputStream();
            // 长度未知时使用默认缓冲区大小
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();// 关闭流
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }
    /**
     * Each item is a LinearLayout holding an item_img and an item_tv_value child, which get the
     * icon and label here along with the shared click listener. It returns null when layout is
     * null.
     */
    private LinearLayout setLayoutContent(View layout, int layoutId, int img, String text,
                                          View.OnClickListener listener) {
        LinearLayout itemLayout = null;
        if (layout != null) {
            itemLayout = (LinearLayout) layout.findViewById(layoutId);
            ImageView imageView = (ImageView) itemLayout.findViewById(R.id.item_img);
            imageView.setImageResource(img);
            TextView textView = (TextView) itemLayout.findViewById(R.id.item_tv_value);
            textView.setText(text);
            itemLayout.setOnClickListener(listener);
        }
        return itemLayout;
    }


    /**
     * 显示popWindow
     */
    public void showPopWindow(View mainView) {
        // Does nothing when initPopWindow hasn't built a popup yet, or when the popup is already
        // on screen, so repeated calls don't stack.
        if (popupWindow != null && !popupWindow.isShowing()) {
            // 显示在屏幕底部居中
            popupWindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 获取底部虚拟导航栏高度
     *
     * @return
     */
    public static int getBottomStatusHeight(Context context) {
        // The full display height minus the usable height. For example, 2340 real pixels and 2210
        // usable pixels give a 130-pixel bar. When the reflective read fails, realHeight is 0 and
        // the result is negative.
        int totalHeight = getRealScreenHeight(context);

        int contentHeight = getScreenHeight(context);

        return totalHeight - contentHeight;
    }

    /**
     * Returns the real display height in pixels including system bars, read through reflection;
     * it returns 0 if the call fails.
     */
    public static int getRealScreenHeight(Context context) {
        int realHeight = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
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

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics reports the area available to the app, which excludes the navigation bar on
        // devices that show one; that is the difference getBottomStatusHeight measures.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 如当前顶部控件存在,则关闭之,并返回true;否则,则返回false
     *
     */

    public boolean dismissWindow() {
        // mActivity is null after resetData, so dismissal stops working for that helper. The popup
        // is also left alone once its Activity is finishing; both cases return false.
        if (popupWindow != null && mActivity != null) {
            if (!mActivity.isFinishing() && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return true;
            }
        }
        return false;
    }
}
