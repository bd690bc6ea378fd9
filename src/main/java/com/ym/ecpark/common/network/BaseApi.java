/*
 * Base for API classes. It builds Retrofit service proxies through the shared RetrofitClient, runs
 * calls asynchronously, maps the outcome onto ApiCallback, and builds JSON request bodies. enqueue
 * turns a reply into onSuccess with the parsed BaseResponseBean, or into onFailure with an
 * ApiError. That error holds the HTTP code and message, the body's sta and msg, or the transport
 * Throwable. buildJsonParams nests the given pairs and a seconds timestamp under a "data" key.
 */
package com.ym.ecpark.common.network;

import com.ym.ecpark.common.core.callback.ApiCallback;
import com.ym.ecpark.common.core.callback.ApiError;
import com.ym.ecpark.logic.base.bean.BaseResponseBean;
import com.ym.ecpark.logic.base.locator.LogicManager;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * API接口基类.
 */
public class BaseApi extends HandlerHolder {

    /**
     * Sets the content type on the shared RetrofitClient. The interceptor types each request by
     * its own body when it is sent, so a later createService call changes no earlier service.
     */
    protected <T> T createService(Class<T> clazz) {
        RetrofitClient.getInstance().setContentType("json");

        return RetrofitClient.getInstance().getRetrofit(LogicManager.getInstance().getConfigManager().getMvimBaseUrl())
                .create(clazz);
    }

    /**
     * Works like createService, but against the Aeds base URL, and records the caller's content
     * type on the client.
     */
    protected <T> T createServiceFormat(Class<T> clazz, int authType, String contentType) {
        RetrofitClient.getInstance().setContentType(contentType);

        return RetrofitClient.getInstance().getRetrofit(LogicManager.getInstance().getConfigManager().getAedsBaseUrl())
                .create(clazz);
    }

    /**
     * A null call or callback means the request is never sent.
     */
    protected <T extends BaseResponseBean> void enqueue(Call<T> call, final ApiCallback callback) {
        if (call == null || callback == null) {
            return;
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (call.request() == null) {
                    return;
                }

                // Only HTTP 200 replies look at the body. A 200 with a null body calls neither
                // callback.
                if (response.code() == 200) {
                    if (response.body() != null && response.body() instanceof BaseResponseBean) {
                        try {
                            T reBean = response.body();
                            int status = reBean.getSta();
                            int code = reBean.getCode();

                            // status != 200 且 code != 0 时返回错误信息
                            if (status == 200 || code == 0) {
                                callback.onSuccess(reBean);
                            } else {
                                ApiError error = new ApiError(response.body().getSta(), response.body().getMsg());
                                callback.onFailure(error);
                            }

                        } catch (Exception e) {
                            // An exception thrown by onSuccess also lands here, so onFailure can
                            // follow onSuccess for one response.
                            ApiError error = new ApiError(response.body().getSta(), response.body().getMsg());
                            callback.onFailure(error);
                        }
                    }
                } else {
                    // Non-200 replies report the HTTP code and reason phrase, not fields from the
                    // body.
                    ApiError error = new ApiError(response.code(), response.message());
                    callback.onFailure(error);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Transport errors such as timeouts or refused connections arrive here wrapped
                // whole in the ApiError.
                ApiError error = new ApiError(t);
                callback.onFailure(error);
            }
        });

    }

    /**
     * build request params.
     * @param keys params keys
     * @param values params values
     * @return params
     */
    protected String buildJsonParams(String[] keys, Object... values) {
        // Example: keys {"id"} with value 5 gives {"data":{"id":5,"x-time":"<epoch seconds>"}}.
        try {
            JSONObject root = new JSONObject();
            JSONObject data = new JSONObject();

            if (keys != null && values != null) {
                // Through varargs, passing keys with no values gives an empty values array, so any
                // non-empty keys throw here. This exception is not caught below and reaches the
                // caller.
                if (keys.length != values.length) {
                    throw new IllegalArgumentException("params.length must == paramValues.length");
                }

                // A key named "x-time" is overwritten by the timestamp added after the loop.
                for (int i = 0, count = keys.length; i < count; i++) {
                    data.put(keys[i], values[i]);
                }
            }
            // 时间戳
            data.put("x-time",
                    String.valueOf(System.currentTimeMillis() / 1000));

            root.put("data", data);
            return root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so callers must handle a null result.
        return null;
    }
}
