/*
 * Formats and parses dates with one SimpleDateFormat cached per thread, because SimpleDateFormat
 * instances are not thread-safe. The cached instance is re-pointed at the requested pattern on
 * each call, and parsing is strict. The public helpers return null or 0 instead of throwing, both
 * on empty input and when formatting or parsing fails.
 */
package com.ym.ecpark.common.log.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogDateUtil {

    /**
     * 时间的格式
     */
    public static final String FORMAT_YYYYMMDD_HHMMSS = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_YYYYMMDD_SIMPLE = "yyyyMMdd";

    /**
     * Millisecond durations. DAY_DURATION is 1000 × 60 × 60 × 24 = 86,400,000.
     */
    public static final long SECOND_DURATION = 1000;
    public static final long MINUTES_DURATION = SECOND_DURATION * 60;
    public static final long HOUR_DURATION = MINUTES_DURATION * 60;
    public static final long DAY_DURATION = HOUR_DURATION * 24;


    /**
     * 时间格式具备线程安全
     */
    private static ThreadLocal<SimpleDateFormat> sThreadLocal = new ThreadLocal<>();
    private static final Object LOCK_OBJ = new Object();

    /**
     * 获取SimpleDateFormat
     *
     * @param pattern 日期格式
     * @return SimpleDateFormat对象
     * @throws RuntimeException 异常：非法日期格式
     */
    public static SimpleDateFormat getDateFormat(String pattern) throws RuntimeException {
        // The first call on a thread creates the formatter with the given pattern. Later calls
        // reuse it, and applyPattern switches its pattern, so a caller must not hold the returned
        // object across another call on the same thread. An invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat dateFormat = sThreadLocal.get();
        if (dateFormat == null) {
            synchronized (LOCK_OBJ) {
                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat(pattern);
                    // 设置lenient为false.
                    // 否则SimpleDateFormat会比较宽松地验证日期，比如2007/02/29会被接受，并转换成2007/03/01
                    dateFormat.setLenient(false);
                    sThreadLocal.set(dateFormat);
                }
            }
        }
        dateFormat.applyPattern(pattern);
        return dateFormat;
    }

    /**
     * 清理ThreadLocal
     */
    private static void removeDateFormat() {
        sThreadLocal.remove();
    }

    /**
     * 格式化时间
     */
    public static String formatDate(Date date, String format) {
        // A null date or empty format gives null. An exception from an invalid pattern is caught
        // and also gives null.
        if (date == null || TextUtils.isEmpty(format)) {
            return null;
        }

        String strDate = null;
        try {
            SimpleDateFormat sdf = getDateFormat(format);
            if (sdf == null) {
                return null;
            }
            strDate = sdf.format(date);
        } catch (Exception ex) {
        }

        return strDate;
    }

    /**
     * 将指定的日期型字符串转成Date对象
     */
    public static Date parseDate(String strDate, String format) {
        if (TextUtils.isEmpty(strDate) || TextUtils.isEmpty(format)) {
            return null;
        }

        Date date = null;
        try {
            SimpleDateFormat sdf = getDateFormat(format);
            if (sdf == null) {
                return null;
            }
            // Because lenient is off, an impossible date such as "20070229" with yyyyMMdd throws
            // and yields null instead of rolling over to March.
            date = sdf.parse(strDate);
        } catch (Exception ex) {
        }

        return date;
    }

    /**
     * 取日期字符串(按指定格式)的long值(millisecond)
     */
    public static long parseDateLong(String strDate, String format) {
        // 0 is the failure value, so it cannot be told apart from a real epoch-start time.
        if (TextUtils.isEmpty(strDate) || TextUtils.isEmpty(format)) {
            return 0L;
        }

        Date date = parseDate(strDate, format);
        if (date == null) {
            return 0L;
        }

        return date.getTime();
    }

}
