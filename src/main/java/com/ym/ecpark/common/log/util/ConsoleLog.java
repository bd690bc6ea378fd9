/*
 * Gates android.util.Log output on a static level: info prints when the level is at most Log.INFO
 * (4), and error when it is at most Log.ERROR (6).
 */
package com.ym.ecpark.common.log.util;

import android.util.Log;

public class ConsoleLog {
    /**
     * MAX_VALUE silences both methods until setLevel runs, which Logger.init does.
     */
    public static int level = Integer.MAX_VALUE;

    public static void setLevel(int level) {
        ConsoleLog.level = level;
    }

    public static void info(String tag, String logInfo) {
        if (level <= Log.INFO) {
            Log.i(tag, logInfo);
        }
    }

    public static void error(String tag, String logInfo) {
        if (level <= Log.ERROR) {
            Log.e(tag, logInfo);
        }
    }
}
