/*
 * Keeps the application Context and the main activity in static fields so code without its own
 * Context can reach them. setAppContext must run before CrashReporter.getInstance, whose
 * constructor throws on a null Context.
 */
package com.ym.ecpark.common.appstate;

import android.content.Context;

import com.ym.ecpark.gip.MainActivity;

/**
 * APP 上下文
 */
public class AppContext {
    private static Context appContext;
    private static MainActivity mainActivity;
    private static boolean ready;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context ctx) {
        appContext = ctx;
    }

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(MainActivity ctx) {
        mainActivity = ctx;
    }

    public static boolean isReady() {
        return ready;
    }
}
