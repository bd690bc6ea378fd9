/*
 * Singleton that gathers the common request parameters and hands them out as JSON objects. The
 * constructor reads openUuid, app version, screen size, model, brand and the locale's country and
 * language once and keeps them for the object's lifetime. It runs on the first getInstance call
 * and reads AppContext.getAppContext(), so that context should be ready by then. buildHighParams
 * and buildLowParams each copy these values into a fresh bean and add per-call values. They
 * serialize the bean with JsonUtils and parse the text back into a JSONObject.
 */
package com.ym.ecpark.logic.config.service;

import android.text.TextUtils;

import com.ym.ecpark.common.appstate.AppContext;
import com.ym.ecpark.common.location.LocationHelper;
import com.ym.ecpark.common.utils.DeviceUtils;
import com.ym.ecpark.common.utils.JsonUtils;
import com.ym.ecpark.common.utils.NetworkUtils;
import com.ym.ecpark.common.utils.StringUtils;
import com.ym.ecpark.common.utils.SystemUtil;
import com.ym.ecpark.logic.config.bean.HighParamsBean;
import com.ym.ecpark.logic.config.bean.LowParamsBean;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置请求的通用参数
 */
public class ConfigParams {

    /**
     * 单例持有类
     */
    private static class Holder {
        /**
         * Holder is loaded only when getInstance first touches it, and JVM class initialization
         * builds the instance exactly once, even under concurrent first calls.
         */
        private static final ConfigParams INSTANCE = new ConfigParams();
    }

    //高级参数
    //D1 openUuid
    private String openUuid = "";
    //A2 app版本
    private String appVersion;
    //A3 osCountry
    private String osCountry = "";
    //A4
    private String osLanguage = "";
    //A5
    private String channel = "official";

    //低级参数
    //D2 屏幕宽度（像素）
    private int screenWidth;
    //D3 屏幕高度（像素）
    private int screenHeight;
    //D4 手机设备型号
    private String deviceModel;
    //D7 手机品牌
    private String brand;

    private ConfigParams() {
        // 获取 openUuid
        openUuid = DeviceUtils.getOpenUuid(AppContext.getAppContext());
        // 获取 appVersion
        appVersion = SystemUtil.getVersionName(AppContext.getAppContext());

        //获取屏幕宽度
        screenWidth = DeviceUtils.getScreenWidth(AppContext.getAppContext());
        //获取屏幕高度
        screenHeight = DeviceUtils.getScreenHeight(AppContext.getAppContext());
        //获取手机型号
        deviceModel = SystemUtil.getDeviceModel();
        //获取手机品牌并赋值
        brand = SystemUtil.getDeviceBrand();

        Locale locale = Locale.getDefault();
        // Empty parts keep their defaults: a locale made from the language "en" alone has country
        // "", so osCountry stays "" while osLanguage becomes "en".
        if (locale != null) {
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                osCountry = country;
            }

            String language = locale.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                osLanguage = language;
            }
        }
    }

    public static ConfigParams getInstance() {
        return ConfigParams.Holder.INSTANCE;
    }

    /**
     * Each call yields a new requestId, the current location and network type, and a fresh
     * millisecond timestamp on top of the cached values.
     */
    public JSONObject buildHighParams() {
        HighParamsBean highParams = new HighParamsBean();
        highParams.setRequestId(StringUtils.generateUuid());
        highParams.setOpenUuid(openUuid);
        highParams.setVersion(appVersion); //app版本号Version
        highParams.setOsCountry(osCountry); //手机系统的国家
        highParams.setOsLanguage(osLanguage); //手机系统的语言
        highParams.setChannel(channel); //app分发渠道
        highParams.setLatitude(LocationHelper.getInstance().getLatitude()); //纬度
        highParams.setLongitude(LocationHelper.getInstance().getLongitude()); //经度
        highParams.setNetworkType(NetworkUtils.getNetworkType(AppContext.getAppContext())); //获取网络类型
        highParams.setLastLoginTime(System.currentTimeMillis()); //获取当前时间戳 System.currentTimeMillis()

        String paramsStr = JsonUtils.toJson(highParams, HighParamsBean.class);
        // An empty serialization, or JSON that fails to parse, yields an empty JSONObject rather
        // than null, so callers always receive an object.
        if (TextUtils.isEmpty(paramsStr)) {
            return new JSONObject();
        } else {
            try {
                return new JSONObject(paramsStr);
            } catch (JSONException e) {
                e.printStackTrace();
                return new JSONObject();
            }
        }
    }

    public JSONObject buildLowParams() {
        LowParamsBean lowParams = new LowParamsBean();
        lowParams.setOpenUuid(openUuid);

        lowParams.setScreenWidth(screenWidth); //手机屏幕宽度（像素）
        lowParams.setScreenHeight(screenHeight); //手机屏幕高度（像素）
        lowParams.setDeviceModel(deviceModel); //手机型号
        lowParams.setPlatform(1); //操作系统
        // Unlike the other device values, the system version is read on every call instead of
        // being cached in the constructor.
        lowParams.setSystemVersion(SystemUtil.getSystemVersion()); //手机系统版本

        //手机品牌
        lowParams.setBrand(brand);


        String paramsStr = JsonUtils.toJson(lowParams, LowParamsBean.class);
        if (TextUtils.isEmpty(paramsStr)) {
            return new JSONObject();
        } else {
            try {
                return new JSONObject(paramsStr);
            } catch (JSONException e) {
                e.printStackTrace();
                return new JSONObject();
            }
        }
    }
}
