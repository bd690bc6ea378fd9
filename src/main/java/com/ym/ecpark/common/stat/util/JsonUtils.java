/*
 * Wraps org.json and Gson for reading single fields, mapping JSON to objects and maps, and back.
 * Each method swallows parse errors, prints the stack trace, and returns a fallback value: 0, "",
 * or null.
 */
package com.ym.ecpark.common.stat.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

  /**
   * Returns 0 for empty input, for a parse failure, for a missing key, and for a value that cannot
   * be read as an int. A stored 0 looks the same as all of these.
   */
  public static int getIntValue(String json, String key) {
    if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
      return 0;
    }
    try {
      JSONObject jsonObject = new JSONObject(json);
      return jsonObject.optInt(key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Returns "" for empty input and for a parse failure. optString also gives "" when the key is
   * missing.
   */
  public static String getStringValue(String json, String key) {
    if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
      return "";
    }
    try {
      JSONObject jsonObject = new JSONObject(json);
      return jsonObject.optString(key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Returns null for empty json, a null class, or JSON that Gson cannot map to the class.
   */
  public static <T> T fromJson(String json, Class<T> c) {
    if (TextUtils.isEmpty(json) || c == null) {
      return null;
    }
    T t = null;
    try {
      Gson gson = new Gson();
      t = gson.fromJson(json, c);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return t;
  }

  /**
   * Returns "" rather than null when the object or the type is null, or when Gson throws.
   */
  public static String toJson(Object object, Type t) {
    if (object == null || t == null) {
      return "";
    }
    String s = "";
    try {
      Gson gson = new Gson();
      s = gson.toJson(object, t);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return s;
  }

  public static Map<String, String> jsonToMap(String json) {
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    Map<String, String> map = null;
    try {
      Gson gson = new Gson();
      // The TypeToken keeps the generic HashMap<String, String> type, which would otherwise be
      // lost to erasure. If any value cannot be read as a string, the whole call returns null.
      map = gson.fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return map;
  }

  /**
   * Unlike toJson, a null input gives null here, not "".
   */
  public static String mapToJson(Map<String, String> map) {
    if (map == null) {
      return null;
    }
    JSONObject jsonObject = new JSONObject(map);
    return jsonObject.toString();
  }


}
