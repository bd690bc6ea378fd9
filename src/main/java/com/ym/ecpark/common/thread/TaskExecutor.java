/*
 * Posts tasks to the main thread's queue after a delay, through one Handler built when the class
 * loads.
 */
package com.ym.ecpark.common.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks later. Type 2, the only one the app uses, is the main thread.
 */
public class TaskExecutor {

    /**
     * Bound to the main looper, so building it works from any thread and its tasks always run on
     * the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postDelayed(int type, Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }
}
