/*
 * Carries logging settings built through Builder and read by Logger and FileLogAppender. Defaults
 * enable encryption and file output, cap files at 2097152 bytes, print every console level and
 * leave leveled file writing off; build fills in a root path under the external cache directory, a
 * FileLogAppender and an AesEncryptor when none are set.
 */
package com.ym.ecpark.common.log.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ym.ecpark.common.log.encrypt.AesEncryptor;
import com.ym.ecpark.common.log.encrypt.Encryptor;
import com.ym.ecpark.common.log.appender.FileLogAppender;
import com.ym.ecpark.common.log.appender.LogAppender;

import java.io.File;

public class LogConfig {
    private String rootPath;
    private LogAppender appender;
    private Encryptor encryptor;
    private boolean encryptEnabled = true;
    private int backupCount = 3;

    /**
     * 1048576 * 2 = 2097152 bytes, compared against file length plus line length plus a margin in
     * FileLogAppender.
     */
    private long maxFileSize = 1048576 * 2;
    /**
     * VERBOSE is the lowest Android log level, so ConsoleLog prints both info and error by
     * default.
     */
    private int logLevel = Log.VERBOSE;
    /**
     * Integer.MAX_VALUE makes Logger.info and error skip the file appender until a lower level is
     * set.
     */
    private int fileLevel = Integer.MAX_VALUE;
    private boolean fileEnabled = true;
    private Context context;
    private String buildType = "release";
    private String userId = "not_login";

    /**
     * Package-private, so outside callers get instances only through Builder.
     */
    LogConfig() {
    }

    public Context getContext() {
        return this.context;
    }

    public String getBuildType() {
        return this.buildType;
    }

    public String getUserId() {
        // A null or empty id is replaced and stored, keeping the directory segment non-empty.
        if (TextUtils.isEmpty(this.userId)) this.userId = "not_login";
        return this.userId;
    }

    public String getRootPath() {
        return this.rootPath;
    }

    public LogAppender getAppender() {
        return this.appender;
    }

    public Encryptor getEncryptor() {
        return this.encryptor;
    }

    public boolean isEncryptEnabled() {
        return this.encryptEnabled;
    }


    public long getMaxFileSize() {
        return this.maxFileSize;
    }

    public int getLogLevel() {
        return this.logLevel;
    }

    public int getFileLevel() {
        return this.fileLevel;
    }

    public boolean isFileEnabled() {
        return this.fileEnabled;
    }

    @Override
    public String toString() {
        return "LogConfig{mBuildType='" + this.buildType + '\'' + ", mUserId='" + this.userId + '\'' + ", mRootPath='" + this.rootPath + '\'' + '}';
    }

    public static class Builder {
        /**
         * One config instance is shared by the builder and every build result, so setters called
         * after build change the returned config.
         */
        private LogConfig config = new LogConfig();


        public Builder(Context context) {
            this.config.context = context;
        }


        public Builder setBuildType(String buildType) {
            this.config.buildType = buildType;
            return this;
        }

        public Builder setUserId(String userId) {
            this.config.userId = userId;
            return this;
        }

        public Builder setBackupCount(int backupCount) {
            this.config.backupCount = backupCount;
            return this;
        }

        public Builder setEncryptEnabled(boolean encryptEnabled) {
            this.config.encryptEnabled = encryptEnabled;
            return this;
        }


        public Builder setLogLevel(int logLevel) {
            this.config.logLevel = logLevel;
            return this;
        }


        public Builder setFileLevel(int fileLevel) {
            this.config.fileLevel = fileLevel;
            return this;
        }

        public Builder setFileEnabled(boolean fileEnabled) {
            this.config.fileEnabled = fileEnabled;
            return this;
        }

        public LogConfig build() {
            // defaultRootPath may still return null, and FileLogAppender then skips writing.
            if (TextUtils.isEmpty(this.config.rootPath)) this.config.rootPath = defaultRootPath();
            // Defaults are created only for unset parts; the appender is not started here, since
            // Logger.init does that.
            if (this.config.appender == null) this.config.appender = new FileLogAppender(this.config.context);
            if (this.config.encryptor == null) this.config.encryptor = new AesEncryptor();
            return this.config;
        }

        private String defaultRootPath() {
            Context context = this.config.getContext();
            // getExternalCacheDir returns null when shared storage is unavailable, and a null path
            // is returned then; otherwise the result ends in "cache/log/".
            if (context == null) return null;
            File fileDir = context.getExternalCacheDir();
            if (fileDir == null) return null;
            return fileDir.getAbsolutePath() + File.separator + "log" + File.separator;
        }
    }
}
