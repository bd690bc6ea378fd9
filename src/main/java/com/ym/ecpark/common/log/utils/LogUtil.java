/*
 * Gates the android.util.Log calls behind one static level: each method prints only when its level
 * is at or above sLogLevel. The level starts at OFF, so nothing is printed until setLogLevel
 * lowers it, as LogHelper.init does.
 */
package com.ym.ecpark.common.log.utils;

import android.util.Log;

/**
 * 支持关闭，内部也有 等级之分
 */
public class LogUtil {
    /**
     * This field is public and mutable, so it can be written directly as well as through
     * setLogLevel.
     */
    public static int sLogLevel = Integer.MAX_VALUE;

    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int WTF = 7;
    public static final int OFF = Integer.MAX_VALUE;

    public static int getLogLevel() {
        return sLogLevel;
    }

    public static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }

    public static void v(String tag, String msg) {
        // Example: with sLogLevel = INFO (4), v and d return early, while i, w, e and wtf print.
        if (sLogLevel > VERBOSE) {
            return;
        }
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (sLogLevel > DEBUG) {
            return;
        }
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (sLogLevel > INFO) {
            return;
        }
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (sLogLevel > WARN) {
            return;
        }
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (sLogLevel > ERROR) {
            return;
        }
        Log.e(tag, msg);
    }

    public static void wtf(String tag, String msg) {
        if (sLogLevel > WTF) {
            return;
        }
        Log.wtf(tag, msg);
    }

}
