/*
 * Describes the device; Gson writes it under keys D1 to D7 through SerializedName. It has setters
 * but no getters, so its values leave only through serialization and toString.
 * ConfigParams.buildLowParams fills every field and converts the bean to a JSONObject. Unlike
 * HighParamsBean, it does not extend BaseBean.
 */
package com.ym.ecpark.logic.config.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 低级参数
 */
public class LowParamsBean {

    /**
     * D1 openUuid
     */
    @SerializedName("D1")
    private String openUuid;

    /**
     * D2 屏幕宽度（像素）
     */
    @SerializedName("D2")
    private int screenWidth;

    /**
     * D3 屏幕高度（像素）
     */
    @SerializedName("D3")
    private int screenHeight;

    /**
     * D4 手机设备型号
     */
    @SerializedName("D4")
    private String deviceModel;

    /**
     * D5 操作系统
     */
    @SerializedName("D5")
    private int platform;

    /**
     * D6 手机系统版本
     */
    @SerializedName("D6")
    private String systemVersion;

    /**
     * D7 手机品牌
     */
    @SerializedName("D7")
    private String brand;

    /**
     * Carries the same openUuid that HighParamsBean also sends under D1.
     */
    public void setOpenUuid(String openUuid) {
        this.openUuid = openUuid;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * buildLowParams always passes 1 here.
     */
    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Prints the fields in declaration order, with ints bare and strings quoted, for example
     * screenWidth=1080.
     */
    @Override
    public String toString() {
        return "LowParamsBean{" +
                "openUuid='" + openUuid + '\'' +
                ", screenWidth=" + screenWidth + ", screenHeight=" + screenHeight +
                ", deviceModel='" + deviceModel + '\'' +
                ", platform=" + platform + ", systemVersion='" + systemVersion + '\'' +
                ", brand='" + brand + '\'' +
                '}';
    }
}
