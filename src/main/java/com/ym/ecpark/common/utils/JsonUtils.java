/*
 * Wraps org.json and Gson with null-tolerant helpers to read single fields from a JSON string,
 * convert between JSON and objects, and flatten JSON into a string map. Each method returns a
 * fallback instead of throwing: 0 or an empty string for the field readers and toJson, and null
 * for the other converters. toMap(Object, Class) chains two of them, serializing with toJson and
 * parsing the result back with toMap(String).
 */
package com.ym.ecpark.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static int getInt(String jsonString, String objectName) {
        if (TextUtils.isEmpty(jsonString) || TextUtils.isEmpty(objectName)) {
            return 0;
        }
        try {
            JSONObject object = new JSONObject(jsonString);
            // optInt gives 0 for a missing key or a non-numeric value, so a 0 result can't be told
            // apart from a stored 0.
            return object.optInt(objectName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static String getString(String jsonString, String name) {
        if (TextUtils.isEmpty(jsonString) || TextUtils.isEmpty(name)) {
            return "";
        }
        try {
            JSONObject object = new JSONObject(jsonString);
            // optString gives "" for a missing key, while a JSON null value comes back as the text
            // "null".
            return object.optString(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String jsonString, Class<T> type) {
        if (TextUtils.isEmpty(jsonString) || type == null) {
            return null;
        }
        T result = null;
        try {
            // Gson parse and type-mismatch errors are caught, so null means empty input, a null
            // type or unparsable JSON.
            result = new Gson().fromJson(jsonString, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String jsonString, Type type) {
        if (TextUtils.isEmpty(jsonString) || type == null) {
            return null;
        }
        T result = null;
        try {
            // Taking a Type allows generic targets, e.g. new TypeToken<List<Foo>>(){}.getType()
            // for a list of Foo.
            result = new Gson().fromJson(jsonString, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String toJson(Object object, Type type) {
        if (object == null || type == null) {
            return "";
        }
        String result = "";
        try {
            // Gson failures are swallowed here, so a failed conversion and a null argument both
            // yield "".
            result = new Gson().toJson(object, type);
        } catch (Exception e) {
        }
        return result;
    }

    public static Map<String, String> toMap(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        Map<String, String> result = null;
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass captures HashMap<String, String> for Gson; e.g.
            // {"a":1,"b":true} gives a→"1" and b→"true", while a nested object or array value
            // makes the parse fail and null is returned.
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            result = (Map<String, String>) gson.fromJson(jsonString, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Map<String, String> toMap(Object object, Class objectClass) {
        if (object == null) {
            return null;
        }
        Map<String, String> result = null;
        try {
            // Round-trips through JSON, so the map holds only what Gson writes; an empty string
            // from toJson means serialization failed.
            String json = toJson(object, objectClass);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            result = toMap(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
