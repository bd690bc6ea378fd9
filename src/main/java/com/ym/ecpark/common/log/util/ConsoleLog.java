package com.ym.ecpark.common.log.util;

import android.util.Log;

public class ConsoleLog {
    /**
     * The MAX_VALUE default silences console output until setLevel is called. Only INFO (4) and
     * ERROR (6) are checked.
     */
    public static int level = 2147483647;

    public static void setLevel(int level) {
        ConsoleLog.level = level;
    }

    public static void info(String tag, String logInfo) {
        if (level <= 4) {
            Log.i(tag, logInfo);
        }
    }

    public static void error(String tag, String logInfo) {
        if (level <= 6) {
            Log.e(tag, logInfo);
        }
    }
}
