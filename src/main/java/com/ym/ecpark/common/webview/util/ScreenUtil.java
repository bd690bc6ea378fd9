/*
 * Reads the screen height in pixels from the context's display metrics.
 */
package com.ym.ecpark.common.webview.util;

import android.content.Context;

public class ScreenUtil {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels; // 屏幕高度（像素）
    }
}
