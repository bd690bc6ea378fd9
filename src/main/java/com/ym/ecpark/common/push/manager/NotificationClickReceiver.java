/*
 * Turns a notification tap back into the push message it was posted with and hands it, with its
 * type, to PushManager to open.
 */
package com.ym.ecpark.common.push.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ym.ecpark.common.push.bean.PushMessageBean;

/**
 * Receives the tap on a push notification that NotificationHelper posted.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // getSerializableExtra gives null when the extra is absent, and that null is passed on as
        // is.
        PushMessageBean bean = (PushMessageBean) intent.getSerializableExtra("Push_Data");
        // A tap without a Push_Type extra is handled as type 1.
        int pushType = intent.getIntExtra("Push_Type", 1);
        PushManager.getInstance().openPushMessage(context, pushType, bean);
    }
}
