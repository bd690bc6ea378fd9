/*
 * Starts the JPush client and uploads the device's registration ID to the server. startPush
 * resumes a stopped client or initializes it, reads the registration ID, logs it, and hands it to
 * sendPushToken. That method gathers the user id, device model, OS release and device id, builds a
 * JSON body and posts it through ApiPush.collectionPush; the outcome is only logged.
 */
package com.ym.ecpark.logic.push.manager;

import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.ym.ecpark.common.network.BaseApi;
import com.ym.ecpark.common.appstate.AppContext;
import com.ym.ecpark.common.core.callback.ApiCallback;
import com.ym.ecpark.common.core.callback.ApiError;
import com.ym.ecpark.common.log.core.Logger;
import com.ym.ecpark.common.utils.DeviceUtils;
import com.ym.ecpark.common.utils.JsonUtils;
import com.ym.ecpark.logic.base.bean.BaseResponseBean;
import com.ym.ecpark.logic.base.locator.LogicManager;
import com.ym.ecpark.logic.push.protocol.ApiPush;

public class PushManager extends BaseApi {

    public void sendPushToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Null when UserManager holds no user, so no token is sent before a user is set.
        String userId = LogicManager.getInstance().getUserManager().getUserId();

        // Example: manufacturer "Google", model "Pixel 7" gives "Google(Pixel 7)"; the parentheses
        // make this string, and likewise deviceSystem, never empty.
        String deviceModel = Build.MANUFACTURER +"("+ Build.MODEL+")";

        String deviceSystem = "Android: " + Build.VERSION.RELEASE;
        String deviceId = DeviceUtils.getDeviceId(AppContext.getAppContext());

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceModel) || TextUtils.isEmpty(deviceSystem) || TextUtils.isEmpty(deviceId)) {
            return;
        }

        // Values follow ApiPush.tokenKeys in order: userId, appId "14", token, channel "1001",
        // deviceId, deviceModel, deviceSystem. Only the "data" member of the built JSON is posted.
        String jsonString = buildJsonParams(ApiPush.tokenKeys, userId, String.valueOf(14), token, String.valueOf(1001), deviceId, deviceModel, deviceSystem);
        String param = JsonUtils.getString(jsonString, "data");

        // Runs asynchronously; neither callback retries.
        enqueue(createService(ApiPush.class).collectionPush(param), new ApiCallback<BaseResponseBean>() {
            @Override
            public void onSuccess(BaseResponseBean response) {
                Logger.getInstance().info("gip_track", "PushLogicManager sendPushToken success ");
            }

            @Override
            public void onFailure(ApiError error) {
                Logger.getInstance().info("gip_track", "PushLogicManager sendPushToken failed ");
            }

        });
    }


    public void startPush() {
        JPushInterface.setDebugMode(false);
        // A client stopped earlier is resumed instead of initialized again.
        if (JPushInterface.isPushStopped(AppContext.getAppContext())) {
            JPushInterface.resumePush(AppContext.getAppContext());
        } else {
            JPushInterface.init(AppContext.getAppContext());
        }
        // When the ID is empty, nothing is uploaded from this call.
        String token = JPushInterface.getRegistrationID(AppContext.getAppContext());//获取到推送token
        Logger.getInstance().info("gip_push", "MainActivity startPush token = " + token);
        Logger.getInstance().writeToAppender("gip_push", "MainActivity startPush token =  " + token);
        //推送token上传服务器
        if (!TextUtils.isEmpty(token)) {
            sendPushToken(token);
        }

    }

}
