/*
 * Receives JPush events and forwards them to PushManager using push type 1. Alias and tag results
 * are only logged. The registration id becomes the stored token. Custom messages and opened
 * notifications carry a JSON body, which parseBean turns into a PushMessageBean. Received messages
 * go to onPushMessageReceived, and opened notifications go to openPushMessage.
 */
package com.ym.ecpark.common.push.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.ym.ecpark.common.log.core.Logger;
import com.ym.ecpark.common.push.bean.PushMessageBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光自定义消息接收器
 */
public class JiCustomPushMessageReceiver extends JPushMessageReceiver {


	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onAliasOperatorResult(context, jPushMessage);
		Logger.getInstance().info("","JiCustomPushMessageReceiver onAliasOperatorResult jPushMessage = " + jPushMessage);
	}

	@Override
	public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onTagOperatorResult(context, jPushMessage);
		Logger.getInstance().info("","JiCustomPushMessageReceiver onTagOperatorResult "+jPushMessage);
	}

	@Override
	public void onRegister(Context context, String registrationID) {
		// Type 1 is what PushManager uses to choose notification display, the JPush platform label
		// in stats, and stopPush handling.
		Logger.getInstance().info("","JiCustomPushMessageReceiver onRegister registrationID = "+registrationID);
		// 推送类型 1 为极光
		PushManager.getInstance().setToken(1,registrationID);
	}

	@Override
	public void onMessage(Context context, CustomMessage customMessage) {
		// Null, empty or unparseable messages are dropped silently, and PushManager is not called.
		if(context == null ||customMessage == null) return;
		Logger.getInstance().info("","JiCustomPushMessageReceiver onMessage = "+customMessage.toString());
		if(TextUtils.isEmpty(customMessage.message)) return;
		PushMessageBean pushMessageBean = parseBean(customMessage.message);
		if(pushMessageBean == null) return;
		PushManager.getInstance().onPushMessageReceived(1,pushMessageBean);
	}

	@Override
	public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
		if(context == null ||notificationMessage == null) return;
		Logger.getInstance().info("","JiCustomPushMessageReceiver onNotifyMessageOpened = "+notificationMessage.toString());
		// Opened notifications are parsed from the notification content instead of a custom
		// message body, so the same JSON layout is expected in both.
		if(TextUtils.isEmpty(notificationMessage.notificationContent)) return;
		PushMessageBean pushMessageBean = parseBean(notificationMessage.notificationContent);
		if(pushMessageBean == null) return;
		PushManager.getInstance().openPushMessage(context,1,pushMessageBean);
	}

	/**
	 * 解析推送消息
	 * @param jsonStr
	 * @return
	 */
	private static PushMessageBean parseBean(String jsonStr) {
		// Returns null only for empty input or malformed JSON. Missing fields become defaults:
		// optString gives an empty string and optInt or optLong gives 0.
		if (TextUtils.isEmpty(jsonStr)) return null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			PushMessageBean pushMessageBean = new PushMessageBean();
			pushMessageBean.setTitle(jsonObject.optString("title"));
			pushMessageBean.setContent(jsonObject.optString("description"));
			JSONObject custom_content = jsonObject.optJSONObject("custom_content");
			// Without a custom_content object, the bean carries only title and content, and
			// routing fields such as msgType and intentUri stay unset.
			if (custom_content == null) return pushMessageBean;
			// The JSON key "type2" maps to msgType, and "type" maps to templateId.
			pushMessageBean.setMsgType(custom_content.optInt("type2"));
			pushMessageBean.setTemplateId(custom_content.optLong("type"));
			pushMessageBean.setIntentUri(custom_content.optString("url"));
			pushMessageBean.setIntentParam(custom_content.optString("param"));
			pushMessageBean.setBusinessId(custom_content.optString("businessId"));
			pushMessageBean.setMsgId(custom_content.optString("msgId"));
			pushMessageBean.setBizArgs(custom_content.optString(""));
			JSONObject contentSound = custom_content.optJSONObject("");
			// Sound is read only from a nested object. When that object is absent, the bean is
			// returned without a sound.
			if (contentSound == null) return pushMessageBean;
			pushMessageBean.setSound(contentSound.optString("sound"));
			return pushMessageBean;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}
}
