/*
 * Gives device identity and screen size for a context, falling back to a self-made id and to empty
 * or zero values. getDeviceId prefers the system Android id and falls back to getOpenUuid only
 * when that id is empty. getOpenUuid keeps its id in the private preferences file device, under
 * open_uuid.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.ym.ecpark.common.webview.util.ScreenUtil;

import java.util.UUID;

/**
 * Device identity and screen facts.
 */
public class DeviceUtils {

    /**
     * A random id made on first use and kept for the life of the install.
     */
    public static String getOpenUuid(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String uuid = prefs.getString("open_uuid", null);
        // An empty stored value counts as missing and is replaced.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            // apply writes in the background; the new id is returned at once, and later calls read
            // it from the same in-memory preferences.
            prefs.edit().putString("open_uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * The system's Android id, or the open uuid where the system gives none.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? getOpenUuid(context) : androidId;
    }

    public static int getScreenWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height comes from ScreenUtil, while width comes from the display metrics.
     */
    public static int getScreenHeight(Context context) {
        return context == null ? 0 : ScreenUtil.getScreenHeight(context);
    }

    public static String getSystemVersion() {
        return SystemUtil.getSystemVersion();
    }
}
