/*
 * Keeps static references to the application Context and the MainActivity, plus an
 * activity-started flag, so any code can read them without having them passed in. Each value stays
 * null, or false for the flag, until its setter is called.
 */
package com.ym.ecpark.common.framework.foundation;

import android.app.Activity;
import android.content.Context;

import com.ym.ecpark.gip.MainActivity;

public class ApplicationHolder {

    private static Context sContext;
    private static MainActivity sMainActivity;
    private static Activity sActivity;
    /**
     * Starts false and changes only through setActivityStarted.
     */
    private static boolean sActivityStarted = false;

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        ApplicationHolder.sContext = context;
    }

    public static MainActivity getMainActivity() {
        return sMainActivity;
    }

    public static void setMainActivity(MainActivity mainActivity) {
        ApplicationHolder.sMainActivity = mainActivity;
    }

    public static boolean isActivityStarted() {
        return sActivityStarted;
    }

    public static void setActivityStarted(boolean activityStarted) {
        ApplicationHolder.sActivityStarted = activityStarted;
    }
}
