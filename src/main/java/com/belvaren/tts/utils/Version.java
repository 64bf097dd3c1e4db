package com.belvaren.tts.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version, as the update checks compare it with the server's version_code.
 */
public class Version {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
