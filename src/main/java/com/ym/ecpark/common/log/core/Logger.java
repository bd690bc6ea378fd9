/*
 * Process-wide entry point that holds the active LogConfig. init swaps in a config, sets the
 * console level and starts or stops its appender; info and error print through ConsoleLog and
 * forward to the appender when the file level allows. Every method does nothing while no config is
 * set, and FileLogAppender reads the config back through getConfig.
 */
package com.ym.ecpark.common.log.core;

import android.content.Context;
import android.util.Log;

import com.ym.ecpark.common.log.appender.LogAppender;
import com.ym.ecpark.common.log.util.ConsoleLog;

public class Logger {
    private static Logger instance;
    private Context context;
    private LogConfig config;

    private Logger() {
    }

    public static Logger getInstance() {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger();
                }
            }
        }
        return instance;
    }

    public void init(LogConfig config) {
        // The previous config's appender stops before the new one takes over.
        stopAppender();
        this.config = config;
        // A null config leaves logging off, and the previous appender has already been stopped.
        if (this.config == null) return;
        this.context = this.config.getContext();
        ConsoleLog.setLevel(config.getLogLevel());
        if (this.config.isFileEnabled()) {
            startAppender();
        }
        else {
            stopAppender();
        }
    }

    public void startAppender() {
        if (this.config == null) return;
        LogAppender appender = this.config.getAppender();
        if (appender == null) return;
        appender.start();
    }

    public void stopAppender() {
        if (this.config == null) return;
        LogAppender appender = this.config.getAppender();
        if (appender == null) return;
        appender.stop();
    }

    public void info(String tag, String logInfo) {
        if (this.config == null) {
            return;
        }
        ConsoleLog.info(tag, logInfo);
        // With fileLevel Log.WARN (5), info (4) is not written and error (6) is; the MAX_VALUE
        // default writes neither.
        if ((this.config.getFileLevel() != Integer.MAX_VALUE) && (this.config.getFileLevel() <= Log.INFO)) {
            writeToAppender(tag, logInfo);
        }
    }

    public void error(String tag, String logInfo) {
        if (this.config == null) {
            return;
        }
        ConsoleLog.error(tag, logInfo);
        if ((this.config.getFileLevel() != Integer.MAX_VALUE) && (this.config.getFileLevel() <= Log.ERROR)) {
            writeToAppender(tag, logInfo);
        }
    }

    public void writeToAppender(String tag, String logInfo) {
        if (this.config == null) return;
        // File output also needs fileEnabled, even when the caller's level check passed.
        if (!this.config.isFileEnabled()) return;
        LogAppender appender = this.config.getAppender();
        if (appender == null) return;
        appender.append(tag, logInfo);
    }

    public LogConfig getConfig() {
        return this.config;
    }
}
