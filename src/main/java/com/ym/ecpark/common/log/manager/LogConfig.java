/*
 * Holds the settings for console and file logging. The constructor is package-private, so a
 * LogConfig is built through the nested builder. The builder writes straight into one LogConfig
 * instance. On create(), it fills any root path, local log writer or encryption left unset with
 * defaults, then returns that same instance. LogHelper reads the levels, the local-log switch and
 * the local log writer from it. The other values are exposed through getters for the code that
 * consumes them.
 */
package com.ym.ecpark.common.log.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ym.ecpark.common.log.encrypt.AesEncryption;
import com.ym.ecpark.common.log.encrypt.IEncryption;
import com.ym.ecpark.common.log.local.ILocalLog;
import com.ym.ecpark.common.log.local.YmLocalLog;

import java.io.File;

public class LogConfig {

    /**
     * 1 << 21 is 2,097,152 bytes, the default file length limit.
     */
    private static final long DEFAULT_LENGTH_LIMIT = 1 << 21;   // 2M
    /**
     * These values match LogUtil's constants (VERBOSE = 2 through WTF = 7), so LogHelper compares
     * them directly against those. OFF is Integer.MAX_VALUE, which is higher than every level, so
     * no level passes it.
     */
    public static final int LOG_LEVEL_VERBOSE = 2;
    public static final int LOG_LEVEL_DEBUG = 3;
    public static final int LOG_LEVEL_INFO = 4;
    public static final int LOG_LEVEL_WARN = 5;
    public static final int LOG_LEVEL_ERROR = 6;
    public static final int LOG_LEVEL_WTF = 7;
    public static final int LOG_LEVEL_OFF = Integer.MAX_VALUE;

    private Context mContext;
    private ILocalLog mLocalLog;
    private IEncryption mEncryption;
    private boolean mNeedEncrypt = true;
    /**
     * Number of days logs are kept. It is only stored and returned here, with no range check.
     */
    private int mLogSaveDay = 3;
    private long mFileLengthLimit = DEFAULT_LENGTH_LIMIT;

    /**
     * 控制 LogUtil 的输出级别
     */
    private int mLogLevel = LOG_LEVEL_VERBOSE;
    /**
     * 控制输出至本地的的最低级别
     */
    private int mFileLogLevel = LOG_LEVEL_OFF;
    /**
     * 是否开启本地地日志
     */
    private boolean mLocalLogEnable = true;

    /**
     * Starts as "release" and changes only through setBuildType or the copy constructor.
     */
    private String mBuildType = "release";

    private static final String NOT_LOGIN = "not_login";
    /**
     * Starts as the not-logged-in marker. setUserId can replace it with any string, including null
     * or empty.
     */
    private String mUserId = NOT_LOGIN;
    private String mRootPath;

    LogConfig() {

    }

    public Context getContext() {
        return mContext;
    }

    public String getBuildType() {
        return mBuildType;
    }

    /**
     * A null or empty id is replaced by the not-logged-in marker, and that replacement is stored,
     * so later reads and toString see the marker too.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(mUserId)) {
            mUserId = NOT_LOGIN;
        }
        return mUserId;
    }

    public String getRootPath() {
        return mRootPath;
    }

    public ILocalLog getLocalLog() {
        return mLocalLog;
    }

    public IEncryption getEncryption() {
        return mEncryption;
    }

    public int getLogSaveDay() {
        return mLogSaveDay;
    }

    public boolean isNeedEncrypt() {
        return mNeedEncrypt;
    }

    public long getFileLengthLimit() {
        return mFileLengthLimit;
    }

    public int getLogLevel() {
        return mLogLevel;
    }

    public int getFileLogLevel() {
        return mFileLogLevel;
    }

    public boolean isLocalLogEnable() {
        return mLocalLogEnable;
    }

    /**
     * Only build type, user id and root path are included. Levels, limits and the collaborators
     * are left out.
     */
    @Override
    public String toString() {
        return "LogConfig{" +
                "mBuildType='" + mBuildType + '\'' +
                ", mUserId='" + mUserId + '\'' +
                ", mRootPath='" + mRootPath + '\'' +
                '}';
    }

    /**
     * Each setter mutates the single held config and returns the builder for chaining. create()
     * hands back that same object, so calling a setter after create() changes the config already
     * returned.
     */
    public static class LogConfigBuilder {

        private LogConfig mConfig = new LogConfig();

        public LogConfigBuilder(Context context) {
            mConfig.mContext = context;
        }

        /**
         * A null source leaves the builder with a default config and no Context. Otherwise every
         * field is copied, and the local log and encryption references are shared with the source
         * config.
         */
        public LogConfigBuilder(LogConfig config) {
            if (config == null) {
                return;
            }
            mConfig.mContext = config.mContext;
            mConfig.mBuildType = config.mBuildType;
            mConfig.mUserId = config.mUserId;
            mConfig.mRootPath = config.mRootPath;

            mConfig.mLocalLog = config.mLocalLog;
            mConfig.mEncryption = config.mEncryption;
            mConfig.mNeedEncrypt = config.mNeedEncrypt;
            mConfig.mLogSaveDay = config.mLogSaveDay;
            mConfig.mFileLengthLimit = config.mFileLengthLimit;
            mConfig.mLogLevel = config.mLogLevel;
            mConfig.mFileLogLevel = config.mFileLogLevel;
            mConfig.mLocalLogEnable = config.mLocalLogEnable;
        }

        public LogConfigBuilder setBuildType(String buildType) {
            mConfig.mBuildType = buildType;
            return this;
        }

        public LogConfigBuilder setUserId(String userId) {
            mConfig.mUserId = userId;
            return this;
        }

        public LogConfigBuilder setRootPath(String rootPath) {
            mConfig.mRootPath = rootPath;
            return this;
        }

        public LogConfigBuilder setLocalLog(ILocalLog localLog) {
            mConfig.mLocalLog = localLog;
            return this;
        }

        public LogConfigBuilder setEncryption(IEncryption encryption) {
            mConfig.mEncryption = encryption;
            return this;
        }

        public LogConfigBuilder setLogSaveDay(int logSaveDay) {
            mConfig.mLogSaveDay = logSaveDay;
            return this;
        }

        public LogConfigBuilder setNeedEncrypt(boolean needEncrypt) {
            mConfig.mNeedEncrypt = needEncrypt;
            return this;
        }

        public LogConfigBuilder setFileLengthLimit(long fileLengthLimit) {
            mConfig.mFileLengthLimit = fileLengthLimit;
            return this;
        }

        public LogConfigBuilder setLogLevel(int logLevel) {
            mConfig.mLogLevel = logLevel;
            return this;
        }

        public LogConfigBuilder setFileLogLevel(int fileLogLevel) {
            mConfig.mFileLogLevel = fileLogLevel;
            return this;
        }

        public LogConfigBuilder setLocalLogEnable(boolean localLogEnable) {
            mConfig.mLocalLogEnable = localLogEnable;
            return this;
        }

        private static final String LOG_PATH_NAME = "log";

        /**
         * Defaults are applied only to values still empty or null, so anything set earlier wins.
         * The root path is resolved before the local log is constructed. A null result from
         * createFilePath leaves mRootPath null.
         */
        public LogConfig create() {
            if (TextUtils.isEmpty(mConfig.mRootPath)) {
                mConfig.mRootPath = createFilePath();
            }
            if (mConfig.mLocalLog == null) {
                // The default local log writer is built from whatever Context the builder holds,
                // which is null after a null copy source.
                mConfig.mLocalLog = new YmLocalLog(mConfig.mContext);
            }
            if (mConfig.mEncryption == null) {
                mConfig.mEncryption = new AesEncryption();
            }
            return mConfig;
        }

        /**
         * Returns null when there is no Context or when getExternalCacheDir returns null.
         * Otherwise it appends the log folder and a trailing separator: "/…/cache" becomes
         * "/…/cache/log/".
         */
        private String createFilePath() {
            Context context = mConfig.getContext();
            if (context == null) {
                return null;
            }
            File file = context.getExternalCacheDir();
            if (file == null) {
                return null;
            }
            return file.getAbsolutePath() + File.separator + LOG_PATH_NAME + File.separator;
        }

    }

}
