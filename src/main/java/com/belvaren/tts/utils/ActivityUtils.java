/*
 * Static helpers that start another activity from a given one, optionally with extras and a
 * request code, and optionally finish the caller afterwards; plus a null-or-empty text check.
 */
package com.belvaren.tts.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity跳转处理工具类
 *
 */
public class ActivityUtils {

    /**
     * 跳转到另外一个activity
     *
     * @param fromActivity
     * @param toActivity
     * @param isFinish     是否结束旧的activity
     */
    public static void jumpTo(Activity fromActivity, Class<? extends Activity> toActivity, boolean isFinish) {
        // A null source or target makes the call do nothing: no activity starts and the caller is
        // not finished.
        if (fromActivity != null && toActivity != null) {
            Intent intent = new Intent(fromActivity, toActivity);
            fromActivity.startActivity(intent);
            if (isFinish) {
                // finish runs only after startActivity, so the new screen is launched before the
                // old one closes.
                fromActivity.finish();
            }
        }
    }
    
    public static boolean isEmpty(CharSequence str) {
        // Returns true for null or a zero-length sequence; a text of only spaces counts as
        // non-empty.
        if (str == null || str.length() == 0 || str=="")
            return true;
        else
            return false;
    }

    /**
     * 跳转到另外一个activity，并且同时传递bundle类型的参数
     *
     * @param fromActivity
     * @param toActivity
     * @param isFinish
     * @param bundle
     */
    public static void jumpTo(Activity fromActivity, Class<? extends Activity> toActivity, boolean isFinish, Bundle bundle) {
        // Unlike the plain overload, a null bundle also skips the jump entirely rather than
        // starting without extras.
        if (fromActivity != null && toActivity != null && bundle != null) {
            Intent intent = new Intent(fromActivity, toActivity);
            intent.putExtras(bundle);
            fromActivity.startActivity(intent);
            if (isFinish) {
                fromActivity.finish();
            }
        }
    }

    /**
     * 跳转到另外一个activity，并希望获取结果
     *
     * @param fromActivity
     * @param toActivity
     * @param isFinish
     * @param requestCode
     */
    public static void jumpToForResult(Activity fromActivity, Class<? extends Activity> toActivity, boolean isFinish,
                                       int requestCode) {
        if (fromActivity != null && toActivity != null) {
            Intent intent = new Intent(fromActivity, toActivity);
            // requestCode is passed unchanged to startActivityForResult; the result arrives in the
            // caller's onActivityResult.
            fromActivity.startActivityForResult(intent, requestCode);
            if (isFinish) {
                fromActivity.finish();
            }
        }
    }

    /**
     * 跳转到另外一个activity，并希望获取结果，并传递相关参数
     *
     * @param fromActivity
     * @param toActivity
     * @param isFinish
     * @param requestCode
     * @param bundle
     */
    public static void jumpToForResult(Activity fromActivity, Class<? extends Activity> toActivity, boolean isFinish,
                                       int requestCode, Bundle bundle) {
        // Same null rule as the bundle overload of jumpTo: a missing source, target or bundle
        // means nothing happens.
        if (fromActivity != null && toActivity != null && bundle != null) {
            Intent intent = new Intent(fromActivity, toActivity);
            intent.putExtras(bundle);
            fromActivity.startActivityForResult(intent, requestCode);
            if (isFinish) {
                fromActivity.finish();
            }
        }
    }
}
