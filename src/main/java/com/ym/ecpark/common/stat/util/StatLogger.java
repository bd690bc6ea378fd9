/*
 * Logs under the "YmStat" tag, filtered by a fixed level.
 */
package com.ym.ecpark.common.stat.util;

import android.util.Log;

public class StatLogger {

  /**
   * 1 is below Log.DEBUG (3) and Log.WARN (5), so both info and error messages are logged.
   */
  private static int level = 1;

  public static void info(String info) {
    if (level <= Log.DEBUG) {
      Log.i("YmStat", info);

    }
  }

  public static void error(String info) {
    if (level <= Log.WARN) {
      Log.e("YmStat", info);
    }
  }


}
