/*
 * Static helper that receives a push token and ignores null or empty input.
 */
package com.ym.ecpark.common.push;

import android.text.TextUtils;

public class PushUtil {

    public static void sendPushToken(String token) {
        // TextUtils.isEmpty is true for both null and zero-length tokens.
        if (TextUtils.isEmpty(token))
            return;
    }

}
