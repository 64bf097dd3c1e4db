/*
 * Drives the first-time profile setup: the user picks an avatar from the album or camera, crops
 * it, and commits it with a nickname and an optional invite code. setUserImg opens a chooser
 * dialog whose clicks launch album or camera activities on DefaultSettingActivity, and their
 * results return through that activity. handleSaveImage turns the camera file into a crop request,
 * and setPicToView takes the cropped bitmap into photo. commit fills in defaults for a missing
 * nickname or photo, writes the bitmap to a PNG on a worker thread and uploads it with
 * Api.pushDefaultSetting. On success, updateDatabase stores the returned profile locally and moves
 * on to HomeActivity.
 */
package com.belvaren.tts.presenter;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.framwork.PermissionHelper;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.DefaultSettingActivity;
import com.belvaren.tts.ui.HomeActivity;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SelectImgDialog;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultSet extends Presenter implements View.OnClickListener {

    /**
     * Chooser dialog with album, camera and cancel views; setUserImg points all three at onClick.
     */
    private SelectImgDialog dialog;
    private static final String TAG = "DefaultSet.class";
    private ProgressDialog progressDialog;
    private String name;
    /**
     * Created with no arguments, so it binds to the constructing thread's looper; commit's worker
     * thread posts the upload back to that thread.
     */
    private Handler handler;
    /**
     * Shadows the inherited context field; the constructor sets both to the same object.
     */
    private Context context;
    /**
     * Holds the chosen avatar; setPicToView sets it, and commit replaces it with the bundled
     * default image when it is still null.
     */
    Bitmap photo = null;
    /**
     * Local profile of the logged-in user, read once at construction; commit takes its phone
     * number for the default nickname.
     */
    private PersonInfo po;

    public DefaultSet(Context context) {
        super(context);
        this.context = context;
        dialog = new SelectImgDialog(context);
        progressDialog = new ProgressDialog(context);
        handler = new Handler();
        po = InfoResolver.getInstance(context).queryInfo(LoginManager.getInstance().getUserID(context));
    }

    public void commit(final String nickName, final String inviteCode) {
        // substring throws if the stored phone has fewer than four characters, so po must hold a
        // complete number.
        final String fourName = po.getPhone().substring(po.getPhone().length() - 4);
        name = nickName;
        if (!NetWorkUtils.isConnected(context)) {
            ToastUtils.showShort(context, "请检查网络！");
        } else {
            progressDialog.setMessage("正在上传..");
            progressDialog.show();
            // An empty or null nickname falls back to a fixed prefix plus the last four phone
            // digits; a phone ending in 5678 gives 小糖5678.
            if (TextUtils.isEmpty(name)) {
                Log.i(TAG, "昵称为空，上传默认昵称！邀请码为"+inviteCode);
                name = "小糖" + fourName;
            }
            // A photo set by setPicToView is used as is; otherwise the bundled default_h image is
            // decoded, so the upload always has a bitmap to write.
            if (photo == null) {
                Log.i(TAG, "图片为空，上传默认图片！");
                photo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.default_h);
            }
            // Compressing and writing the PNG is disk I/O, so it runs off the calling thread, and
            // only the network call is posted back through handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Null when writing the PNG fails, and that null is then passed on to the
                    // upload call.
                    final File file = getBitmapFile(photo);
                    //2.将图片与信息一起上传服务器
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Sends the current user id with the file, the resolved name and the
                            // invite code exactly as given, which may be empty.
                            Api.pushDefaultSetting(LoginManager.getInstance().getUserID(context), file, name, inviteCode, new JsonResponseHandler() {
                                @Override
                                public void onSuccess(int i, ApiResponse apiResponse) {
                                    // Code 0 means the data field carries the saved profile JSON;
                                    // any other code shows the server's message.
                                    if (apiResponse.getCode() == 0) {
                                        Log.i(TAG, "上传成功！" + apiResponse.getData());
                                        updateDatabase(apiResponse.getData());
                                    } else {
                                        progressDialog.dismiss();
                                        ToastUtils.showShort(context, "" + apiResponse.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    progressDialog.dismiss();
                                    ToastUtils.showShort(context, "" + s);
                                }
                            }, context);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Parses the upload response and mirrors nickname and headsmall into the local profile row
     * before leaving the setup screen.
     */
    private void updateDatabase(String data) {
        //3.更新本地数据库
        try {
            JSONObject jsonObject = new JSONObject(data);
            ContentValues values = new ContentValues();
            // optString yields "" for a missing key, so an absent field blanks the local value
            // instead of throwing.
            values.put(Presenter.NICKNAME, jsonObject.optString("nickname"));
            values.put("headsmall", jsonObject.optString("headsmall"));
            resolver.updateInfo(values, LoginManager.getInstance().getUserID(context));
            //5.跳转home activity
            progressDialog.dismiss();
            // HomeActivity is started first, and the setting activity is finished only when it is
            // the host context, so Back does not return to setup.
            context.startActivity(new Intent(context, HomeActivity.class));
            if (context instanceof DefaultSettingActivity) {
                ((DefaultSettingActivity) context).finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void setUserImg() {
        dialog.show();
        dialog.getAlbum().setOnClickListener(this);
        dialog.getTack_picture().setOnClickListener(this);
        dialog.getCancel().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dialog.dismiss();
                break;
            case R.id.album:
                // The album opens only when the helper returns true for the permission; otherwise
                // this click launches nothing.
                if (PermissionHelper.getInstance().requestPhotoPermission(context)) {
                    openAlbum();
                }
                break;

            case R.id.tack_picture:
                if (PermissionHelper.getInstance().requestCameraPermission(context)) {
                    takePhoto();
                }
                break;
        }
    }

    /**
     * Reads the bitmap that the crop activity returns under "data" because startPhotoZoom set
     * return-data; with no extras it returns whatever photo already held, possibly null.
     */
    public Bitmap setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            photo = extras.getParcelable("data");
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            //这里拿到了裁剪后的图片
        }
        return photo;
    }

    /**
     * Name of the last camera capture file, set by takePhoto and read by handleSaveImage, so both
     * must run on the same instance in that order.
     */
    protected String filename;

    /**
     * 去相册
     */
    public void openAlbum() {
        // ACTION_PICK on the external images collection; the result comes back to the activity
        // with request code ALBUMCODE (301).
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Only a DefaultSettingActivity context starts the activity; with any other context the
        // call does nothing.
        if (context instanceof DefaultSettingActivity) {
            ((DefaultSettingActivity) context).startActivityForResult(pickIntent, Presenter.ALBUMCODE);
        }
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        // mkdir creates only the last path segment, so the external storage root must already
        // exist.
        File dir = new File(CAMERA_PATH);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // A millisecond timestamp plus .jpg gives each capture its own file name.
        filename = System.currentTimeMillis() + ".jpg";
        // 照相
        Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
        // EXTRA_OUTPUT makes the camera write the full image to CAMERA_PATH + filename, the same
        // path handleSaveImage later hands to the crop step.
        intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CAMERA_PATH + filename)));
        if (context instanceof DefaultSettingActivity) {
            ((DefaultSettingActivity) context).startActivityForResult(intent1, Presenter.TAKEPHOTO);
        }
    }

    /**
     * 裁剪图片
     */
    public void startPhotoZoom(Uri uri) {           //uri指明了剪切的目标源位置，即原始图片位置
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        // A 1:1 aspect with 300 by 300 output gives a square avatar, and return-data true makes
        // the crop return the bitmap in the result extras that setPicToView reads.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        if (context instanceof DefaultSettingActivity) {
            ((DefaultSettingActivity) context).startActivityForResult(intent, Presenter.REQUESTCODE_CUTTING);
        }
    }

    /**
     * 把图片保存到SD卡上
     */
    protected File getBitmapFile(Bitmap bm) {
        // getBitmapFile and saveBitmap both write the same fixed avater.png in this directory, so
        // each call overwrites the previous image.
        File dirPath = new File(Environment.getExternalStorageDirectory() + "/com.tts.avater");
        if (!dirPath.exists()) {
            dirPath.mkdir();
        }
        File img = new File(dirPath.getAbsolutePath() + File.separator + "avater" + ".png");
        if (!img.exists()) {
            // When the file is new, saveBitmap writes it once, and the block below then writes it
            // again in every case.
            saveBitmap(bm);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(img);
            // PNG is lossless, so the quality argument 85 does not change the output.
            bm.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            // Any open or write failure makes the method return null instead of the file.
            img = null;
            e.printStackTrace();
        } catch (IOException e) {
            img = null;
            e.printStackTrace();
        }
        return img;
    }

    /**
     * 把图片保存到SD卡上
     */
    protected Uri saveBitmap(Bitmap bm) {
        // Stays null when writing fails, so callers get null instead of a URI to a file that was
        // not written.
        Uri uri = null;
        //指定我们想要存储文件的地址
        File dirPath = new File(Environment.getExternalStorageDirectory() + "/com.tts.avater");
        if (!dirPath.exists()) {
            dirPath.mkdir();
        }
        //新建一个文件对象，用dirPath存放文件，文件命名为avater.png
        File img = new File(dirPath.getAbsolutePath() + File.separator + "avater" + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(img);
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

    public void handleSaveImage() {
        // Relies on filename from the last takePhoto call and passes that capture to the crop
        // step.
        File dirPath = new File(CAMERA_PATH + filename);

        Uri uri = Uri.fromFile(dirPath);
        startPhotoZoom(uri);
    }

    public void closeDialog() {
        // Dismisses only a dialog that exists and is showing, so repeated calls have no effect.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
