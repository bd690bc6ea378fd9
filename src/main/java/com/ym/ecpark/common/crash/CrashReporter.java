/*
 * Sets up Bugly crash reporting with the Context held in AppContext and passes user ids and caught
 * exceptions on to it. getInstance creates the single instance on its first successful call. init
 * configures Bugly once. setUserId and postException drop null or empty input and hand everything
 * else straight to CrashReport.
 */
package com.ym.ecpark.common.crash;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.ym.ecpark.common.appstate.AppContext;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * crash日志收集.
 */
public class CrashReporter {
    private Context context;

    private static CrashReporter instance;

    /**
     * 获取CrashReporter单例.
     */
    public static CrashReporter getInstance() {
        // If AppContext has no Context yet, the constructor throws and instance stays null, so a
        // later call tries again.
        if (instance == null) {
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter(AppContext.getAppContext());
                }
            }
        }
        return instance;
    }

    private CrashReporter(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        this.context = context;
    }

    /**
     * initialize.
     */
    public void init() {
        initReport();
    }

    private void initReport() {
        if (context == null) {
            return;
        }

        final String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only the main process uploads: its name equals the package name, or the name could not
        // be read. Example: a process named "pkg:push" against package "pkg" gives false.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        // 初始化Bugly
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);

        CrashReport.setUserSceneTag(context, 4192);
        CrashReport.putUserData(context, "versionCode", String.valueOf("1.7.0"));
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. Any error, or an empty file where readLine
     * gives null, returns null. trim also drops the trailing NUL separators, since String.trim
     * removes every leading and trailing character up to U+0020.
     */
    private String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 设置用户Id.
     * @param userId 用户Id
     */
    public void setUserId(String userId) {
        // Null or empty ids return without calling Bugly.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        CrashReport.setUserId(userId);
    }

    /**
     * 上报异常信息.
     * @param exception exception
     */
    public void postException(Throwable exception) {
        if (exception == null) {
            return;
        }
        CrashReport.postCatchedException(exception);
    }
}
