/*
 * Singleton that reads string resources from the application Context captured when it is first
 * used. getInstance creates the instance under a class lock. getString returns "" when there is no
 * context, when the id is 0 or when the resource is not found, so callers get a string rather than
 * an exception.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;
import android.content.res.Resources;

import com.ym.ecpark.common.appstate.AppContext;

public class ResourceHelper {

    private static ResourceHelper instance;

    private Context context;

    private ResourceHelper() {
        // The Context is taken once; if AppContext has none yet, it stays null for the singleton's
        // lifetime and every lookup returns "".
        context = AppContext.getAppContext();
    }

    public static ResourceHelper getInstance() {
        if (instance == null) {
            synchronized (ResourceHelper.class) {
                if (instance == null) {
                    instance = new ResourceHelper();
                }
            }
        }
        return instance;
    }

    public String getString(int resId) {
        if (context == null || resId == 0) {
            return "";
        }
        try {
            return context.getString(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }
}
