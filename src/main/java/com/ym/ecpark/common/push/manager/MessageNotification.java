/*
 * Turns a push message into a system notification and sets what a tap on it does. notify fills a
 * YmNotification builder from the message, using the app name when the title is empty, and hands
 * it off to be sent. The tap intent is a broadcast to NotificationClickReceiver that carries the
 * message and its push type. A static counter, sNotificationId, advances each time such an intent
 * is built, so each intent gets its own request code. cancelAll removes the app's posted
 * notifications and ignores any failure.
 */
package com.ym.ecpark.common.push.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ym.ecpark.common.push.bean.PushMessageBean;
import com.ym.ecpark.gip.MainActivity;
import com.ym.ecpark.gip.R;

public class MessageNotification {
    //本地跳转的入口名
    public static final String KEY_INTENT_URL = "intent_url";
    public static final String KEY_INTENT_PARAM = "param";
    public static final String KEY_INTENT_TITLE = "title";
    public static final String KEY_INTENT_URL_QUERY = KEY_INTENT_URL + "=";

    public static final String KEY_NOTIFICATION_CLICK_BUNDLE = "notification_click_bundle";

    /**
     * Shared static counter that starts at 1 and is pre-incremented in getPendingIntent, so the
     * first tap intent gets request code 2, the next 3, and so on.
     */
    private static int sNotificationId = 1;

    private static final String NOTIFICATION_TAG = "MessageNotification";

    public static void notify(final Context context, PushMessageBean pushMessageBean, int pushType) {
        // Without a context or a message, nothing is shown and no error is raised.
        if (context == null || pushMessageBean == null) {
            return;
        }
        Resources res = context.getResources();
        Bitmap picture = BitmapFactory.decodeResource(res, R.mipmap.notification_icon); //大图片

        String title = pushMessageBean.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = res.getString(R.string.app_name);
        }

        // The message content fills three places: the collapsed text, the ticker and the expanded
        // BigTextStyle body. The expanded title repeats the resolved title.
        YmNotification.Builder builder = new YmNotification.Builder(context)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(title)
                .setContentText(pushMessageBean.getContent())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setLargeIcon(picture)
                .setTicker(pushMessageBean.getContent())
                .setContentIntent(getPendingIntent(context, pushMessageBean, pushType))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(pushMessageBean.getContent()).setBigContentTitle(title).setSummaryText(null))
                .setAutoCancel(true);
        // Replaces the small icon set in the chain above: Lollipop and later get notifiicon, and
        // older versions keep notification_icon.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.mipmap.notifiicon);
        } else {
            builder.setSmallIcon(R.mipmap.notification_icon);
        }
        // Posting is left to YmNotification's send, so this method never picks the notification id
        // itself.
        YmNotification ymNotification = builder.create();
        ymNotification.send();
    }

    private static void notify(final Context context, final Notification notification) {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                nm.notify(NOTIFICATION_TAG, sNotificationId++, notification);
            } else {
                nm.notify(NOTIFICATION_TAG.hashCode(), notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancel(final Context context) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            nm.cancel(NOTIFICATION_TAG, 0);
        } else {
            nm.cancel(NOTIFICATION_TAG.hashCode());
        }
    }

    public static void cancelAll(final Context context) {
        try{
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Any exception from the service lookup or from cancelAll is ignored, so callers see
            // no failure.
            nm.cancelAll();
        }catch(Exception e){}
    }

    /**
     * Each call takes a fresh request code from the shared counter. With FLAG_UPDATE_CURRENT, a
     * reused code would overwrite the extras of an older pending tap, so distinct codes keep each
     * notification tied to its own message.
     */
    private static PendingIntent getPendingIntent(final Context context, PushMessageBean pushData, int pushType) {
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.putExtra("Push_Data", pushData);
        intent.putExtra("Push_Type", pushType);
        return PendingIntent.getBroadcast(context, ++sNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent getPendingIntent(final Context context, String title, String url, String param) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!TextUtils.isEmpty(url)) {
            //本地跳转的地址
            intent.putExtra(KEY_INTENT_URL, url);
        }
        if (!TextUtils.isEmpty(param)) {
            intent.putExtra(KEY_INTENT_PARAM, param);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(KEY_INTENT_TITLE, title);
        }
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
