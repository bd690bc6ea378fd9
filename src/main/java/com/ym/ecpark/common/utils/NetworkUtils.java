/*
 * Reads the active network from ConnectivityManager; a null context, a missing service or no
 * connected network all give NONE.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on: "WIFI", "MOBILE", another type name, or "NONE".
 */
public class NetworkUtils {

    public static String getNetworkType(Context context) {
        if (context == null) {
            return "NONE";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Otherwise the platform's type name is returned as is.
        return info.getTypeName();
    }
}
