/*
 * Process-wide singleton giving typed access to the app's logic managers. getInstance creates it
 * lazily with double-checked locking. Each getter passes a manager class to the inherited
 * findByLogicManagerClass, so how a manager is found or created depends on BaseLogicService.
 */
package com.ym.ecpark.logic.base.manager;

import com.ym.ecpark.common.framework.logic.BaseLogicService;
import com.ym.ecpark.logic.config.manager.ConfigManager;
import com.ym.ecpark.logic.javascript.manager.JavaScriptManager;
import com.ym.ecpark.logic.push.manager.PushLogicManager;
import com.ym.ecpark.logic.user.manager.UserManager;

public class LogicService extends BaseLogicService {

    /**
     * volatile so that a thread reading outside the lock never sees a partly constructed instance.
     */
    private static volatile LogicService sInstance;

    private LogicService() {
        // hide constructor
    }

    public static LogicService getInstance() {
        // The first check avoids locking once the instance exists, and the second, inside the
        // lock, stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (LogicService.class) {
                if (sInstance == null) {
                    sInstance = new LogicService();
                }
            }
        }
        return sInstance;
    }

    public ConfigManager getConfigManager() {
        return findByLogicManagerClass(ConfigManager.class);
    }

    public PushLogicManager getPushLogicManager() {
        return findByLogicManagerClass(PushLogicManager.class);
    }

    public UserManager getUserManager() {
        return findByLogicManagerClass(UserManager.class);
    }

    public JavaScriptManager getJavaScriptManager() {
        return findByLogicManagerClass(JavaScriptManager.class);
    }
}
