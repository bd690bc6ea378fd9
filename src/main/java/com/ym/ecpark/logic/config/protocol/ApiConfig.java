/*
 * Declares the Retrofit calls for the app's two POST requests: a form-encoded update check that
 * sends the app version and package name, and an IP-list request whose body is a raw string. It
 * also holds two arrays of field-name constants.
 */
package com.ym.ecpark.logic.config.protocol;

import com.ym.ecpark.logic.config.bean.IPbean;
import com.ym.ecpark.logic.config.bean.UpdateInfoBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiConfig {

    String[] appFields = {"", "pkgName"};
    String[] storeIdFields = {"storeId"};


    /**
     * 校验升级
     */
    @FormUrlEncoded
    @POST("/app/v1/common/version")
    Call<UpdateInfoBean> checkUpdate(@Field("appVer") String appVer, @Field("pkgName") String pkgName);


    /**
     * 获取IP地址列表
     */
    @POST("/h-station-app/api/hstation/getHStationIps")
    Call<IPbean> getIp(@Body String data);



}
