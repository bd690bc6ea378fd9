/*
 * Stand-in for the JPush SDK's message receiver. The app subclasses it and the manifest registers
 * it for ACTION; each broadcast names its event in EXTRA_EVENT and is turned into the matching
 * callback. Messages are not delivered while push is stopped.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_CONTENT = "content";
    public static final String EVENT_REGISTER = "register";
    public static final String EVENT_MESSAGE = "message";
    public static final String EVENT_NOTIFICATION_OPENED = "notification_opened";

    /**
     * The broadcast for one event, addressed to the app's own receiver.
     */
    public static Intent event(Context context, String event) {
        return new Intent(ACTION).setPackage(context.getPackageName())
                .addCategory(context.getPackageName()).putExtra(EXTRA_EVENT, event);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra(EXTRA_EVENT);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        if (EVENT_REGISTER.equals(event)) {
            onRegister(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.isPushStopped(context)) {
            return;
        } else if (EVENT_MESSAGE.equals(event)) {
            CustomMessage message = new CustomMessage();
            message.message = content;
            onMessage(context, message);
        } else if (EVENT_NOTIFICATION_OPENED.equals(event)) {
            NotificationMessage message = new NotificationMessage();
            message.notificationContent = content;
            onNotifyMessageOpened(context, message);
        }
    }

    public void onRegister(Context context, String registrationID) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }

    /**
     * Never called in this stub, as no alias or tag operations run; the JPush SDK calls these with
     * their results.
     */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
