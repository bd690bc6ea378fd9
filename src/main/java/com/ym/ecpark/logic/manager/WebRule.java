/*
 * Carries one web interception rule read by Gson from the keys intercept_type, wapp_type,
 * wapp_title and wapp_url. It holds values only: no checks, defaults or conversions beyond Java's.
 */
package com.ym.ecpark.logic.manager;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * H5拦截模块
 */
public class WebRule implements Serializable {

    /**
     * An absent intercept_type leaves 0, so a missing key cannot be told apart from an explicit 0;
     * the same holds for webType.
     */
    @SerializedName("intercept_type")
    private int webInterceptType;

    @SerializedName("wapp_type")
    private int webType;

    @SerializedName("wapp_title")
    private String webTitle;

    @SerializedName("wapp_url")
    private String webUrl;

    public int getWebInterceptType() {
        return webInterceptType;
    }

    public void setWebInterceptType(int webInterceptType) {
        this.webInterceptType = webInterceptType;
    }

    public int getWebType() {
        return webType;
    }

    public void setWebType(int webType) {
        this.webType = webType;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * Lists all four fields.
     */
    @Override
    public String toString() {
        return "WebRule{" +
                "webInterceptType=" + webInterceptType +
                ", webType=" + webType +
                ", webTitle='" + webTitle + '\'' +
                ", webUrl='" + webUrl + '\'' +
                '}';
    }
}
