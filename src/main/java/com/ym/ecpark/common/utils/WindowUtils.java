/*
 * Sets a screen's status bar through StatusBarUtils: first its color, then its style with the
 * fullScreen choice.
 */
package com.ym.ecpark.common.utils;

import android.app.Activity;

/**
 * Window setup shared by the screens.
 */
public class WindowUtils {

    /**
     * Lets the content run under a translucent status bar when fullScreen is set.
     */
    public static void apply(Activity activity, boolean fullScreen) {
        StatusBarUtils.setStatusBarColor(activity, StatusBarUtils.DEFAULT_STATUS_BAR_COLOR, -2);
        StatusBarUtils.setStatusBarStyle(activity, fullScreen, true);
    }
}
