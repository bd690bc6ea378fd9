/*
 * Keeps a screen awake while keepOn is true by setting or clearing the window's keep-screen-on
 * flag.
 */
package com.ym.ecpark.common.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenHelper {

    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
