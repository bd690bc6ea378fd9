/*
 * Converts an object to JSON with Gson and returns an empty string when the object or type is null
 * or serialization throws.
 */
package com.ym.ecpark.common.webview.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil {
    public static String toJson(Object src, Type type) {
        if (src == null || type == null) {
            return "";
        }

        String result = "";
        try {
            // The explicit Type keeps generic details, such as a list's element type, that the
            // runtime class alone would lose.
            result = new Gson().toJson(src, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
