// Stand-in for the EaseMob chat SDK 2.x DensityUtil (not served): px to dp with the context's display density.
package com.easemob.util;

import android.content.Context;

public class DensityUtil {
    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
