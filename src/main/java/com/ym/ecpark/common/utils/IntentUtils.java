/*
 * Starts ACTION_VIEW activities, either for a URI string or for an app's market details page. A
 * null context or empty input does nothing. Any failure to start, such as no activity handling the
 * URI, is caught and shown to the user as a toast instead of propagating.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ym.ecpark.gip.R;

public class IntentUtils {

    /**
     * 跳转uri
     *
     * @param context Context
     * @param uri     String
     */
    public static void openUri(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uriObj = Uri.parse(uri);
            intent.setData(uriObj);
            // startActivity throws ActivityNotFoundException when nothing can handle the URI, and
            // the catch turns that into a toast.
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(context, R.string.start_third_app_failed);
        }
    }

    /**
     * 跳转应用市场
     *
     * @param context Context
     * @param uri     应用包名
     */
    public static void openMarket(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }
        try {
            Uri url = Uri.parse("market://details?id=" + uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(context, R.string.start_third_app_failed);
        }
    }
}
