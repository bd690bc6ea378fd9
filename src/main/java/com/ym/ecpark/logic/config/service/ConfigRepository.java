/*
 * Config API client built on BaseApi: it checks for app updates, looks up an IP record for a
 * store, and keeps a version string in the "config" preference store. Both network calls first
 * read the app version name. If it is empty, they return without sending anything or invoking the
 * callback. Otherwise they enqueue the request and pass the outcome to the optional
 * ResultCallback. Base URLs come from system properties, with fixed defaults.
 */
package com.ym.ecpark.logic.config.service;

import android.content.Context;
import android.text.TextUtils;

import com.ym.ecpark.common.core.callback.ApiCallback;
import com.ym.ecpark.common.core.callback.ApiError;
import com.ym.ecpark.common.appstate.AppContext;
import com.ym.ecpark.common.network.BaseApi;
import com.ym.ecpark.common.prefs.PrefStore;
import com.ym.ecpark.common.utils.JsonUtils;
import com.ym.ecpark.common.utils.SystemUtil;
import com.ym.ecpark.logic.config.bean.IPbean;
import com.ym.ecpark.logic.config.bean.UpdateInfoBean;
import com.ym.ecpark.logic.config.protocol.ApiConfig;

public class ConfigRepository extends BaseApi {

    /**
     * Created in the constructor from the application context; setVersion and getVersion use it
     * under the key "version".
     */
    private PrefStore prefStore;

    public ConfigRepository() {
        Context context = AppContext.getAppContext();
        prefStore = new PrefStore(context, "config", Context.MODE_WORLD_WRITEABLE);
    }

    public void checkUpdate(final ResultCallback callback) {
        String version = SystemUtil.getVersionName(AppContext.getAppContext());
        if (TextUtils.isEmpty(version)) {
            return;
        }
        // Sends the version name and the package name as form fields.
        enqueue(createServiceFormat(ApiConfig.class, 0, "form")
                        .checkUpdate(version, AppContext.getAppContext().getPackageName()),
                new ApiCallback<UpdateInfoBean>() {
                    @Override
                    public void onSuccess(UpdateInfoBean result) {
                        // A null result is dropped, so in that case the callback hears neither
                        // success nor error.
                        if ((callback != null) && (result != null)) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(ApiError e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
    }

    public void queryIp(String storeId, final ResultCallback callback) {
        String version = SystemUtil.getVersionName(AppContext.getAppContext());
        if (TextUtils.isEmpty(version)) {
            return;
        }
        // buildJsonParams, inherited from BaseApi, builds a JSON object from
        // ApiConfig.storeIdFields and storeId; only the string under its "data" key is passed to
        // getIp.
        String data = JsonUtils.getString(buildJsonParams(ApiConfig.storeIdFields, storeId), "data");
        enqueue(createService(ApiConfig.class).getIp(data),
                new ApiCallback<IPbean>() {
                    @Override
                    public void onSuccess(IPbean result) {
                        // Unlike checkUpdate, a null result is passed on to onSuccess.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(ApiError e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
    }

    public void setVersion(String version) {
        prefStore.putString("version", version);
    }

    /**
     * Returns "" when no version has been stored.
     */
    public String getVersion() {
        return prefStore.getString("version", "");
    }

    /**
     * Always returns false; nothing in this class changes it.
     */
    public boolean isDebug() {
        return false;
    }

    /**
     * The system property gip.config.url, when set, points the version check at another server.
     */
    public String getAedsBaseUrl() {
        return System.getProperty("gip.config.url", "https://config.example/");
    }

    /**
     * The system property gip.app.url, when set, points the app's other calls at another server.
     */
    public String getMvimBaseUrl() {
        return System.getProperty("gip.app.url", "https://app.example/");
    }

}
