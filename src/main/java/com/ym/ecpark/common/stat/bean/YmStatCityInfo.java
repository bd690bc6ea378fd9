/*
 * Holds a city and its province, each by name and by code. It has only getters and no constructor
 * arguments, so the fields stay null unless something fills them by reflection.
 */
package com.ym.ecpark.common.stat.bean;

import java.io.Serializable;

/**
 * The city an event happened in.
 */
public class YmStatCityInfo implements Serializable {

    private String cityName;
    private String provinceName;
    private String cityCode;
    private String provinceCode;

    public String getCityName() {
        return cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }
}
