/*
 * Shows short toasts from text or from a string resource id, doing nothing for a null Context and,
 * in the text form, for empty text.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, @StringRes int id) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
    }
}
