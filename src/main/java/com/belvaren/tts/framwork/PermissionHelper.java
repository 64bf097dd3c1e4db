package com.belvaren.tts.framwork;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks. Each request answers true when everything is already granted;
 * otherwise it asks the user (context must then be an Activity) and answers false.
 */
public class PermissionHelper {

    private static final int CAMERA_CODE = 101;
    private static final int PHOTO_CODE = 102;
    private static PermissionHelper instance;

    private PermissionHelper() {
    }

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    //拍照: camera plus storage for the photo file
    public boolean requestCameraPermission(Context context) {
        return request(context, CAMERA_CODE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    //相册
    public boolean requestPhotoPermission(Context context) {
        return request(context, PHOTO_CODE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private boolean request(Context context, int code, String... permissions) {
        List<String> missing = new ArrayList<String>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[missing.size()]), code);
        }
        return false;
    }
}
