/*
 * Wraps one SharedPreferences file, opened once in the constructor. Every getter reads that file
 * and every setter applies a one-key edit. Object values pass through JsonUtils both ways, so
 * get(key, type) reads back what put(key, Object) stored under the same key.
 */
package com.ym.ecpark.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ym.ecpark.common.utils.JsonUtils;

/**
 * One named SharedPreferences file. Plain values are kept as they are; objects are kept as JSON.
 */
public class PrefStore {

    private SharedPreferences prefs;

    public PrefStore(Context context, String name, int mode) {
        prefs = context.getSharedPreferences(name, mode);
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // following get sees the value; putting null removes the key.
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public int getInt(String key) {
        // A missing key reads as 0, the same as a stored 0.
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Null when nothing is stored or the stored text is not a T.
     */
    public <T> T get(String key, Class<T> type) {
        return JsonUtils.fromJson(get(key), type);
    }

    public void put(String key, Object value) {
        // The runtime class drives serialisation, so a subclass keeps its own fields; a String
        // whose static type is Object also comes here rather than to put(String, String).
        put(key, value == null ? null : JsonUtils.toJson(value, value.getClass()));
    }
}
