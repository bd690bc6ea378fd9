/*
 * Converts pixels to dp by dividing by the display density; for example, 150 px at density 3.0 is
 * 50 dp.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;

public class DensityUtils {

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
