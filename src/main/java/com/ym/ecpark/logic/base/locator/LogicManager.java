/*
 * Process-wide singleton that hands out the config, push, user and JavaScript managers, each
 * obtained through getOrCreate inherited from ServiceCache. The constructor is private, so callers
 * must go through getInstance.
 */
package com.ym.ecpark.logic.base.locator;

import com.ym.ecpark.common.network.ServiceCache;
import com.ym.ecpark.logic.config.service.ConfigRepository;
import com.ym.ecpark.logic.javascript.manager.JsNativeHandler;
import com.ym.ecpark.logic.push.manager.PushManager;
import com.ym.ecpark.logic.user.manager.UserManager;

public class LogicManager extends ServiceCache {

    private static LogicManager instance;

    private LogicManager() {

    }

    /**
     * The outer null check skips locking once the instance exists; the inner check under the class
     * lock stops two racing first callers from each building one.
     */
    public static LogicManager getInstance() {
        if (instance == null) {
            synchronized (LogicManager.class) {
                if (instance == null) {
                    instance = new LogicManager();
                }
            }
        }

        return instance;
    }

    public ConfigRepository getConfigManager() {
        return getOrCreate(ConfigRepository.class);
    }

    public PushManager getPushManager() {
        return getOrCreate(PushManager.class);
    }

    public UserManager getUserManager() {
        return getOrCreate(UserManager.class);
    }

    public JsNativeHandler getJavascriptManager() {
        return getOrCreate(JsNativeHandler.class);
    }
}
