/*
 * Singleton entry point of the stat module. Init stores the config and its context and asks the
 * implementation for an area code. Most later calls reach YmStatImpl only when isInit finds both a
 * config and a context; before that, event, upload, delete and environment calls do nothing or
 * return null. The duration and page methods only check their arguments and forward nothing.
 */
package com.ym.ecpark.common.stat.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ym.ecpark.common.stat.bean.YmEnvironmentFixedBean;
import com.ym.ecpark.common.stat.bean.YmStatItem;

import java.util.List;
import java.util.Map;

public class YmStatHelper {

    private static YmStatHelper sInstance;
    private YmStatImpl mImpl;

    private YmStatConfig mConfig;
    private Context mContext;

    /**
     * The implementation is created together with the singleton, so upload listeners can be added
     * before init.
     */
    private YmStatHelper() {
        mImpl = new YmStatImpl();
    }

    public static YmStatHelper getInstance() {
        if (sInstance == null) {
            synchronized (YmStatHelper.class) {
                if (sInstance == null) {
                    sInstance = new YmStatHelper();
                }
            }
        }

        return sInstance;
    }

    /**
     * A second call replaces the config; passing null clears the config but keeps the old context,
     * so isInit becomes false. Must run before StatDataService.getInstance, which reads this
     * config only once.
     */
    public void init(YmStatConfig config) {
        this.mConfig = config;

        if (this.mConfig == null) {
            return;
        }

        this.mContext = mConfig.getContext();
        mImpl.requestAreaCode();
    }

    public YmStatConfig getConfig() {
        return mConfig;
    }

    public boolean isInit() {
        if (mConfig == null || mContext == null) {
            return false;
        }
        return true;
    }

    /**
     * 开始上报
     */
    public void start() {
        if (!isInit()) {
            return ;
        }

       mImpl.start();
    }


    /**
     * 停止上报
     */
    public void stop() {
        if (!isInit()) {
            return ;
        }

        mImpl.stop();
    }

    /**
     * 添加
     *
     */
    public void addCommonEvent(String targetId) {
        if (!isInit()) {
            return;
        }

        addCommonEvent(targetId, null);
    }

    /**
     * Checks only the context, but the four-argument overload it calls runs isInit, so nothing is
     * recorded before init.
     */
    public void addCommonEvent(String targetId, Map<String, String> extra) {
        if (mContext == null) {
            return ;
        }

        addCommonEvent(targetId, null, null, extra);
    }

    public void addCommonEvent(String targetId, String targetType, String action, Map<String, String> extra) {
        if (!isInit()) {
            return ;
        }

        mImpl.addCommonEvent(targetId, targetType, action, extra);
    }

    /**
     * Same checks as addCommonEvent, but forwards to addCommonEventSync on the implementation.
     */
    public void addCommonEventSync(String targetId, String targetType, String action, Map<String, String> extra) {
        if (!isInit()) {
            return ;
        }

        mImpl.addCommonEventSync(targetId, targetType, action, extra);
    }

    public void addActionEvent(String action) {
        if (!isInit()) {
            return;
        }

        if (TextUtils.isEmpty(action)) {
            return;
        }

        addActionEvent(action, null);
    }

    /**
     * Records an action-only event through the same addCommonEvent path, with null target id and
     * type; a null or empty action is dropped.
     */
    public void addActionEvent(String action, Map<String, String> extra) {
        if (!isInit()) {
            return;
        }

        if (TextUtils.isEmpty(action)) {
            return;
        }

        mImpl.addCommonEvent(null, null, action, extra);
    }


    /**
     * 时长事件统计，暂不处理
     */
    public void addDurationEvent(String eventId) {
        if (mContext == null || TextUtils.isEmpty(eventId)) {
            return ;
        }
    }

    public void addDurationEvent(String eventId, Map<String, String> attributes) {
        if (mContext == null || TextUtils.isEmpty(eventId)) {
            return;
        }
    }


    /**
     * Page
     */

    public void onResume(String label) {
        if (mContext == null || TextUtils.isEmpty(label)) {
            return ;
        }
    }

    public void onPause(String label) {
        if (mContext == null || TextUtils.isEmpty(label)) {
            return ;
        }
    }

    /**
     * upload
     */

    public void startUpload() {
        startUpload(null);
    }

    /**
     * The listener may be null, which is what the no-argument overload passes.
     */
    public void startUpload(IStatUploadListener listener) {
        if (!isInit()) {
            return ;
        }

        mImpl.startUpload(listener);
    }

    public void deleteUploadedData() {
        if (!isInit()) {
            return ;
        }

        mImpl.deleteUploadedData();
    }

    /**
     * Null listeners are ignored; there is no init check here, since the implementation exists
     * from construction.
     */
    public void addUploadListener(IStatUploadListener listener) {
        if (listener != null) {
            mImpl.addUploadListener(listener);
        }
    }

    public void removeUploadListener(IStatUploadListener listener) {
        if (listener != null) {
            mImpl.removeUploadListener(listener);
        }
    }

    public YmEnvironmentFixedBean getEnvironmentFixedBean() {
        if (!isInit()) {
            return null;
        }

        return mImpl.getEnvironmentFixedBean();
    }

    /**
     * Returns null before init; otherwise the implementation builds the string from the item list.
     */
    public String generalNotCompressData(List<YmStatItem> itemList) {
        if (!isInit()) {
            return null;
        }

        return mImpl.generalNotCompressData(itemList);
    }


}
