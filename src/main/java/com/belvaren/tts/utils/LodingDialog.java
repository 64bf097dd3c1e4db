package com.belvaren.tts.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belvaren.tts.R;

/**
 * 作用 ：全局网络请求加载动画对话框 使用方式：
 *
 * LodingDialog.getInstance().startLoding(this);
 *
 * LodingDialog.getInstance().stopLoding();
 */

public class LodingDialog {

    private static LodingDialog lodingDialog;

    /**
     * Lazy singleton with no synchronization, so it is meant to be called on the main thread.
     */
    public static LodingDialog getInstance() {
        if (lodingDialog == null) {
            lodingDialog = new LodingDialog();
        }
        return lodingDialog;
    }

    private Dialog loding;
    private AnimationDrawable drawableAnim;

    public void stopLoding() {
        // Throws NullPointerException if startLoding was never called.
        drawableAnim.stop();
        loding.dismiss();
    }

    public void startLoding(Context context) {

        // Each start creates a new Dialog and overwrites the field, so a dialog still showing from
        // an earlier start on the same screen is dismissed first. One left on another screen is
        // not touched: that screen may be gone, and its window with it.
        if (loding != null && loding.isShowing() && loding.getOwnerActivity() == context) {
            loding.dismiss();
        }
        loding = new Dialog(context, R.style.loading_dialog);
        View view_loding = LayoutInflater.from(context).inflate(R.layout.loding_dialog, null);
        // Window attributes and content are set after show().
        loding.show();
        WindowManager.LayoutParams params = loding.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        loding.getWindow().setAttributes(params);
        loding.getWindow().setContentView(view_loding);
        loding.setCanceledOnTouchOutside(false);

        ImageView img = (ImageView) view_loding.findViewById(R.id.img);
        img.setBackgroundResource(R.drawable.c);
        drawableAnim = (AnimationDrawable) img.getBackground();
        drawableAnim.start();

    }

}
