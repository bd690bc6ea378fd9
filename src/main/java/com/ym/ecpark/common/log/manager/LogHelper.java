/*
 * Process-wide entry point that sends each message to the Android console through LogUtil. When
 * the configured file level allows it, the message also goes to the local log writer held by
 * LogConfig. init() must run first: until it stores a non-null config, every logging, start, stop
 * and clear call returns without doing anything. Until init() sets a level, LogUtil stays at its
 * OFF default. init() pushes the console level into LogUtil's static state and starts or stops the
 * local log according to the config.
 */
package com.ym.ecpark.common.log.manager;

import android.content.Context;

import com.ym.ecpark.common.log.local.ILocalLog;
import com.ym.ecpark.common.log.local.OnLogClearListener;
import com.ym.ecpark.common.log.utils.LogUtil;

/**
 * 简单的封装了 log 使用的相关功能
 * <p>
 * 主要是提供，是否开启 LocalLog 功能，和对应的 v,d,i,w,e,wtf 方法
 */
public class LogHelper {

    private static LogHelper sInstance;

    private LogConfig mConfig;
    private Context mContext;

    private LogHelper() {
    }

    /**
     * Lazily creates the single instance, taking the class lock only while it is still null.
     */
    public static LogHelper getInstance() {
        if (sInstance == null) {
            synchronized (LogHelper.class) {
                if (sInstance == null) {
                    sInstance = new LogHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Passing null clears the stored config, which turns every other method back into a no-op. A
     * non-null config replaces the previous one.
     */
    public void init(LogConfig config) {
        mConfig = config;
        if (mConfig == null) {
            return;
        }
        mContext = mConfig.getContext();
        // The console level is set globally, so it also affects code that calls LogUtil directly.
        LogUtil.setLogLevel(config.getLogLevel());
        if (mConfig.isLocalLogEnable()) {
            startLocalLog();
        } else {
            stopLocalLog();
        }
    }

    /**
     * 开始 本地日志
     */
    public void startLocalLog() {
        if (mConfig == null) {
            return;
        }
        ILocalLog localLog = mConfig.getLocalLog();
        if (localLog == null) {
            return;
        }
        localLog.start();
    }

    /**
     * 停止 本地日志
     */
    public void stopLocalLog() {
        if (mConfig == null) {
            return;
        }
        ILocalLog localLog = mConfig.getLocalLog();
        if (localLog == null) {
            return;
        }
        localLog.stop();
    }

    public void v(String tag, String msg) {
        if (mConfig == null) {
            return;
        }
        LogUtil.v(tag, msg);
        // Console output above does not depend on the file level. The message goes to file only
        // when the file level is not OFF and is at or below this method's level. Example: with
        // file level WARN (5), v, d and i are skipped, while w, e and wtf are written.
        if (mConfig.getFileLogLevel() == Integer.MAX_VALUE || mConfig.getFileLogLevel() > LogUtil.VERBOSE) {
            return;
        }
        writeLocalLog(tag, msg);
    }

    public void d(String tag, String msg) {
        if (mConfig == null) {
            return;
        }
        LogUtil.d(tag, msg);
        if (mConfig.getFileLogLevel() == Integer.MAX_VALUE || mConfig.getFileLogLevel() > LogUtil.DEBUG) {
            return;
        }
        writeLocalLog(tag, msg);
    }

    public void i(String tag, String msg) {
        if (mConfig == null) {
            return;
        }
        LogUtil.i(tag, msg);
        if (mConfig.getFileLogLevel() == Integer.MAX_VALUE || mConfig.getFileLogLevel() > LogUtil.INFO) {
            return;
        }
        writeLocalLog(tag, msg);
    }

    public void w(String tag, String msg) {
        if (mConfig == null) {
            return;
        }
        LogUtil.w(tag, msg);
        if (mConfig.getFileLogLevel() == Integer.MAX_VALUE || mConfig.getFileLogLevel() > LogUtil.WARN) {
            return;
        }
        writeLocalLog(tag, msg);
    }

    public void e(String tag, String msg) {
        if (mConfig == null) {
            return;
        }
        LogUtil.e(tag, msg);
        if (mConfig.getFileLogLevel() == Integer.MAX_VALUE || mConfig.getFileLogLevel() > LogUtil.ERROR) {
            return;
        }
        writeLocalLog(tag, msg);
    }

    public void wtf(String tag, String msg) {
        if (mConfig == null) {
            return;
        }
        LogUtil.wtf(tag, msg);
        if (mConfig.getFileLogLevel() == Integer.MAX_VALUE || mConfig.getFileLogLevel() > LogUtil.WTF) {
            return;
        }
        writeLocalLog(tag, msg);
    }

    /**
     * 写入文件日志
     *
     * @param tag     分类
     * @param content 日志信息
     */
    public void writeLocalLog(String tag, String content) {
        // The message is also dropped when local logging is disabled in the config, even if the
        // file level would allow it. The tag may be null, as the single-argument overload passes.
        if (mConfig == null) {
            return;
        }
        if (!mConfig.isLocalLogEnable()) {
            return;
        }
        ILocalLog localLog = mConfig.getLocalLog();
        if (localLog == null) {
            return;
        }
        localLog.writeLog(tag, content);
    }

    /**
     * 写入文件日志
     *
     * @param content 日志信息
     */
    public void writeLocalLog(String content) {
        writeLocalLog(null, content);
    }


    public LogConfig getConfig() {
        return mConfig;
    }

    /**
     * 删除过期的本地日志
     */
    public void clearOverdueLocalLog() {
        clearOverdueLocalLog(null);
    }

    /**
     * The listener may be null, as the no-argument overload passes. Deletion is delegated to the
     * local log writer, which decides which files count as overdue.
     */
    public void clearOverdueLocalLog(OnLogClearListener listener) {
        if (mConfig == null) {
            return;
        }
        ILocalLog localLog = mConfig.getLocalLog();
        if (localLog == null) {
            return;
        }
        localLog.clearOverdueLog(listener);
    }


    /**
     * 删除所有本地日志
     */
    public void clearAllLocalLog() {
        clearAllLocalLog(null);
    }

    /**
     * Same guards as the overdue variant. Removing every file is left to the local log writer.
     */
    public void clearAllLocalLog(OnLogClearListener listener) {
        if (mConfig == null) {
            return;
        }
        ILocalLog localLog = mConfig.getLocalLog();
        if (localLog == null) {
            return;
        }
        localLog.clearAllLog(listener);
    }
}
