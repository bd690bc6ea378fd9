/*
 * Holds the request-wide parameters, which Gson writes under short keys, A1 to A13 plus D1,
 * through the SerializedName annotations. ConfigParams.buildHighParams fills most fields on each
 * call and then turns the bean into a JSONObject. It leaves token, userId, route and channelMark
 * unset, so they stay null or 0 unless another caller sets them. Latitude and longitude start at
 * 360, outside any real coordinate range, to mark that no location was obtained.
 */
package com.ym.ecpark.logic.config.bean;

import com.google.gson.annotations.SerializedName;
import com.ym.ecpark.logic.base.bean.BaseBean;

/**
 * Extending BaseBean makes it Serializable.
 */
public class HighParamsBean extends BaseBean {

    /**
     * A1 请求唯一标识
     */
    @SerializedName("A1")
    private String requestId;

    /**
     * D1 openUuid
     */
    @SerializedName("D1")
    private String openUuid;


    /**
     * A2 app版本
     */
    @SerializedName("A2")
    private String version;


    /**
     * A3 osCountry
     */
    @SerializedName("A3")
    private String osCountry;

    /**
     * A4 osLanguage
     */
    @SerializedName("A4")
    private String osLanguage;

    /**
     * A5
     */
    @SerializedName("A5")
    private String channel;

    /**
     * A6 网络类型
     */
    @SerializedName("A6")
    private String networkType;

    /**
     * 纬度和经度 360-表示没有获得到
     */
    @SerializedName("A7")
    private double latitude = 360;

    /**
     * A8经度
     */
    @SerializedName("A8")
    private double longitude = 360;

    /**
     * A9 会话令牌
     */
    @SerializedName("A9")
    private String token;

    /**
     * 获取当前用户id
     */
    @SerializedName("A10")
    private String userId;

    /**
     * A11 route
     */
    @SerializedName("A11")
    private int route;

    /**
     * 获取当前时间戳
     */
    @SerializedName("A12")
    private long lastLoginTime;

    /**
     * 渠道标记
     */
    @SerializedName("A13")
    private int channelMark;

    /**
     * buildHighParams sets this to a newly generated UUID on every call, so each built parameter
     * object carries its own id.
     */
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getOpenUuid() {
        return openUuid;
    }

    public void setOpenUuid(String openUuid) {
        this.openUuid = openUuid;
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOsCountry() {
        return osCountry;
    }

    public void setOsCountry(String osCountry) {
        this.osCountry = osCountry;
    }

    public String getOsLanguage() {
        return osLanguage;
    }

    public void setOsLanguage(String osLanguage) {
        this.osLanguage = osLanguage;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    /**
     * Returns 360 unless a setter call replaced the default; buildHighParams copies whatever
     * LocationHelper reports at that moment.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Uses the same 360 default as latitude, which is also outside the valid longitude range of
     * -180 to 180.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * No shown caller sets this, so it serializes as 0 unless it is set elsewhere.
     */
    public int getRoute() {
        return route;
    }

    public void setRoute(int route) {
        this.route = route;
    }

    /**
     * Despite the name, buildHighParams stores System.currentTimeMillis() here, which is the time
     * the parameters were built, in milliseconds.
     */
    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getChannelMark() {
        return channelMark;
    }

    public void setChannelMark(int channelMark) {
        this.channelMark = channelMark;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Lists every field, with strings quoted and numbers bare, so an unset location prints as
     * latitude=360.0, longitude=360.0.
     */
    @Override
    public String toString() {
        return "HighParamsBean{" +
                "requestId='" + requestId + '\'' +
                ", openUuid='" + openUuid + '\'' +
                ", version='" + version + '\'' +
                ", osCountry='" + osCountry + '\'' +
                ", osLanguage='" + osLanguage + '\'' +
                ", channel='" + channel + '\'' +
                ", networkType='" + networkType + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", route=" + route +
                ", lastLoginTime=" + lastLoginTime +
                ", channelMark=" + channelMark +
                '}';
    }
}
