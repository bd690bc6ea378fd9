/*
 * Sends a JSON string as an asynchronous POST and hands the outcome to the caller's OkHttp
 * Callback.
 */
package com.ym.ecpark.common.stat.util;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpPoster {
  public static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");

  /**
   * post请求，负责请求数据
   *
   * @param url  serverUrl
   */
  public static void postJson(String url, String json, Callback callback) {
    // When the url or the body is empty, the method returns without a request, and the callback is
    // never called.
    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(json)){
      return;
    }
    // A new client is built on every call, with 30-second read, write and connect timeouts.
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.readTimeout(30L, TimeUnit.SECONDS);
    builder.writeTimeout(30L, TimeUnit.SECONDS);
    builder.connectTimeout(30L, TimeUnit.SECONDS);

    RequestBody requestBody = RequestBody.create(JSON_TYPE, json);
    Request request = new Request.Builder().url(url).post(requestBody).build();
    OkHttpClient okHttpClient = builder.build();
    Call call = okHttpClient.newCall(request);
    // enqueue returns at once. The callback then runs later on an OkHttp worker thread, not on the
    // caller's thread.
    call.enqueue(callback);
  }
}
