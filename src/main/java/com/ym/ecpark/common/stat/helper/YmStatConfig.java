/*
 * Holds the settings the stat module reads after init: context, app and device identifiers,
 * channel, city and province names, upload interval and base server URL. Outside this package,
 * instances come from the nested builder, because the constructor is package-private. The builder
 * either starts from a context or copies each field of an existing config. Set calls then fill in
 * fields, and build returns the very object it edited.
 */
package com.ym.ecpark.common.stat.helper;

import android.content.Context;

import com.ym.ecpark.common.stat.utils.StatLogUtil;

public class YmStatConfig {

    /**
     * 60 * 1000 ms, so one minute between uploads unless changed.
     */
    private static final long DEFAULT_UPLOAD_INTERVAL_TIME = 60 * 1000L;

    private Context mContext;
    //apiKey,appId
    private int appId;
    private String channel;
    private String deviceId;

    //imei
    private String imei;

    private String initiatorId;

    private String cityName;
    private String provinceName;
    /**
     * In milliseconds; setUploadIntervalTime checks no lower bound, so 0 or a negative value is
     * stored as given.
     */
    private long mUploadIntervalTime = DEFAULT_UPLOAD_INTERVAL_TIME;

    private String mBaseStatUrl = "https://stat-gateway.example";

    YmStatConfig() { }

    public Context getContext() {
        return mContext;
    }

    public int getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getImei() {
        return imei;
    }

    public String getInitiatorId() {
        return initiatorId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public long getUploadIntervalTime() {
        return mUploadIntervalTime;
    }

    public String getBaseStatUrl() {
        return mBaseStatUrl;
    }

    public static class StatConfigBuilder {
       private YmStatConfig mConfig;

       /**
        * Copy constructor for deriving a changed config; a null source gives a config holding only
        * the defaults (one-minute interval, default URL) and a null context, so
        * YmStatHelper.isInit reports false after init with it.
        */
       public StatConfigBuilder(YmStatConfig config) {
           mConfig = new YmStatConfig();

           if (config == null) {
               return;
           }

           this.mConfig.mContext = config.mContext;
           this.mConfig.appId = config.appId;
           this.mConfig.channel = config.channel;
           this.mConfig.deviceId = config.deviceId;
           this.mConfig.imei = config.imei;
           this.mConfig.initiatorId = config.initiatorId;
           this.mConfig.cityName = config.cityName;
           this.mConfig.provinceName = config.provinceName;
           this.mConfig.mBaseStatUrl = config.mBaseStatUrl;
           this.mConfig.mUploadIntervalTime = config.mUploadIntervalTime;
       }

       public StatConfigBuilder(Context context) {
           mConfig = new YmStatConfig();
           mConfig.mContext = context;
       }

       /**
        * Returns the builder's own instance, not a copy, so setters called after build still
        * change that config.
        */
       public YmStatConfig build() {
           return mConfig;
       }


       public StatConfigBuilder setAppId(int appId) {
           mConfig.appId = appId;
           return this;
       }


        public StatConfigBuilder setChannel(String channel) {
            mConfig.channel = channel;
            return this;
        }

        public StatConfigBuilder setDeviceId(String deviceId) {
            mConfig.deviceId = deviceId;
            return this;
        }

        public StatConfigBuilder setImei(String imei) {
            mConfig.imei = imei;
            return this;
        }

        public StatConfigBuilder setInitiatorId(String initiatorId) {
            mConfig.initiatorId = initiatorId;
            return this;
        }

        public StatConfigBuilder setCityName(String cityName) {
            mConfig.cityName = cityName;
            return this;
        }

        public StatConfigBuilder setProvinceName(String provinceName) {
            mConfig.provinceName = provinceName;
            return this;
        }

        public StatConfigBuilder setBaseStatUrl(String baseStatUrl) {
            mConfig.mBaseStatUrl = baseStatUrl;
            return this;
        }

        /**
         * Sets the global log level at once instead of storing a field, so the copy constructor
         * does not carry it over; true selects level 1, false level 6, and the latest call wins.
         */
        public StatConfigBuilder setLogEnable(boolean logEnable) {
           if (logEnable) {
               StatLogUtil.setLogLevel(1);
           } else {
               StatLogUtil.setLogLevel(6);
           }

           return this;
        }

        //间隔毫秒数的时间间隔
        public StatConfigBuilder setUploadIntervalTime(long uploadIntervalTime) {
           mConfig.mUploadIntervalTime = uploadIntervalTime;

           return  this;
        }

    }


}
