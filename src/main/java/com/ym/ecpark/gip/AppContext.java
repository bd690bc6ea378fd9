/*
 * Prepares app-wide services when the process starts. MultiDex is installed when the base context
 * attaches, and then onCreate runs one ordered setup. That setup registers the shared application
 * context, starts crash reporting with any stored user id, configures the logger from the debug
 * flag, starts loading the X5 web core, and compares the stored version with the installed one to
 * set isFirstRun.
 */
package com.ym.ecpark.gip;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.ym.ecpark.common.crash.CrashReporter;
import com.ym.ecpark.common.log.core.LogConfig;
import com.ym.ecpark.common.log.core.Logger;
import com.ym.ecpark.common.utils.SystemUtil;
import com.ym.ecpark.logic.base.locator.LogicManager;

public class AppContext extends MultiDexApplication {
    /**
     * 当前版本是否首次运行
     */
    public static boolean isFirstRun;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs in attachBaseContext because that comes before onCreate, so classes in
        // secondary dex files can load before any setup code needs them.
        MultiDex.install(this);
    }

    /**
     * 初始化
     */
    private void init() {
        // initCommon runs first, so the shared context is set before the later steps run.
        initCommon();
        initSession();
        initLogger();
        initX5();
        checkFirstRun();
    }


    /**
     * 初始化Session
     */
    private void initSession() {
        CrashReporter.getInstance().init();
        String userId = LogicManager.getInstance().getUserManager().getUserId();
        // A user id goes to the crash reporter only when the user manager returns a non-empty one.
        if (!TextUtils.isEmpty(userId)) {
            CrashReporter.getInstance().setUserId(userId);
        }
    }

    /**
     * 统一设置
     */
    private void initCommon() {
        com.ym.ecpark.common.appstate.AppContext.setAppContext(this);
    }

    /**
     * 设置Logger
     */
    private void initLogger() {
        LogConfig logConfig;
        // Both setups name the build type "release" and an empty user id. They differ in log
        // level, log-file encryption and backup count.
        if (LogicManager.getInstance().getConfigManager().isDebug()) {
            logConfig = new LogConfig.Builder(getApplicationContext()).setBuildType("release").setLogLevel(Integer.MAX_VALUE)
                    .setFileLevel(Integer.MAX_VALUE).setFileEnabled(true).setEncryptEnabled(true)
                    .setUserId("").setBackupCount(4).build();
            Logger.getInstance().init(logConfig);
        } else {
            logConfig = new LogConfig.Builder(getApplicationContext()).setBuildType("release").setLogLevel(Log.VERBOSE)
                    .setFileLevel(Integer.MAX_VALUE).setFileEnabled(true).setEncryptEnabled(false)
                    .setUserId("").setBackupCount(5).build();
            Logger.getInstance().init(logConfig);
        }

    }

    /**
     * 初始化 TBS X5 内核
     */
    private void initX5() {
        // The callback only logs the results of view and core initialisation.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean success) {
                Logger.getInstance().info("gip_log", "AppContext onViewInitFinished success = " + success);
            }

            @Override
            public void onCoreInitFinished() {
                Logger.getInstance().info("gip_log", "AppContext onCoreInitFinished ");
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    private void checkFirstRun() {
        String cacheVersion = LogicManager.getInstance().getConfigManager().getVersion();
        String nowVersion = SystemUtil.getVersionName(getApplicationContext());

        // For example, a stored "2.0" and an installed "2.1" give true and store "2.1", so the
        // next launch gives false. An empty installed name gives false and stores nothing.
        if ((!TextUtils.isEmpty(nowVersion)) && (!nowVersion.equals(cacheVersion))) {
            isFirstRun = true;
            LogicManager.getInstance().getConfigManager().setVersion(nowVersion);
        } else {
            isFirstRun = false;
        }

        Logger.getInstance().info("gip_track", "GlobalApplication checkFirstRun cacheVersion = " + cacheVersion + " nowVersion = " + nowVersion + " sFirstRun = " + isFirstRun);
    }
}
