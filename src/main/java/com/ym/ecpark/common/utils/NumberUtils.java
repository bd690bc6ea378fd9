/*
 * Parses a decimal string and falls back to the given default for null, empty or unparsable text;
 * e.g. "3.5" gives 3.5 and "abc" gives the default.
 */
package com.ym.ecpark.common.utils;

import android.text.TextUtils;

/**
 * 数字转换工具
 */
public class NumberUtils {

    public static double parseDoubleOrDefault(String value, double defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
