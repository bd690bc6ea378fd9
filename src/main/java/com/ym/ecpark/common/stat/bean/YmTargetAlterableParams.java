/*
 * Collects the context of one event. That is its start, creation and elapsed times, coordinates as
 * text, network type, action and sub-target types, the initiator, and the city and province by
 * name and code. It has setters only and implements Serializable, so its values leave the object
 * through serialisation. The four city fields match YmStatCityInfo's one for one.
 */
package com.ym.ecpark.common.stat.bean;

import java.io.Serializable;

/**
 * The per-event context of a tracked event: times, place, network and initiator.
 */
public class YmTargetAlterableParams implements Serializable {

    /**
     * Unset longs and ints stay 0 and unset strings stay null; nothing here checks that the times
     * are in order.
     */
    private long startTime;
    private long createTime;
    private String latitude;
    private String longitude;
    private String networkType;
    private long elapsedTime;
    private String actionType;
    private String subTargetType;
    private String initiatorId;
    /**
     * An int, so an unset initiator type reads as 0, while an unset initiatorId stays null.
     */
    private int initiatorType;
    private String cityName;
    private String provinceName;
    private String cityCode;
    private String provinceCode;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setSubTargetType(String subTargetType) {
        this.subTargetType = subTargetType;
    }

    public void setInitiatorId(String initiatorId) {
        this.initiatorId = initiatorId;
    }

    public void setInitiatorType(int initiatorType) {
        this.initiatorType = initiatorType;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
