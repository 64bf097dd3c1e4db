/*
 * Single-method callback that hands the clicked View to its implementer.
 */
package com.belvaren.tts.framwork;

import android.view.View;

/**
 * 局部刷新 小红点用到
 */
public interface OrderClickListener {
    void onOrderClick(View view);
}
