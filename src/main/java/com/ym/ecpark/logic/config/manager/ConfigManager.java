/*
 * Manages app configuration: it checks for an update and looks up a device's IP through ApiConfig
 * Retrofit calls, and it keeps a version string in a private preferences file named "config". Both
 * requests report to a CheckUpdateListener that may be null, and neither request is sent when the
 * app's version name is empty.
 */
package com.ym.ecpark.logic.config.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ym.ecpark.common.framework.foundation.ApplicationHolder;
import com.ym.ecpark.common.framework.logic.BaseLogicManager;
import com.ym.ecpark.common.framework.network.IRetrofitCallBack;
import com.ym.ecpark.common.framework.network.NetworkError;
import com.ym.ecpark.common.helper.PreferencesHelper;
import com.ym.ecpark.common.utils.JsonUtil;
import com.ym.ecpark.common.utils.SystemUtil;
import com.ym.ecpark.logic.config.bean.IPbean;
import com.ym.ecpark.logic.config.bean.UpdateInfoBean;
import com.ym.ecpark.logic.config.protocol.ApiConfig;

import retrofit2.Call;

public class ConfigManager extends BaseLogicManager {
    private static final String KEY_VERSION = "version";
    private static final String PREFERENCE_NAME_CONFIG = "config";

    private PreferencesHelper mPreferencesHelper;

    public ConfigManager() {
        Context context = ApplicationHolder.getContext();

        mPreferencesHelper = new PreferencesHelper(context, PREFERENCE_NAME_CONFIG, Context.MODE_PRIVATE);
    }

    public boolean isRelease() {
        return false;
    }

    /**
     * If the version name is empty, the method returns without calling the listener; a successful
     * response with a null body is also dropped. Callers therefore cannot rely on one of the two
     * callbacks firing.
     */
    public void checkUpdate(final CheckUpdateListener listener) {

        String versionName = SystemUtil.getVersionName(ApplicationHolder.getContext());
        if (TextUtils.isEmpty(versionName)) {
            return;
        }
        Call<UpdateInfoBean> call = createService(ApiConfig.class, 0, "form").
                checkUpdate(versionName, SystemUtil.getPackageName(ApplicationHolder.getContext()));
        requestHttp(call, new IRetrofitCallBack<UpdateInfoBean>() {
            @Override
            public void onRetrofitSuccess(UpdateInfoBean result) {
                if (null != listener) {
                    if (null != result) {
                        listener.onCheckUpdateSuccess(result);
                    }
                }
            }

            @Override
            public void onRetrofitError(NetworkError error) {
                if (null != listener) {
                    listener.onCheckUpdateFailed(error);
                }
            }
        });
    }
    /**
     * createRequestBody wraps the deviceId under ApiConfig.storeIdFields, and only that body's
     * "data" string is sent to getIp. The IPbean result reaches the listener through
     * onCheckUpdateSuccess even when it is null.
     */
    public void getDeviceIp(String deviceId,final CheckUpdateListener listener) {

        String versionName = SystemUtil.getVersionName(ApplicationHolder.getContext());
        if (TextUtils.isEmpty(versionName)) {
            return;
        }

        String sss = JsonUtil.getString(createRequestBody(ApiConfig.storeIdFields, deviceId), "data");
        Call<IPbean> call = createService(ApiConfig.class)
                .getIp(sss);

        requestHttp(call, new IRetrofitCallBack<IPbean>() {
            @Override
            public void onRetrofitSuccess(IPbean result) {
                if (null != listener) {
                    listener.onCheckUpdateSuccess(result);
                }
            }

            @Override
            public void onRetrofitError(NetworkError error) {
                if (null != listener) {
                    listener.onCheckUpdateFailed(error);
                }
            }
        });
    }

    public void setVersion(String version) {
        mPreferencesHelper.putString(KEY_VERSION, version);
    }

    /**
     * Returns an empty string until setVersion has stored a value under "version".
     */
    public String getVersion() {
        return mPreferencesHelper.getString(KEY_VERSION, "");
    }


    /**
     * Both URLs are fixed strings and do not depend on stored preferences.
     */
    public String getHomeUrl() {
        return "https://home.example/#/login";
    }
    public String getApiUrl() {
        return "https://api.example/";
    }

}
