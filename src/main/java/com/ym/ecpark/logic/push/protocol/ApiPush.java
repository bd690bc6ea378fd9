/*
 * Retrofit endpoints for registering and removing a push token, each posting a raw string body.
 * tokenKeys fixes the order in which sendPushToken must pass values.
 */
package com.ym.ecpark.logic.push.protocol;

import com.ym.ecpark.logic.base.bean.BaseResponseBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiPush {
    String[] tokenKeys = {"userId", "appId", "token", "channel", "deviceId", "deviceModel", "deviceSystem"};

    @POST("/gipapp/api/msg/setToken")
    Call<BaseResponseBean> collectionPush(@Body String data);

    @POST("/gipapp/api/msg/removeToken")
    Call<BaseResponseBean> removePush(@Body String data);
}
