/*
 * A process-wide singleton that gates event tracking. track and trackNow forward to a single
 * StatUploader only while both a config and a context are present, and are dropped otherwise. The
 * uploader reads getConfig for the upload interval, base URL, app key and initiator id.
 */
package com.ym.ecpark.common.stat.upload;

import android.content.Context;

import java.util.Map;

public class StatManager {

    /**
     * volatile so that the double-checked lock in getInstance never hands out a partly built
     * instance.
     */
    private static volatile StatManager instance;
    private StatConfig config;
    private Context context;
    private StatUploader reporter = new StatUploader();

    private StatManager() {
    }

    public static StatManager getInstance() {
        if (instance == null) {
            synchronized (StatManager.class) {
                if (instance == null) {
                    instance = new StatManager();
                }
            }
        }
        return instance;
    }

    public StatConfig getConfig() {
        return config;
    }

    /**
     * Both track methods return early unless this is true.
     */
    public boolean isReady() {
        return config != null && context != null;
    }

    public void track(String targetId, String targetType, String action, Map<String, String> extra) {
        if (!isReady()) {
            return;
        }
        reporter.track(targetId, targetType, action, extra);
    }

    public void trackNow(String targetId, String targetType, String action, Map<String, String> extra) {
        if (!isReady()) {
            return;
        }
        reporter.trackNow(targetId, targetType, action, extra);
    }
}
