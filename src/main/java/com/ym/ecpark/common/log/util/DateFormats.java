/*
 * Formats dates with one SimpleDateFormat per thread, reapplying the requested pattern on each
 * call, so a single non-lenient instance serves every pattern on that thread; format returns null
 * for a null date, an empty pattern or any exception.
 */
package com.ym.ecpark.common.log.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormats {
    private static ThreadLocal<SimpleDateFormat> threadLocalFormat = new ThreadLocal<>();
    private static final Object lock = new Object();

    public static SimpleDateFormat getFormat(String pattern) throws RuntimeException {
        SimpleDateFormat format = threadLocalFormat.get();
        if (format == null) {
            synchronized (lock) {
                if (format == null) {
                    format = new SimpleDateFormat(pattern);
                    format.setLenient(false);
                    threadLocalFormat.set(format);
                }
            }
        }
        // The pattern must be reapplied because the cached instance may hold the previous call's
        // pattern, such as "yyyyMMdd" after "yyyy-MM-dd HH:mm:ss".
        format.applyPattern(pattern);
        return format;
    }

    public static String format(Date date, String pattern) {
        if ((date == null) || (TextUtils.isEmpty(pattern))) return null;
        try {
            SimpleDateFormat format = getFormat(pattern);
            if (format == null) {
                return null;
            }
            return format.format(date);
        } catch (Exception e) {
        }
        return null;
    }
}
