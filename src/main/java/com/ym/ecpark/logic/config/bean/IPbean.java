/*
 * Holds a store's device server list; getIps is null when the answer has no ips field.
 */
package com.ym.ecpark.logic.config.bean;

import com.ym.ecpark.logic.base.bean.BaseResponseBean;

import java.util.List;

/**
 * The device servers of a store, each "host:port" or "host".
 */
public class IPbean extends BaseResponseBean {

    private List<String> ips;

    public List<String> getIps() {
        return ips;
    }
}
