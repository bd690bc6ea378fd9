/*
 * Shows short toasts and silently does nothing when the context is null or the text is null or
 * empty.
 */
package com.ym.ecpark.common.webview.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, CharSequence content) {
        if (context == null || TextUtils.isEmpty(content)) {
            return;
        }

        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
