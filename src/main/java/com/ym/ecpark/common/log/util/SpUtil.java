/*
 * Stores and reads values in the private "YmLog" SharedPreferences file, choosing the typed
 * accessor from the value's runtime class; FileLogAppender uses it to remember each tag's current
 * file name.
 */
package com.ym.ecpark.common.log.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    public static void put(Context context, String key, Object object) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("YmLog", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Only String, Integer, Boolean, Float and Long values are written; other types are
        // skipped, but commit still runs.
        if ((object instanceof String)) {
            editor.putString(key, (String) object);
        } else if ((object instanceof Integer)) {
            editor.putInt(key, (Integer) object);
        } else if ((object instanceof Boolean)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ((object instanceof Float)) {
            editor.putFloat(key, (Float) object);
        } else if ((object instanceof Long)) {
            editor.putLong(key, (Long) object);
        }
        // commit writes synchronously, and FileLogAppender calls this on its worker thread.
        editor.commit();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        // A null default returns null, since the default's type is what picks the getter.
        if (defaultObject == null) return null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("YmLog", Context.MODE_PRIVATE);

        if ((defaultObject instanceof String)) {
            return sharedPreferences.getString(key, (String) defaultObject);
        }
        if ((defaultObject instanceof Integer)) {
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        }
        if ((defaultObject instanceof Boolean)) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        }
        if ((defaultObject instanceof Float)) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        }
        if ((defaultObject instanceof Long)) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        }
        // A default of an unsupported type is returned unchanged, without reading storage.
        return defaultObject;
    }
}
