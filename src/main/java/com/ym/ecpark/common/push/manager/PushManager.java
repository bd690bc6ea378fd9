/*
 * Process-wide hub for push state and events. On first use, initialize caches the application
 * context, persists a system code, starts JPush and fixes the push type to 1. Receivers then call
 * setToken, onPushMessageReceived and openPushMessage. These methods show notifications, persist
 * the token through PushStorage, report PushGet and PushClick stat events, and post listener
 * callbacks onto the main thread. Listener callbacks therefore always run on the main looper,
 * whichever thread delivered the event.
 */
package com.ym.ecpark.common.push.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.ym.ecpark.common.appstate.AppContext;
import com.ym.ecpark.common.log.core.Logger;
import com.ym.ecpark.common.push.bean.PushMessageBean;
import com.ym.ecpark.common.stat.bean.YmStatMessageExtendsValue;
import com.ym.ecpark.common.stat.upload.StatManager;
import com.ym.ecpark.common.utils.JsonUtils;
import com.ym.ecpark.common.utils.SystemUtil;
import com.ym.ecpark.gip.MainActivity;
import com.ym.ecpark.logic.base.locator.LogicManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PushManager {

	private static PushManager instance;
	private Context context;
	private PushStorage storage;
	/**
	 * The value -1 means no channel yet. initialize sets it to 1, and every setToken call
	 * overwrites it.
	 */
	private int pushType = -1;
	private String token;
	/**
	 * Bound to the main looper, so every listener callback below runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private List<PushCallback> listeners;

	/**
	 * The first call constructs the instance, which runs initialize, so AppContext must already
	 * provide the application context.
	 */
	public static PushManager getInstance() {
		if (instance == null) {
			synchronized (PushManager.class) {
				if (instance == null) {
					instance = new PushManager();
				}
			}
		}
		return instance;
	}

	private PushManager() {
		listeners = new ArrayList<>();
		initialize();
	}

	public void onPushMessageReceived(int pushType,PushMessageBean pushMessageBean){
		// Messages are dropped if the context captured at initialize was null.
		if(pushMessageBean == null || context == null) return;
		//推送消息显示为通知
		if(pushType == 3 || pushType == 1) {
			NotificationHelper.showNotification(context,pushMessageBean,pushType);
		}
		Logger.getInstance().writeToAppender("","PushManager onReceiverPushMessage pushType = "+pushType+" pushMessageBean = "+pushMessageBean);
		notifyListenersReceived(pushType, pushMessageBean);
		reportPushReceived(pushType, pushMessageBean);
		// Tells the JavaScript bridge, when one exists, that one more push message arrived.
		if(LogicManager.getInstance().getJavascriptManager() != null) {
			LogicManager.getInstance().getJavascriptManager().replyPushMsgNum(1);
		}
	}

	/**
	 * 上报push收到情况
	 * @param pushMessageBean
	 */
	public static void reportPushReceived(int pushType, PushMessageBean pushMessageBean) {
		if(pushMessageBean == null) return;
		YmStatMessageExtendsValue messageExtendsValue = new YmStatMessageExtendsValue();
		messageExtendsValue.setMsgId(pushMessageBean.getMsgId());
		messageExtendsValue.setSource("notification");
		messageExtendsValue.setBusinessId(pushMessageBean.getBusinessId());
		// The numeric msgType is sent as text, for example 5 becomes "5".
		messageExtendsValue.setBizType(String.valueOf(pushMessageBean.getMsgType()));
		if(pushType == 1) {
			messageExtendsValue.setPushPlatform("JPush");
		}
		// detailId is set only when bizArgs is non-null.
		if(pushMessageBean != null && pushMessageBean.getBizArgs() != null) {
			messageExtendsValue.setDetailId(pushMessageBean.getBizArgs());
		}
		Map<String,String> values = JsonUtils.toMap(messageExtendsValue,YmStatMessageExtendsValue.class);
		if(StatManager.getInstance().isReady()) {
			StatManager.getInstance().track("","message","PushGet",values);
		}else {
			StatManager.getInstance().trackNow("","message","PushGet",values);
		}
	}

	/**
	 *上报push点击
	 */
	public static void reportPushClick(int type, PushMessageBean pushMessageBean){
		if(pushMessageBean == null) return;
		YmStatMessageExtendsValue messageExtendsValue = new YmStatMessageExtendsValue();
		messageExtendsValue.setMsgId(pushMessageBean.getMsgId());
		messageExtendsValue.setSource("notification");
		messageExtendsValue.setBusinessId(pushMessageBean.getBusinessId());
		messageExtendsValue.setBizType(String.valueOf(pushMessageBean.getMsgType()));
		messageExtendsValue.setDetailId(pushMessageBean.getBizArgs());
		switch (type){
			case 1:
				messageExtendsValue.setPushPlatform("JPush");
				break;
			case 2:
				messageExtendsValue.setPushPlatform("");
				break;
			case 3:
				messageExtendsValue.setPushPlatform("");
				break;
			default:
				break;
		}
		Map<String,String> values = JsonUtils.toMap(messageExtendsValue,YmStatMessageExtendsValue.class);
		StatManager.getInstance().track("","message","PushClick",values);
	}


	/**
	 * 每条消息来源的点击都走这里
	 * @param pushMessageBean
	 */
	public void openPushMessage(Context context,int pushType,PushMessageBean pushMessageBean) {
		if (pushMessageBean == null) return;
		if(AppContext.isReady()) {
			notifyListenersClicked(pushType, pushMessageBean);
		}else {
			Intent intent = new Intent(context,MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(!TextUtils.isEmpty(pushMessageBean.getIntentUri())) {
				intent.putExtra("intent_url",pushMessageBean.getIntentUri());
			}
			if(!TextUtils.isEmpty(pushMessageBean.getIntentParam())) {
				intent.putExtra("param",pushMessageBean.getIntentParam());
			}
			if(!TextUtils.isEmpty(pushMessageBean.getTitle())) {
				intent.putExtra("title",pushMessageBean.getTitle());
			}
			context.startActivity(intent);
		}
		reportPushClick(pushType, pushMessageBean);
	}


	private void notifyListenersReceived(final int pushType, final PushMessageBean pushMessageBean) {
		if (pushMessageBean == null) return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners == null) return;
				// Iterates the live list, unlike setToken, which iterates a copy.
				for (PushCallback listener : listeners) {
					listener.onPushReceived(pushType, pushMessageBean);
				}
			}
		});
	}

	private void notifyListenersClicked(final int pushType, final PushMessageBean pushMessageBean) {
		if (pushMessageBean == null) return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners == null) return;
				for (PushCallback listener : listeners) {
					listener.onPushClicked(pushType, pushMessageBean);
				}
			}
		});
	}


	/**
	 * A stored nonzero system code takes priority over SystemUtil. A code of 0 is never written,
	 * so a later start retries detection.
	 */
	private void initialize() {
		context = AppContext.getAppContext();
		storage = new PushStorage();
		int systemCode = storage.getSystemCode();
		if (systemCode == 0) {
			systemCode = SystemUtil.getSystemCode();
		}
		if (systemCode != 0) {
			storage.setSystemCode(systemCode);
		}
		initJPush();
		//代码默认设置
		pushType = 1;
	}

	private void initJPush() {
		JPushInterface.setDebugMode(false);     //  关闭调试日志
		JPushInterface.init(context);  // 初始化 JPush
	}


	/**
	 * 关闭push 通道
	 */
	public void stopPush() {
		if (context == null) return;
		// Only the JPush channel, type 1, can be stopped here.
		if (pushType == 1) {
			JPushInterface.stopPush(context);
		}
	}


	/**
	 * 保存推送token
	 *
	 * @param type
	 * @param token
	 */
	public void setToken(int type, String token) {
		// The type and token fields are updated even for an empty token, but then persistence and
		// listener callbacks are skipped.
		pushType = type;
		this.token = token;
		if (TextUtils.isEmpty(this.token)) return;
		Logger.getInstance().info("", "PushManager setToken token = " + token + " pushType = " + type);
		Logger.getInstance().writeToAppender("","PushManager setToken token = " + token + " pushType = " + type);
		storage.saveToken(type, token);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners == null || listeners.isEmpty()) return;
				// The list is copied so that a listener can add or remove listeners during its
				// callback without breaking the iteration.
				List<PushCallback> list = new ArrayList<>();
				list.addAll(listeners);
				for (PushCallback listener : list) {
					// The fields are read when the runnable runs, so if a newer setToken arrives
					// before then, listeners receive the newer token and type.
					listener.onTokenReceived(pushType, PushManager.this.token);
				}
			}
		});
	}

}
