/*
 * Base for business managers. createService builds a Retrofit service on the home or API URL, the
 * create* helpers build request payloads, and requestHttp enqueues the call and reports to an
 * IRetrofitCallBack. A caller builds a body, passes the resulting Call to requestHttp, and gets
 * onRetrofitSuccess or onRetrofitError. JSON bodies wrap their fields in a data object stamped
 * with x-time in seconds.
 */
package com.ym.ecpark.common.framework.logic;

import com.ym.ecpark.common.framework.network.IRetrofitCallBack;
import com.ym.ecpark.common.framework.network.NetworkError;
import com.ym.ecpark.logic.base.bean.BaseResponseBean;
import com.ym.ecpark.logic.base.manager.LogicService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 业务逻辑管理模块基类
 */
public class BaseLogicManager extends BaseProtocolLogicManager {
    private static final String KEY_DATA = "data";
    private static final String KEY_TOKEN = "token";

    private static final String KEY_X_TIME = "x-time";

    /**
     * 基于首页地址创建接口服务，请求数据类型为json
     */
    protected <T> T createService(Class<T> request) {
        // The type is stored on the shared HttpClientHelper; its interceptor types each request
        // by its own body, so this call changes no other service.
        HttpClientHelper.getInstance().setRequestType("json");//重置请求的数据类型
        return HttpClientHelper.getInstance().getBaseRetrofit(LogicService.getInstance().getConfigManager().getHomeUrl()).create(request);
    }

    /**
     * 基于接口地址创建接口服务，并设置请求数据类型
     */
    protected <T> T createService(Class<T> request, int type, String contentType) {
        // The contentType is stored globally, as in the other overload; each request is still
        // typed by its own body.
        HttpClientHelper.getInstance().setRequestType(contentType);
        // Unlike the overload above, this one builds against the API URL rather than the home URL.
        return HttpClientHelper.getInstance().getBaseRetrofit(LogicService.getInstance().getConfigManager().getApiUrl()).create(request);
    }

    /**
     * Does nothing when either argument is null, so no callback fires; otherwise it enqueues the
     * call and returns at once.
     */
    protected <T extends BaseResponseBean> void requestHttp(Call<T> call, IRetrofitCallBack callback) {
        if (call == null || callback == null) {
            return;
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                Request request = call.request();
                if (request == null) {
                    return;
                }
                /**状态代码为200说明网络通了**/
                if (response.code() == 200) {
                    // Only a present body is checked, so a 200 reply with a null body reaches
                    // neither callback method.
                    if (response.body() != null && response.body() instanceof BaseResponseBean) {
                        try {
                            T responseModel = response.body();
                            int responseCode = responseModel.getSta();
                            int responseCode1 = responseModel.getCode();
                            /**sta为200或code为0说明业务通了**/
                            if (responseCode == 200 || responseCode1 == 0) {
                                callback.onRetrofitSuccess(responseModel);
                            } else {
                                NetworkError error = new NetworkError(response.body().getSta(), response.body().getMsg());
                                callback.onRetrofitError(error);
                            }
                        } catch (Exception e) {
                            NetworkError error = new NetworkError(response.body().getSta(), response.body().getMsg());
                            callback.onRetrofitError(error);
                        }

                    }
                } else {
                    // Any other HTTP status, such as 404, reports the HTTP code and message rather
                    // than the body's fields.
                    NetworkError error = new NetworkError(response.code(), response.message());
                    callback.onRetrofitError(error);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onRetrofitError(new NetworkError(t));
            }
        });
    }

    /**
     * 创建请求体
     *
     * @return
     */
    protected String createNullDataRequestBody() {

        JSONObject json = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            // x-time is epoch seconds as a string, cut by integer division: 12345678 ms gives
            // "12345".
            dataJson.put(KEY_X_TIME, String.valueOf(System.currentTimeMillis() / 1000));
            json.put(KEY_DATA, dataJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 创建请求体
     *
     * @param params
     * @param paramValues
     * @return
     */
    protected String createRequestBody(String[] params, Object... paramValues) {
        try {

            JSONObject json = new JSONObject();
            JSONObject dataJson = new JSONObject();
            if (params != null && paramValues != null) {
                // Names pair with values by index. A length mismatch throws
                // IllegalArgumentException, which the JSONException catch below lets through to
                // the caller.
                if (params.length != paramValues.length) {
                    throw new IllegalArgumentException("params.length must == paramValues.length");
                }
                for (int i = 0, len = params.length; i < len; ++i) {
                    String param = params[i];
                    // A repeated name keeps the later value, and a null value leaves the name out,
                    // because JSONObject.put with null removes the key.
                    dataJson.put(param, paramValues[i]);
                }
            }
            // This is added after the caller's fields, so a caller field named x-time is
            // overwritten.
            dataJson.put(KEY_X_TIME, String.valueOf(System.currentTimeMillis() / 1000));
            json.put(KEY_DATA, dataJson);

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so callers must handle a null result.
        return null;
    }

    /**
     * 创建请求体
     *
     * @param params
     * @param paramValues
     * @return
     */
    protected Map<String, String> createRequestMap(String[] params, String... paramValues) {
        // Uses the same pairing rules as createRequestBody but adds no data wrapper or x-time; a
        // repeated name keeps the later value, and the result is never null.
        Map<String, String> map = new HashMap<>();
        if (params != null && paramValues != null) {
            if (params.length != paramValues.length) {
                throw new IllegalArgumentException("params.length must == paramValues.length");
            }
            for (int i = 0, len = params.length; i < len; ++i) {
                String param = params[i];
                String value = paramValues[i];
                map.put(param, value);
            }
        }
        return map;
    }
}
