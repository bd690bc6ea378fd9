/*
 * Gives the network type for a tracked event, using the context from StatManager's current config;
 * one shared instance serves all callers.
 */
package com.ym.ecpark.common.stat.util;

import com.ym.ecpark.common.stat.upload.StatConfig;
import com.ym.ecpark.common.stat.upload.StatManager;
import com.ym.ecpark.common.utils.NetworkUtils;

/**
 * The network type recorded with each tracked event.
 */
public class NetworkHelper {

    private static final NetworkHelper INSTANCE = new NetworkHelper();

    public static NetworkHelper getInstance() {
        return INSTANCE;
    }

    public String getNetworkType() {
        StatConfig config = StatManager.getInstance().getConfig();
        // Before a config is set, the null context makes NetworkUtils answer NONE instead of
        // throwing.
        return NetworkUtils.getNetworkType(config == null ? null : config.getContext());
    }
}
