package com.belvaren.tts.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvaren.tts.TTSApplication;

/**
 * Toast helpers: plain short toasts, and custom toasts shown in the middle of the screen.
 */
public class ToastUtils {

    /** Short toast from the application context, for callers without a Context. */
    public static void showToast(String msg) {
        Toast.makeText(TTSApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Centred toast of white text on a dark rounded box, with an optional icon above the text. */
    public static void showCustomCenter(Context context, String msg, Drawable icon) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        TextView tv = new TextView(context);
        tv.setBackground(bg);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setText(msg);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        showCustomCenterView(context, tv);
    }

    public static void showCustomCenterView(Context context, View view) {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
