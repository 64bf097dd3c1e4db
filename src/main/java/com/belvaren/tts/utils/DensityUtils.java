package com.belvaren.tts.utils;

import android.content.Context;

/**
 * Unit conversions by screen density.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
