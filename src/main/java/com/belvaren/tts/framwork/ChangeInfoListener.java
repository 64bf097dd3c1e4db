/*
 * Callback through which a fragment hands a view and string to its activity.
 */
package com.belvaren.tts.framwork;

import android.view.View;

/**
 * 通过接口回调来实现fragment与activity交互
 */
public interface ChangeInfoListener {
    void isChangeInfo(View view, String str);
}
