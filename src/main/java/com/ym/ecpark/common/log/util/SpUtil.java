package com.ym.ecpark.common.log.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper over the "YmLog" SharedPreferences file opened in private mode (0).
 */
public class SpUtil {
    public static void put(Context context, String key, Object object) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("YmLog", 0);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Values of other types are not stored, but commit still runs.
        if ((object instanceof String)) {
            editor.putString(key, (String) object);
        } else if ((object instanceof Integer)) {
            editor.putInt(key, ((Integer) object).intValue());
        } else if ((object instanceof Boolean)) {
            editor.putBoolean(key, ((Boolean) object).booleanValue());
        } else if ((object instanceof Float)) {
            editor.putFloat(key, ((Float) object).floatValue());
        } else if ((object instanceof Long)) {
            editor.putLong(key, ((Long) object).longValue());
        }
        // commit writes synchronously. FileLogAppender calls it on its worker thread.
        editor.commit();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        // The default's type selects the getter, and a null default returns null without reading.
        // A stored value of another type makes SharedPreferences throw ClassCastException.
        if (defaultObject == null) return null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("YmLog", 0);

        if ((defaultObject instanceof String)) {
            return sharedPreferences.getString(key, (String) defaultObject);
        }
        if ((defaultObject instanceof Integer)) {
            return Integer.valueOf(sharedPreferences.getInt(key, ((Integer) defaultObject).intValue()));
        }
        if ((defaultObject instanceof Boolean)) {
            return Boolean.valueOf(sharedPreferences.getBoolean(key, ((Boolean) defaultObject).booleanValue()));
        }
        if ((defaultObject instanceof Float)) {
            return Float.valueOf(sharedPreferences.getFloat(key, ((Float) defaultObject).floatValue()));
        }
        if ((defaultObject instanceof Long)) {
            return Long.valueOf(sharedPreferences.getLong(key, ((Long) defaultObject).longValue()));
        }
        // A default of any other type is returned unchanged.
        return defaultObject;
    }
}
