/*
 * Records analytics events in a local cache and uploads them in gzip-compressed batches. track
 * builds an item carrying time, location, network and city fields, stores it as a cache row on the
 * work handler, then uploads if the configured interval has passed; trackNow stores the item on
 * the calling thread with no upload check. An upload reads up to 300 pending rows, turns them back
 * into items and posts a JSON body with a compressed payload. When the server answers code 200,
 * the rows are marked uploaded and the uploaded rows are deleted. Results reach the per-call
 * callback and the registered listeners on the main thread. track, trackNow, upload and clearCache
 * all return early while the uploader is not enabled.
 */
package com.ym.ecpark.common.stat.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ym.ecpark.common.stat.bean.StatItemCacheBean;
import com.ym.ecpark.common.stat.bean.YmEnvironmentFixedBean;
import com.ym.ecpark.common.stat.bean.YmStatBean;
import com.ym.ecpark.common.stat.bean.YmStatCityInfo;
import com.ym.ecpark.common.stat.bean.YmStatItem;
import com.ym.ecpark.common.stat.bean.YmTargetAlterableParams;
import com.ym.ecpark.common.stat.database.cache.StatCacheManager;
import com.ym.ecpark.common.stat.util.GzipUtils;
import com.ym.ecpark.common.stat.util.HttpPoster;
import com.ym.ecpark.common.stat.util.IdGenerator;
import com.ym.ecpark.common.stat.util.JsonUtils;
import com.ym.ecpark.common.stat.util.LocationTracker;
import com.ym.ecpark.common.stat.util.NetworkHelper;
import com.ym.ecpark.common.stat.util.StatLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class StatUploader {

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean enabled;
    /**
     * Written only by uploadIfDue; it starts at 0, so the first tracked event triggers an upload.
     */
    private long lastUploadTime = 0;
    private List<UploadCallback> listeners = new ArrayList<>();
    private Handler workHandler;
    private YmEnvironmentFixedBean environmentBean;
    /**
     * Base for the elapsed time on every event; see buildAlterableParams.
     */
    private long startTime;
    private YmStatCityInfo cityInfo;

    StatUploader() {
    }

    private boolean isEnabled() {
        return enabled;
    }

    /**
     * Building, caching and the interval check all run on the work handler, so they are serialized
     * with queries and cache updates from uploads.
     */
    public void track(final String targetId, final String targetType, final String action, final Map<String, String> extra) {
        if (!isEnabled()) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                YmStatItem statItem = buildItem(targetId, targetType, action, extra);
                if (statItem == null) {
                    return;
                }
                cacheItem(statItem);
                uploadIfDue();
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread and never starts an upload; the row goes out with
     * the next batch.
     */
    public void trackNow(final String targetId, final String targetType, final String action, final Map<String, String> extra) {
        if (!isEnabled()) {
            return;
        }
        YmStatItem statItem = buildItem(targetId, targetType, action, extra);
        if (statItem == null) {
            return;
        }
        cacheItem(statItem);
    }

    private void cacheItem(YmStatItem statItem) {
        if (statItem == null) {
            return;
        }
        StatLogger.info("YmStatImpl cacheItem item = " + statItem);
        StatItemCacheBean cacheBean = toCacheBean(statItem);
        if (cacheBean == null) {
            return;
        }
        StatCacheManager.getInstance().getItemManager().insert(cacheBean);
    }

    /**
     * Assigns a fresh id and stores params and extra as JSON strings; an empty JSON result leaves
     * the field unset. Uploaded is 0 so queryUnuploaded picks up the row, and the create and
     * update times are equal.
     */
    private StatItemCacheBean toCacheBean(YmStatItem statItem) {
        if (statItem == null) {
            return null;
        }
        StatItemCacheBean cacheBean = new StatItemCacheBean();
        cacheBean.setId(IdGenerator.nextId());
        cacheBean.setTargetId(statItem.getTargetId());
        cacheBean.setTargetType(statItem.getTargetType());
        cacheBean.setAction(statItem.getAction());
        YmTargetAlterableParams alterableParams = statItem.getAlterableParams();
        if (alterableParams != null) {
            String jsonAlterableParams = JsonUtils.toJson(alterableParams, YmTargetAlterableParams.class);
            if (!TextUtils.isEmpty(jsonAlterableParams)) {
                cacheBean.setTargetAlterableParams(jsonAlterableParams);
            }
        }
        Map<String, String> extra = statItem.getExtra();
        if (extra != null) {
            String jsonExtra = JsonUtils.mapToJson(extra);
            if (!TextUtils.isEmpty(jsonExtra)) {
                cacheBean.setExtra(jsonExtra);
            }
        }
        cacheBean.setUploaded(0);
        long time = System.currentTimeMillis();
        cacheBean.setCreateTime(time);
        cacheBean.setUpdateTime(time);
        StatLogger.info("YmStatImpl convertToCacheBean cacheBean = " + cacheBean);
        return cacheBean;
    }

    /**
     * The reverse of toCacheBean: a blank or unparsable JSON column leaves the matching item field
     * unset instead of failing the item.
     */
    private YmStatItem toStatItem(StatItemCacheBean statItemCacheBean) {
        if (statItemCacheBean == null) {
            return null;
        }
        YmStatItem statItem = new YmStatItem();
        statItem.setTargetId(statItemCacheBean.getTargetId());
        statItem.setTargetType(statItemCacheBean.getTargetType());
        statItem.setAction(statItemCacheBean.getAction());
        String jsonAlterableParams = statItemCacheBean.getTargetAlterableParams();
        if (!TextUtils.isEmpty(jsonAlterableParams)) {
            YmTargetAlterableParams ymTargetAlterableParams = JsonUtils.fromJson(jsonAlterableParams, YmTargetAlterableParams.class);
            if (ymTargetAlterableParams != null) {
                statItem.setAlterableParams(ymTargetAlterableParams);
            }
        }
        String jsonExtra = statItemCacheBean.getExtra();
        if (!TextUtils.isEmpty(jsonExtra)) {
            Map<String, String> extra = JsonUtils.jsonToMap(jsonExtra);
            if (extra != null) {
                statItem.setExtra(extra);
            }
        }
        StatLogger.info("YmStatImpl convertToStatItem statItem = " + statItem);
        return statItem;
    }

    /**
     * Iterates over a copy of the input and skips rows that convert to null; it returns null only
     * for null input.
     */
    private List<YmStatItem> toStatItems(List<StatItemCacheBean> cacheBeans) {
        if (cacheBeans == null) {
            return null;
        }
        List<StatItemCacheBean> copyBeans = new ArrayList<>();
        copyBeans.addAll(cacheBeans);
        List<YmStatItem> items = new ArrayList<>();
        for (StatItemCacheBean cacheBean : copyBeans) {
            YmStatItem statItem = toStatItem(cacheBean);
            if (statItem == null) {
                continue;
            }
            items.add(statItem);
        }
        return items;
    }

    /**
     * Example: with an interval of 60000 and the last upload at 1,000,000, a call at 1,050,000
     * does nothing, while one at 1,060,001 uploads. The time is recorded when the upload is
     * queued, not when it succeeds, so a failed upload still waits a full interval.
     */
    private void uploadIfDue() {
        StatConfig config = StatManager.getInstance().getConfig();
        if (config == null || config.getAppKey() == null) {
            return;
        }
        long interval = config.getUploadInterval();
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUploadTime > interval) {
            upload();
            lastUploadTime = currentTime;
        }
    }

    public void upload() {
        upload(null);
    }

    /**
     * At most 300 pending rows go per call; any more wait for a later upload. With nothing
     * pending, success is reported with a null bean.
     */
    public void upload(final UploadCallback callback) {
        if (!isEnabled()) {
            return;
        }

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                List<StatItemCacheBean> items = StatCacheManager.getInstance().getItemManager().queryUnuploaded(300);
                if (items == null || items.isEmpty()) {
                    notifySuccess(null, getUploadUrl(), callback);
                    return;
                }
                uploadBatch(items, callback);
            }
        });
    }

    /**
     * Runs on the main thread and calls the per-call callback first, then a snapshot of the
     * listeners, so the list may change during dispatch. An exception from any callback is
     * swallowed and skips the callbacks after it.
     */
    private void notifySuccess(final YmStatBean bean, final String uploadUrl, final UploadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.onSuccess(bean, uploadUrl);
                    }
                    List<UploadCallback> copyListeners = new ArrayList<>();
                    copyListeners.addAll(listeners);
                    for (UploadCallback uploadCallback : copyListeners) {
                        if (uploadCallback != null) {
                            uploadCallback.onSuccess(bean, uploadUrl);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Same order as notifySuccess: the per-call callback first, then a snapshot of the listeners,
     * all on the main thread.
     */
    private void notifyFailure(final int errorCode, final String msg, final UploadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(errorCode, msg);
                }
                List<UploadCallback> copyListeners = new ArrayList<>();
                copyListeners.addAll(listeners);
                for (UploadCallback uploadCallback : copyListeners) {
                    uploadCallback.onFailure(errorCode, msg);
                }
            }
        });
    }

    /**
     * Gives the same address that uploadBatch builds, or null when there is no config.
     */
    private String getUploadUrl() {
        StatConfig config = StatManager.getInstance().getConfig();
        if (config == null) {
            return null;
        }
        return config.getBaseUrl() + "/gw-collector";
    }

    /**
     * Each early return below ends without calling either notify method, so the callback gets no
     * result in those cases.
     */
    private void uploadBatch(final List<StatItemCacheBean> cacheBeans, final UploadCallback callback) {
        if (cacheBeans == null || cacheBeans.isEmpty()) {
            return;
        }

        final List<YmStatItem> items = toStatItems(cacheBeans);
        if (items == null || items.isEmpty()) {
            return;
        }

        StatConfig config = StatManager.getInstance().getConfig();
        if (config == null) {
            return;
        }

        String requestBodyJson = buildUploadBody(items);

        if (TextUtils.isEmpty(requestBodyJson)) {
            return;
        }

        final String uploadUrl = config.getBaseUrl() + "/gw-collector";
        StatLogger.info("YmStatImpl uploadUrl = " + uploadUrl);

        // Transport errors report the fixed code 2000. An HTTP 200 then also needs a "code" of 200
        // in the JSON body before the rows count as sent.
        HttpPoster.postJson(uploadUrl, requestBodyJson, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                StatLogger.error("YmStatImpl onFailure e = " + e);
                notifyFailure(2000, "网络错误", callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                if (response.code() == 200) {
                    ResponseBody body = response.body();
                    if (body == null) {
                        return;
                    }
                    // string() reads the whole body and closes it, so this branch needs no
                    // explicit close.
                    String responseData = body.string();
                    StatLogger.info("YmStatImpl onResponse upload success response = " + responseData);
                    if (TextUtils.isEmpty(responseData)) {
                        return;
                    }
                    int code = JsonUtils.getIntValue(responseData, "code");
                    String msg = JsonUtils.getStringValue(responseData, "message");
                    if (code == 200) {
                        // Uploaded items are removed from the local cache
                        workHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                StatCacheManager.getInstance().getItemManager().saveUploaded(cacheBeans);
                                // clearCache removes only the rows just marked uploaded; items
                                // cached after this batch was fetched stay pending.
                                clearCache();
                                YmStatBean bean = buildStatBean(items);
                                notifySuccess(bean, uploadUrl, callback);
                            }
                        });
                    } else {
                        // The server refused the batch: its rows stay unuploaded and are sent
                        // again by a later upload.
                        notifyFailure(code, msg, callback);
                    }
                } else {
                    StatLogger.error("YmStatImpl upload onResponse code = " + response.code()
                            + " message = " + response.message());
                    response.close();
                    // The HTTP status and reason phrase become the failure code and message.
                    notifyFailure(response.code(), response.message(), callback);
                }
            }
        });
    }

    /**
     * Pairs the batch with environmentBean; both the request body and the success result are built
     * this way.
     */
    private YmStatBean buildStatBean(List<YmStatItem> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }

        YmStatBean ymStatBean = new YmStatBean();
        ymStatBean.setEventList(items);
        ymStatBean.setEnvironmentFixedBean(environmentBean);

        return ymStatBean;
    }

    /**
     * Serializes the batch, gzip-encodes the string and wraps it as {"params": <encoded>}; a
     * failure at any stage gives null, which cancels the upload.
     */
    private String buildUploadBody(List<YmStatItem> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }

        YmStatBean bean = buildStatBean(items);
        if (bean == null) {
            return null;
        }

        String strParams = JsonUtils.toJson(bean, YmStatBean.class);

        if (TextUtils.isEmpty(strParams)) {
            return null;
        }

        StatLogger.info("YmStatImpl generalUploadData strParams = " + strParams);
        strParams = GzipUtils.gzipEncode(strParams);
        if (TextUtils.isEmpty(strParams)) {
            return null;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("params", strParams);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return object.toString();
    }

    /**
     * Queued on the work handler; when called from a task already on that handler, the delete runs
     * as a later task after it.
     */
    public void clearCache() {
        if (!isEnabled()) {
            return;
        }

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                StatCacheManager.getInstance().getItemManager().deleteUploaded();
            }
        });
    }

    private YmStatItem buildItem(String targetId, String targetType, String action, Map<String, String> extra) {
        YmStatItem item = new YmStatItem();
        item.setTargetId(targetId);
        item.setTargetType(targetType);
        item.setAction(action);
        item.setAlterableParams(buildAlterableParams(action, targetType));
        item.setExtra(extra);
        return item;
    }

    /**
     * Example: with startTime at 1,000,000 and the current time at 1,045,000, elapsed time is
     * 45,000 ms. This public method does not check whether the uploader is enabled.
     */
    public YmTargetAlterableParams buildAlterableParams(String actionType, String subTargetType) {
        YmTargetAlterableParams params = new YmTargetAlterableParams();

        long currentTime = System.currentTimeMillis();

        params.setStartTime(startTime);
        params.setCreateTime(currentTime);

        // 360 marks an unknown coordinate
        if (LocationTracker.getInstance().getLatitude() != 360.0) {
            params.setLatitude(String.valueOf(LocationTracker.getInstance().getLatitude()));
        } else {
            params.setLatitude("");
        }

        if (LocationTracker.getInstance().getLongitude() != 360.0) {
            params.setLongitude(String.valueOf(LocationTracker.getInstance().getLongitude()));
        } else {
            params.setLongitude("");
        }

        params.setNetworkType(NetworkHelper.getInstance().getNetworkType());
        params.setElapsedTime(currentTime - startTime);
        params.setActionType(actionType);
        params.setSubTargetType(subTargetType);

        // The initiator id is set only while a config exists; city fields below stay unset when no
        // city info is held.
        StatConfig config = StatManager.getInstance().getConfig();
        if (config != null) {
            params.setInitiatorId(config.getInitiatorId());
        }

        params.setInitiatorType(1);

        if (cityInfo != null) {
            params.setCityName(cityInfo.getCityName());
            params.setProvinceName(cityInfo.getProvinceName());
            params.setCityCode(cityInfo.getCityCode());
            params.setProvinceCode(cityInfo.getProvinceCode());
        }

        return params;
    }
}
