/*
 * Static helpers for short toasts: plain text or a string resource, and centred toasts showing a
 * custom view that is either supplied by the caller or inflated from a layout. The text helpers
 * return silently on a null context, and the CharSequence one also on empty text. The custom-view
 * helpers make no such check.
 */
package com.ym.ecpark.common.webview.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * This is an util class to show toast
 */
public class ToastUtil {

    public static void showToast(Context context, CharSequence s) {
        if (context == null) {
            return;
        }
        // TextUtils.isEmpty covers both null and "", so no blank toast is ever shown.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    public static void showCommonErrorToast(Context context) {
        if (context == null) {
            return;
        }
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Centres the supplied view on screen with zero x and y offset.
     */
    public static void showToastForView(Context context, View contentView) {
        Toast mToast = new Toast(context);

        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(contentView);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void showToastForView(Context context, int resId) {
        Toast mToast = new Toast(context);
        // The layout is inflated with no parent on every call, so each toast gets a fresh view.
        View v = View.inflate(context, resId, null);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(v);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }
}
