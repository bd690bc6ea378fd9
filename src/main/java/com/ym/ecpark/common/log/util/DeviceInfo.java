/*
 * Gathers the model, system version and app version for the log header by passing straight through
 * to SystemUtil; the two version getters give an empty string when the package info can't be read.
 */
package com.ym.ecpark.common.log.util;

import android.content.Context;

import com.ym.ecpark.common.utils.SystemUtil;

/**
 * Device and app facts for the log file header.
 */
public class DeviceInfo {

    public static String getModel() {
        return SystemUtil.getDeviceModel();
    }

    public static String getSystemVersion() {
        return SystemUtil.getSystemVersion();
    }

    public static String getVersionName(Context context) {
        return SystemUtil.getVersionName(context);
    }

    public static String getVersionCode(Context context) {
        return SystemUtil.getVersionCode(context);
    }
}
