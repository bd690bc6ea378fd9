/*
 * Holds the settings the stat code reads: context, app key, upload interval, base URL and
 * initiator id. It has only getters and no constructor arguments, and NetworkHelper copes with the
 * whole config being null.
 */
package com.ym.ecpark.common.stat.upload;

import android.content.Context;

/**
 * Tracking settings: where and how often cached events are uploaded, and for whom.
 */
public class StatConfig {

    private Context context;
    private String appKey;
    private long uploadInterval;
    private String baseUrl;
    private String initiatorId;

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public long getUploadInterval() {
        return uploadInterval;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getInitiatorId() {
        return initiatorId;
    }
}
