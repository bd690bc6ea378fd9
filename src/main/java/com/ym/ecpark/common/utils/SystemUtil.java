/*
 * Gives app version, device and system facts from Build and the package manager, and restarts the
 * app. The two version getters share getPackageInfo, which turns any lookup failure into null, so
 * they return an empty string.
 */
package com.ym.ecpark.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;

/**
 * App version and system facts, and the app restart.
 */
public class SystemUtil {

    /**
     * Starts the launcher activity in a fresh task, then ends this process so that the new start
     * runs the application's first-run check again.
     */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // NEW_TASK together with CLEAR_TASK drops the activities of the current task, so the
            // launcher activity starts alone.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        // The activity is finished and the process killed even when no launch intent exists, so in
        // that case the app just closes.
        activity.finish();
        // Killing comes after startActivity so that the start request is already with the system.
        Process.killProcess(Process.myPid());
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The number is turned into text; for example, 42 becomes "42".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSystemCode() {
        return Build.VERSION.SDK_INT;
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
