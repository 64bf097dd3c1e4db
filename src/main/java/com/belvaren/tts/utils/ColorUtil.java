package com.belvaren.tts.utils;

import android.content.Context;

/**
 * Colour blending for title bars that fade in while a page scrolls.
 */
public class ColorUtil {

    /**
     * The colour fraction of the way from the colour resource startColor to endColor (0 = start,
     * 1 = end), each channel including alpha blended linearly.
     */
    public static int getNewColorByStartEndColor(Context context, float fraction, int startColor, int endColor) {
        int start = context.getResources().getColor(startColor);
        int end = context.getResources().getColor(endColor);
        int a = blend(start >>> 24, end >>> 24, fraction);
        int r = blend((start >> 16) & 0xff, (end >> 16) & 0xff, fraction);
        int g = blend((start >> 8) & 0xff, (end >> 8) & 0xff, fraction);
        int b = blend(start & 0xff, end & 0xff, fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(int start, int end, float fraction) {
        return (int) (start + (end - start) * fraction);
    }
}
