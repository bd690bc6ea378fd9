/*
 * Records analytics events in a local database and uploads them in batches to the configured
 * collector. start() creates a background HandlerThread and, on first use, runs init(), which
 * captures device details, the start time and a region lookup. addCommonEvent() and startUpload()
 * post their work to that thread. An upload reads up to UPLOAD_SIZE pending rows, gzips them into
 * a JSON body, and on a confirmed success marks the rows uploaded and deletes them. Listener
 * callbacks run on the main looper, and the public entry points that check isStart() do nothing
 * before start() or after stop().
 */
package com.ym.ecpark.common.stat.helper;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.ym.ecpark.common.stat.bean.StatItemCacheBean;
import com.ym.ecpark.common.stat.bean.YmEnvironmentFixedBean;
import com.ym.ecpark.common.stat.bean.YmStatBean;
import com.ym.ecpark.common.stat.bean.YmStatCityInfo;
import com.ym.ecpark.common.stat.bean.YmStatItem;
import com.ym.ecpark.common.stat.bean.YmTargetAlterableParams;
import com.ym.ecpark.common.stat.database.manager.StatDataService;
import com.ym.ecpark.common.stat.utils.StatGzipUtils;
import com.ym.ecpark.common.stat.utils.StatHttpUtils;
import com.ym.ecpark.common.stat.utils.StatJsonUtil;
import com.ym.ecpark.common.stat.utils.StatLocationHelper;
import com.ym.ecpark.common.stat.utils.StatLogUtil;
import com.ym.ecpark.common.stat.utils.StatNetworkHelper;
import com.ym.ecpark.common.stat.utils.StatNetworkUtil;
import com.ym.ecpark.common.stat.utils.StatStringUtils;
import com.ym.ecpark.common.stat.utils.StatSystemUtil;
import com.ym.ecpark.common.stat.utils.StatThreadManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>用于定义数据的使用接口</p>
 */
public class YmStatImpl {

    /**
     * Largest number of pending rows read for one upload; any further rows wait for the next
     * trigger.
     */
    private static final int UPLOAD_SIZE = 300;

    private static final String STAT_THREAD_NAME = "statThread";
    /**
     * Handler for the stat thread; it is null before start() and after stop().
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * Listener callbacks are posted here so that they run on the main thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starting at zero means the first checkUpload() sees the whole current epoch time as elapsed,
     * so it uploads at once.
     */
    private long mLastUploadTime = 0;
    /**
     * Set by init(); every event's elapsedTime is measured from this value.
     */
    private long mStartTime;
    /**
     * Gate checked by the public entry points; start() sets it only after mHandler exists.
     */
    private boolean mHasStart;
    /**
     * Built once in init() and attached to every uploaded batch; it stays null if the config had
     * no context at that time.
     */
    private YmEnvironmentFixedBean mEnvironmentFixedBean;
    /**
     * A plain ArrayList; notify methods iterate over a copy so that listeners can add or remove
     * themselves during a callback.
     */
    private List<IStatUploadListener> mUploadListenerList = new ArrayList<>();
    /**
     * Created by requestAreaCode() with names only; the codes arrive later from a network
     * callback, so early events may carry names without codes.
     */
    private YmStatCityInfo mCityInfo;

    /**
     * Package-private and empty; all setup happens in start().
     */
    YmStatImpl() {

    }

    /***
     * 初始化操作
     */
    private void init() {
        //定位请求
        StatLocationHelper.getInstance().requestLocation();
        //获取环境固定信息
        mEnvironmentFixedBean = generalEnvironmentFixedBean();
        //记录初始化成功时间
        mStartTime = System.currentTimeMillis();
        //获取区域编码信息
        requestAreaCode();
    }

    /***
     * 获取区域信息
     */
    public void requestAreaCode() {
        // Without a config or context no lookup is made, and mCityInfo keeps its previous value,
        // which is null on the first call.
        YmStatConfig config = YmStatHelper.getInstance().getConfig();
        if (config == null || config.getContext() == null) {
            return;
        }
        // At least one of city or province name is required; if both are empty, events carry no
        // region fields.
        if (TextUtils.isEmpty(config.getCityName()) && TextUtils.isEmpty(config.getProvinceName())) {
            return;
        }
        // A fresh object replaces any earlier one, so codes from a previous lookup are lost until
        // the new response arrives.
        mCityInfo = new YmStatCityInfo();
        mCityInfo.setCityName(config.getCityName());
        mCityInfo.setProvinceName(config.getProvinceName());
        //调用获取区域编码信息接口
        StatThreadManager.post(0,
                new Runnable() {
                    @Override
                    public void run() {
                        // Runs through StatThreadManager, not on the stat thread; the request body
                        // contains only the two names.
                        String url = config.getBaseStatUrl() + "/region/codes";
                        YmStatCityInfo params = new YmStatCityInfo();
                        params.setProvinceName(config.getProvinceName());
                        params.setCityName(config.getCityName());
                        String strJson = StatJsonUtil.toJson(params, YmStatCityInfo.class);
                        StatHttpUtils.requestUrl(url, strJson, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                StatLogUtil.e("YmStatImpl requestAreaCode onFailure");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                ResponseBody body = response.body();
                                String strResponse = body.string();
                                StatLogUtil.i("YmStatImpl requestAreaCode onResponse strResponse = " + strResponse);
                                // Codes are copied only when the body's "code" field is 200; any
                                // other result leaves the codes unset, and failures are only
                                // logged.
                                int retCode = StatJsonUtil.getInt(strResponse, "code");
                                if (retCode == 200) {
                                    String strData = StatJsonUtil.getString(strResponse, "data");
                                    String provinceCode = StatJsonUtil.getString(strData, "provinceCode");
                                    String cityCode = StatJsonUtil.getString(strData, "cityCode");
                                    // Writes to whichever mCityInfo exists when the response
                                    // arrives, from the HTTP callback thread.
                                    mCityInfo.setCityCode(cityCode);
                                    mCityInfo.setProvinceCode(provinceCode);
                                }
                            }
                        });
                    }
                });
    }

    /***
     * 开启
     */
    public void start() {
        // Double-checked under the class lock: the first call builds the thread and runs init();
        // later calls while it is running skip straight to listener registration.
        if (mHandler == null || mHandlerThread == null) {
            synchronized (YmStatImpl.class) {
                if (mHandler == null || mHandlerThread == null) {
                    mHandlerThread = new HandlerThread(STAT_THREAD_NAME);
                    mHandlerThread.start();
                    mHandler = new Handler(mHandlerThread.getLooper());
                    // init() runs on the calling thread while the lock is held, not on the stat
                    // thread.
                    init();
                }
            }
        }
        // Registered on every call, including repeated start() calls.
        StatNetworkHelper.getInstance().registerNetworkListener();
        mHasStart = true;
    }

    private boolean isStart() {
        return mHasStart;
    }

    /***
     * 停止
     */
    public void stop() {
        // Shares the class lock with start(). Looper.quit() drops queued messages, so events
        // posted but not yet cached are lost.
        synchronized (YmStatImpl.class) {
            try {
                if (mHandlerThread != null &&
                        mHandlerThread.getLooper() != null) {
                    mHandlerThread.getLooper().quit();
                }
            } catch (Exception e) {

            }
            // Clearing both fields makes the next start() build a new thread and rerun init(),
            // which resets mStartTime and repeats the region lookup.
            mHandlerThread = null;
            mHandler = null;
        }
        StatNetworkHelper.getInstance().unregisterNetworkReceiver();
        mHasStart = false;
    }

    /***
     * 添加上传的监听
     * @param listener
     */
    public void addUploadListener(IStatUploadListener listener) {
        // Duplicates are not checked; a listener added twice is notified twice.
        if (listener != null) {
            mUploadListenerList.add(listener);
        }
    }

    /***
     * 移除上传的监听
     * @param listener
     */
    public void removeUploadListener(IStatUploadListener listener) {
        if (listener != null) {
            mUploadListenerList.remove(listener);
        }
    }

    /***
     * 添加一条普通的统计信息
     * @param targetId
     * @param targetType
     * @param action
     * @param extra
     */
    public void addCommonEvent(final String targetId, final String targetType, final String action, final Map<String, String> extra) {
        // Events arriving before start() or after stop() are silently discarded.
        if (!isStart()) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The item is built when the runnable runs, so its createTime and location reflect
                // that moment, not the moment of the call.
                YmStatItem item = generalStatItem(targetId, targetType, action, extra);
                if (item == null) return;
                cacheItem(item);
                // Each cached event may start an upload, subject to the interval check.
                checkUpload();
            }
        });
    }

    /***
     * 同步插入一条普通的统计信息
     * @param targetId
     * @param targetType
     * @param action
     * @param extra
     */
    public void addCommonEventSync(final String targetId, final String targetType, final String action, final Map<String, String> extra) {
        if (!isStart()) {
            return;
        }
        // Runs on the caller's thread and never calls checkUpload(); the row simply waits for the
        // next upload.
        YmStatItem item = generalStatItem(targetId, targetType, action, extra);
        if (item == null) return;
        cacheItem(item);
    }

    /***
     * 将数据存入数据库
     * @param item
     */
    private void cacheItem(YmStatItem item) {
        if (item == null) {
            return;
        }
        StatLogUtil.i("YmStatImpl cacheItem item = " + item);
        // A failed conversion skips the insert, so the event is not stored.
        StatItemCacheBean cacheBean = convertToCacheBean(item);
        if (cacheBean == null) {
            return;
        }
        StatDataService.getInstance().getStatItemDaoManager().insertOrReplaceItem(cacheBean);
    }

    /***
     * 将对象转化为缓存使用的对象
     * @param item
     * @return
     */
    private StatItemCacheBean convertToCacheBean(YmStatItem item) {
        if (item == null) {
            return null;
        }

        StatItemCacheBean cacheBean = new StatItemCacheBean();
        //为每个item单独生成id
        String id = StatStringUtils.createUUID();
        cacheBean.setId(id);
        cacheBean.setTargetId(item.getTargetId());
        cacheBean.setTargetType(item.getTargetType());
        cacheBean.setAction(item.getAction());
        YmTargetAlterableParams params = item.getAlterableParams();
        if (params != null) {
            String strParams = StatJsonUtil.toJson(params, YmTargetAlterableParams.class);
            // Empty JSON leaves the column unset, and convertToStatItem() then leaves the item's
            // params unset as well.
            if (!TextUtils.isEmpty(strParams)) {
                cacheBean.setTargetAlterableParams(strParams);
            }
        }
        Map<String, String> extra = item.getExtra();
        if (extra != null) {
            String strExtra = StatJsonUtil.mapToJsonString(extra);
            if (!TextUtils.isEmpty(strExtra)) {
                cacheBean.setExtra(strExtra);
            }
        }
        // 0 marks the row as pending, which is what getNotUploadedStatItemCacheBeanList() selects.
        cacheBean.setUploaded(0);
        long currentTime = System.currentTimeMillis();
        cacheBean.setCreateTime(currentTime);
        cacheBean.setUpdateTime(currentTime);
        StatLogUtil.i("YmStatImpl convertToCacheBean cacheBean = " + cacheBean);
        return cacheBean;
    }

    /***
     * 将缓存使用的 bean 对象转化为 item 对象
     * @param cacheBean
     * @return
     */
    private YmStatItem convertToStatItem(StatItemCacheBean cacheBean) {
        if (cacheBean == null) {
            return null;
        }

        YmStatItem statItem = new YmStatItem();
        statItem.setTargetId(cacheBean.getTargetId());
        statItem.setTargetType(cacheBean.getTargetType());
        statItem.setAction(cacheBean.getAction());
        // Only the target fields, params and extra come back; the row id, uploaded flag and
        // timestamps are not carried into the item.
        String strAlterableParams = cacheBean.getTargetAlterableParams();
        if (!TextUtils.isEmpty(strAlterableParams)) {
            YmTargetAlterableParams params = StatJsonUtil.fromJson(strAlterableParams, YmTargetAlterableParams.class);
            if (params != null) {
                statItem.setAlterableParams(params);
            }
        }
        String strExtra = cacheBean.getExtra();
        if (!TextUtils.isEmpty(strExtra)) {
            Map<String, String> extra = StatJsonUtil.jsonToMap(strExtra);
            if (extra != null) {
                statItem.setExtra(extra);
            }
        }
        StatLogUtil.i("YmStatImpl convertToStatItem statItem = " + statItem);
        return statItem;
    }

    /***
     * 将数据库的数据集合转化为 item 的list
     * @param cacheBeanList
     * @return
     */
    private List<YmStatItem> convertToStatItemList(List<StatItemCacheBean> cacheBeanList) {
        if (cacheBeanList == null) {
            return null;
        }
        // Iterates over a copy of the list it was given.
        List<StatItemCacheBean> tempCacheBeanList = new ArrayList<>();
        tempCacheBeanList.addAll(cacheBeanList);
        List<YmStatItem> itemList = new ArrayList<>();
        for (StatItemCacheBean cacheBean : tempCacheBeanList) {
            YmStatItem item = convertToStatItem(cacheBean);
            if (item == null) {
                continue;
            }
            itemList.add(item);
        }
        return itemList;
    }

    /***
     * 检查当前是否要做上传动作
     */
    private void checkUpload() {
        YmStatConfig config = YmStatHelper.getInstance().getConfig();
        if (config == null || config.getContext() == null) {
            return;
        }
        // Example: interval 60000, last upload at 1,000,000. An event at 1,050,000 gives 50,000,
        // which is not above 60,000, so there is no upload. An event at 1,070,000 uploads and
        // moves mLastUploadTime forward.
        long timeInterval = config.getUploadIntervalTime();
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastUploadTime > timeInterval) {
            startUpload();
            // Updated as soon as the upload is queued; a failed upload still makes the next
            // automatic attempt wait a full interval.
            mLastUploadTime = currentTime;
        }
    }

    /***
     * 开始上传
     */
    public void startUpload() {
        // Manual trigger that ignores the interval and has no per-call listener.
        startUpload(null);
    }

    /***
     * 开始上传
     */
    public void startUpload(final IStatUploadListener listener) {
        if (!isStart()) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the stat thread, so it is ordered after every event already posted
                // there.
                List<StatItemCacheBean> cacheBeanList = StatDataService.getInstance().getStatItemDaoManager().getNotUploadedStatItemCacheBeanList(UPLOAD_SIZE);
                // An empty queue is reported as a success with a null bean rather than as a
                // failure.
                if (cacheBeanList == null || cacheBeanList.isEmpty()) {
                    //未找到待上传的数据
                    //回调上传成功监听
                    notifyUploadSuccessListener(null, getUploadUrl(), listener);
                } else {
                    //去上传
                    upload(cacheBeanList, listener);
                }
            }
        });
    }

    /***
     * 通知外部上传数据成功
     * @param statBean
     * @param uploadUrl
     */
    private void notifyUploadSuccessListener(final YmStatBean statBean, final String uploadUrl, final IStatUploadListener listener) {
        // The per-call listener is notified first, then every registered one.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The try covers the whole loop, so an exception from one listener stops the
                // remaining ones but never reaches the main looper.
                try {
                    if (listener != null) {
                        listener.onStatUploadSuccess(statBean, uploadUrl);
                    }
                    List<IStatUploadListener> tempList = new ArrayList<>();
                    tempList.addAll(mUploadListenerList);
                    for (IStatUploadListener uploadListener :
                            tempList) {
                        if (uploadListener != null) {
                            uploadListener.onStatUploadSuccess(statBean, uploadUrl);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /***
     * 通知外部上传数据失败
     * @param errorCode
     * @param errMsg
     */
    private void notifyUploadFailedListener(final int errorCode, final String errMsg, final IStatUploadListener listener) {
        // No try block here, and only the per-call listener is checked for null.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStatUploadFailed(errorCode, errMsg);
                }
                List<IStatUploadListener> tempList = new ArrayList<>();
                tempList.addAll(mUploadListenerList);
                for (IStatUploadListener uploadListener :
                        tempList) {
                    uploadListener.onStatUploadFailed(errorCode, errMsg);
                }
            }
        });
    }


    /**
     * Builds the same address as the one used inside upload(); it returns null when no config
     * exists.
     */
    private String getUploadUrl() {
        YmStatConfig config = YmStatHelper.getInstance().getConfig();
        if (config == null) {
            return null;
        }
        return config.getBaseStatUrl() + "/gw-collector";
    }

    /***
     * 进行上传
     * @param cacheBeanList
     */
    private void upload(final List<StatItemCacheBean> cacheBeanList, final IStatUploadListener listener) {
        // Invalid input returns without calling any listener, so the caller gets no callback in
        // these cases.
        if (cacheBeanList == null || cacheBeanList.isEmpty()) {
            return;
        }
        // Each row is converted once here; the same itemList is later reused for the success bean.
        final List<YmStatItem> itemList = convertToStatItemList(cacheBeanList);
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        YmStatConfig config = YmStatHelper.getInstance().getConfig();
        if (config == null) {
            return;
        }
        // Null is returned when serialisation, compression or the JSON wrap fails; the rows stay
        // pending.
        String uploadData = generalUploadData(itemList);
        if (TextUtils.isEmpty(uploadData)) {
            return;
        }
        final String uploadUrl = config.getBaseStatUrl() + "/gw-collector";
        StatLogUtil.i("YmStatImpl uploadUrl = " + uploadUrl);
        // Asynchronous; both callbacks run on an HTTP client thread, not on the stat thread.
        StatHttpUtils.requestUrl(uploadUrl, uploadData, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                StatLogUtil.e("YmStatImpl onFailure e = " + e);
                //数据上传失败
                notifyUploadFailedListener(2000, "网络错误", listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null response or body, or an empty body, ends without notifying listeners.
                if (response == null) {
                    return;
                }
                if (response.code() == 200) {
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        return;
                    }
                    // string() reads and closes the body, so it can be consumed only once.
                    String responseData = responseBody.string();
                    StatLogUtil.i("YmStatImpl onResponse upload success response = " + responseData);
                    if (TextUtils.isEmpty(responseData)) {
                        return;
                    }
                    int resultCode = StatJsonUtil.getInt(responseData, "code");
                    String message = StatJsonUtil.getString(responseData, "message");
                    // Success needs both an HTTP 200 status and a "code" of 200 in the JSON body.
                    // Anything else leaves the rows unmarked, so the same rows are selected again
                    // next time.
                    // stop() may have ended the stat thread while this request was in flight.
                    Handler handler = mHandler;
                    if (resultCode == 200 && handler != null) {
                        //数据上传成功
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                //更新数据库
                                StatDataService.getInstance().getStatItemDaoManager().setStatItemUploaded(cacheBeanList);
                                //删除表中的数据
                                deleteUploadedData();
                                // Rebuilt from the items that were sent, with the current
                                // environment bean.
                                YmStatBean statBean = generalStatBean(itemList);
                                notifyUploadSuccessListener(statBean, uploadUrl, listener);
                            }
                        });
                    } else {
                        //数据上传失败  不删除内容，等待重试
                        notifyUploadFailedListener(resultCode, message, listener);
                    }
                } else {
                    // Status and message are read into the log text before close().
                    String errMsg = "YmStatImpl upload onResponse code = " + response.code() + " message = " + response.message();
                    response.close();
                    StatLogUtil.e(errMsg);
                    //数据上传失败 不删除内容，等待重试
                    notifyUploadFailedListener(response.code(), response.message(), listener);
                }
            }
        });
    }

    /**
     * Every batch shares the same environment object by reference.
     */
    private YmStatBean generalStatBean(List<YmStatItem> itemList) {
        if (itemList == null || itemList.isEmpty()) {
            return null;
        }
        YmStatBean statBean = new YmStatBean();
        statBean.setEventList(itemList);
        statBean.setEnvironmentFixedBean(mEnvironmentFixedBean);
        return statBean;
    }

    /***
     * 生成上传的数据
     * @param itemList
     * @return
     */
    private String generalUploadData(List<YmStatItem> itemList) {
        // Chain: bean, then JSON, then gzip string, then the wrapper object; any empty step aborts
        // with null.
        if (itemList == null || itemList.isEmpty()) {
            return null;
        }
        YmStatBean statBean = generalStatBean(itemList);
        if (statBean == null) {
            return null;
        }
        String strParams = StatJsonUtil.toJson(statBean, YmStatBean.class);
        if (TextUtils.isEmpty(strParams)) {
            return null;
        }
        StatLogUtil.i("YmStatImpl generalUploadData strParams = " + strParams);
        // The server receives {"params": "<gzipped payload>"}, not the raw event JSON.
        String compressData = StatGzipUtils.gzip(strParams);
        if (TextUtils.isEmpty(compressData)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("params", compressData);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * Same bean as generalStatBean() but serialised uncompressed, for callers that need readable
     * JSON.
     */
    public String generalNotCompressData(List<YmStatItem> itemList) {
        if (itemList == null || itemList.isEmpty()) {
            return null;
        }
        YmStatBean statBean = new YmStatBean();
        statBean.setEventList(itemList);
        statBean.setEnvironmentFixedBean(mEnvironmentFixedBean);
        return StatJsonUtil.toJson(statBean, YmStatBean.class);
    }

    /**
     * May be null before start() or if init() ran without a context.
     */
    public YmEnvironmentFixedBean getEnvironmentFixedBean() {
        return mEnvironmentFixedBean;
    }

    /***
     * 删除已经上传过的数据
     */
    public void deleteUploadedData() {
        // Posted to the stat thread, so it runs after any earlier queued marking task.
        if (!isStart()) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                StatDataService.getInstance().getStatItemDaoManager().deleteUploadedStatItemCacheBeanList();
            }
        });
    }

    /**
     * 创建日志对象
     *
     * @param targetId
     * @param targetType
     * @param action
     * @param extra
     * @return
     */
    private YmStatItem generalStatItem(String targetId, String targetType, String action, Map<String, String> extra) {
        // Performs no validation and never returns null, so the null checks in the callers never
        // trigger.
        YmStatItem itemBean = new YmStatItem();
        itemBean.setTargetId(targetId);
        itemBean.setTargetType(targetType);
        itemBean.setAction(action);
        itemBean.setAlterableParams(generalTargetAlterableParams(action, targetType));
        itemBean.setExtra(extra);
        return itemBean;
    }

    /***
     * 产生动态参数
     * @param actionType
     * @param subTargetType
     * @return
     */
    public YmTargetAlterableParams generalTargetAlterableParams(String actionType, String subTargetType) {
        YmTargetAlterableParams alterableParams = new YmTargetAlterableParams();
        long currentTime = System.currentTimeMillis();
        // Example: mStartTime 1,000 and currentTime 6,000 give elapsedTime 5,000 ms; before init()
        // mStartTime is 0, so elapsedTime equals the epoch time.
        alterableParams.setStartTime(mStartTime);
        alterableParams.setCreateTime(currentTime);
        // When the helper reports 360.0 the field is sent as an empty string; any other value is
        // sent as its decimal text.
        if (StatLocationHelper.getInstance().getLatitude() != 360.0) {
            alterableParams.setLatitude(String.valueOf(StatLocationHelper.getInstance().getLatitude()));
        } else {
            alterableParams.setLatitude("");
        }

        if (StatLocationHelper.getInstance().getLongitude() != 360.0) {
            alterableParams.setLongitude(String.valueOf(StatLocationHelper.getInstance().getLongitude()));
        } else {
            alterableParams.setLongitude("");
        }
        // Read at event time, so it follows network changes.
        alterableParams.setNetworkType(StatNetworkHelper.getInstance().getNetworkType());
        alterableParams.setElapsedTime(currentTime - mStartTime);
        alterableParams.setActionType(actionType);
        alterableParams.setSubTargetType(subTargetType);
        YmStatConfig config = YmStatHelper.getInstance().getConfig();
        if (config != null) {
            // Without a config the initiator id stays unset.
            alterableParams.setInitiatorId(config.getInitiatorId());
        }
        // Initiator type is always 1 for events built here.
        alterableParams.setInitiatorType(1);
        // City codes may still be null here if the region response has not arrived or returned a
        // non-200 code.
        if (mCityInfo != null) {
            alterableParams.setCityName(mCityInfo.getCityName());
            alterableParams.setProvinceName(mCityInfo.getProvinceName());
            alterableParams.setCityCode(mCityInfo.getCityCode());
            alterableParams.setProvinceCode(mCityInfo.getProvinceCode());
        }
        return alterableParams;
    }

    /***
     * 获取当前环境的固定参数
     * @return
     */
    private YmEnvironmentFixedBean generalEnvironmentFixedBean() {
        // Returns null without a context; uploads then carry a null environment bean.
        YmStatConfig config = YmStatHelper.getInstance().getConfig();
        if (config == null || config.getContext() == null) {
            return null;
        }
        Context context = config.getContext();
        YmEnvironmentFixedBean environmentFixedBean = new YmEnvironmentFixedBean();
        environmentFixedBean.setAppId(config.getAppId());
        environmentFixedBean.setVersion(StatSystemUtil.getVersionName(context));
        environmentFixedBean.setChannel(config.getChannel());
        environmentFixedBean.setBrand(StatSystemUtil.getSystemBrand());
        environmentFixedBean.setDeviceId(config.getDeviceId());
        environmentFixedBean.setImei(config.getImei());
        environmentFixedBean.setMac(StatSystemUtil.getMacAddress(context));
        environmentFixedBean.setModel(StatSystemUtil.geMobileVersion());
        environmentFixedBean.setScreenWidth(StatSystemUtil.getScreenWidth(context));
        environmentFixedBean.setScreenHeight(StatSystemUtil.getScreenHeight(context));
        environmentFixedBean.setIsp(StatNetworkUtil.getOperatorType(context));
        // Platform is hardcoded to 1.
        environmentFixedBean.setPlatform(1);
        // Read once at init(); later locale changes are not reflected until the next start() after
        // a stop().
        Locale locale = Locale.getDefault();
        if (locale != null) {
            environmentFixedBean.setCountry(locale.getCountry());
            environmentFixedBean.setLanguage(locale.getLanguage());
        }
        environmentFixedBean.setOsVersion(StatSystemUtil.getSystemVersion());
        return environmentFixedBean;
    }
}
