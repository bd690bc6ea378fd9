/*
 * Registers and removes this device's JPush registration ID on the server, and turns JPush message
 * JSON into PushMessageBean objects. startJiPush starts or resumes JPush, reads the registration
 * ID and hands it to sendPushToken. sendPushToken builds a body from the user ID, app ID, that ID,
 * the push type, device ID and device description, and posts its data field. clearToken sends the
 * same fields to the remove endpoint. The CustomMessage overload of parseJpushData takes the
 * message text and hands it to the string overload.
 */
package com.ym.ecpark.logic.push.manager;

import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;

import com.ym.ecpark.common.framework.foundation.ApplicationHolder;
import com.ym.ecpark.common.framework.logic.BaseLogicManager;
import com.ym.ecpark.common.framework.network.IRetrofitCallBack;
import com.ym.ecpark.common.framework.network.NetworkError;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.common.push.bean.PushMessageBean;
import com.ym.ecpark.common.utils.JsonUtil;
import com.ym.ecpark.common.utils.PhoneUtil;
import com.ym.ecpark.logic.base.bean.BaseResponseBean;
import com.ym.ecpark.logic.base.manager.LogicService;
import com.ym.ecpark.logic.common.bean.YmConstant;
import com.ym.ecpark.logic.push.protocol.ApiPush;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PushLogicManager extends BaseLogicManager {



    /**
     * Push channel codes sent to the server; only PUSH_TYPE_JI is used here, in both the register
     * and remove requests.
     */
    public static final int PUSH_TYPE_JI = 1001;
    public static final int PUSH_TYPE_MI = 1002;
    public static final int PUSH_TYPE_HUAWEI = 1003;

    /**
     * The type argument fills the slot where clearToken puts the registration ID, and startJiPush
     * passes that ID here; no request is made if it, the user ID or the device ID is empty.
     */
    public void sendPushToken(final String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String userId = LogicService.getInstance().getUserManager().getUserId();
        // Both device strings come from Build fields plus fixed text, so they are never empty; the
        // emptiness check below only matters for the user ID and the device ID.
        String userPhone = Build.MANUFACTURER + "(" + Build.MODEL + ")";
        String deviceSystem = "Android: " + Build.VERSION.RELEASE;
        String deviceId = PhoneUtil.getImei(ApplicationHolder.getContext());
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userPhone) || TextUtils.isEmpty(deviceSystem) || TextUtils.isEmpty(deviceId)) {
            return;
        }
        String params = createRequestBody(
                ApiPush.PARAMS_SEND_PUSH_TOKEN,
                userId, String.valueOf(YmConstant.APP_ID),
                type,
                String.valueOf(PUSH_TYPE_JI),
                deviceId,
                userPhone,
                deviceSystem
        );
        // Only the data field of the built body is sent as the request argument.
        String sign = JsonUtil.getString(params, "data");
        Call<BaseResponseBean> call = createService(ApiPush.class).collectionPush(sign);
        // Success and failure are only logged; nothing retries or records whether the server
        // accepted the ID.
        requestHttp(call, new IRetrofitCallBack<BaseResponseBean>() {

            @Override
            public void onRetrofitSuccess(BaseResponseBean result) {
                LogHelper.getInstance().i("gip_track", "PushLogicManager sendPushToken success ");
            }

            @Override
            public void onRetrofitError(NetworkError error) {
                LogHelper.getInstance().i("gip_track", "PushLogicManager sendPushToken failed ");
            }

        });
    }


    /**
     * 开启推送
     */
    public void startJiPush() {
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        if (JPushInterface.isPushStopped(ApplicationHolder.getContext())) {
            JPushInterface.resumePush(ApplicationHolder.getContext());
        } else {
            JPushInterface.init(ApplicationHolder.getContext());
        }
        // 上报token
        String jpushToken = JPushInterface.getRegistrationID(ApplicationHolder.getContext());
        LogHelper.getInstance().i("gip_push", "MainActivity startPush token = " + jpushToken);
        LogHelper.getInstance().writeLocalLog("gip_push", "MainActivity startPush token =  " + jpushToken);
        // An empty registration ID is logged but not sent to the server.
        if (!TextUtils.isEmpty(jpushToken)) {
            sendPushToken(jpushToken);
        }
    }

    /**
     * Unlike sendPushToken, this checks no field for emptiness, so the remove request is sent
     * whatever the values are. It builds its service with the extra 0 and form arguments.
     */
    public void clearToken() {
        String jpushToken = JPushInterface.getRegistrationID(ApplicationHolder.getContext());
        String phone = LogicService.getInstance().getUserManager().getUserId();
        String userPhone = Build.MANUFACTURER + "(" + Build.MODEL + ")";
        String deviceSystem = "Android: " + Build.VERSION.RELEASE;
        String deviceId = PhoneUtil.getImei(ApplicationHolder.getContext());
        String params = createRequestBody(
                ApiPush.PARAMS_SEND_PUSH_TOKEN,
                phone,
                String.valueOf(YmConstant.APP_ID),
                jpushToken,
                String.valueOf(PUSH_TYPE_JI),
                deviceId,
                userPhone,
                deviceSystem
        );
        String sign = JsonUtil.getString(params, "data");
        Call<BaseResponseBean> call = createService(ApiPush.class, 0, "form").removePush(sign);
        requestHttp(call, new IRetrofitCallBack<BaseResponseBean>() {

            @Override
            public void onRetrofitSuccess(BaseResponseBean result) {
                LogHelper.getInstance().i("gip_track", "PushLogicManager sendPushToken success ");
            }

            @Override
            public void onRetrofitError(NetworkError error) {
                LogHelper.getInstance().i("gip_track", "PushLogicManager sendPushToken failed ");
            }

        });
    }

    /**
     * 获取极光推送的数据
     */
    public PushMessageBean parseJpushData(CustomMessage message) {
        // Returns null for a missing message or empty message text, so callers must handle null.
        if (message == null) {
            return null;
        }
        String extra = message.message;
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        return parseJpushData(extra);
    }

    /**
     * 获取极光推送的数据
     */
    public PushMessageBean parseJpushData(String content) {
        // Reads title and description at the top level, then msgId, url, type, param, businessId
        // and userId from custom_content, then sound from custom_content.aps. A missing nested
        // object returns the bean filled so far, and optString gives an empty string for absent
        // keys. Only content that is not valid JSON yields null. For example, {"title":"A"} gives
        // title A, an empty content and no custom fields.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);

            PushMessageBean pushData = new PushMessageBean();
            pushData.setTitle(jsonObject.optString("title"));
            pushData.setContent(jsonObject.optString("description"));
            JSONObject customContentObj = jsonObject.optJSONObject("custom_content");
            if (customContentObj == null) return pushData;
            pushData.setMsgId(customContentObj.optString("msgId"));
            pushData.setIntentUri(customContentObj.optString("url"));
            pushData.setType(customContentObj.optString("type"));
            pushData.setParam(customContentObj.optString("param"));
            pushData.setBusinessId(customContentObj.optString("businessId"));
            pushData.setUserId(customContentObj.optString("userId"));

            JSONObject apsObj = customContentObj.optJSONObject("aps");
            if (apsObj == null) return pushData;
            pushData.setSound(apsObj.optString("sound"));

            return pushData;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
