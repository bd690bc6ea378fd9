/*
 * Builds and posts a notification for a push message using PushNotifier. The title falls back to
 * the app name, and the content serves as text, ticker and big-text body. Tapping the notification
 * broadcasts to NotificationClickReceiver with the bean and push type as extras, and the
 * notification auto-cancels.
 */
package com.ym.ecpark.common.push.manager;

import android.app.Notification;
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
import com.ym.ecpark.gip.R;

public class NotificationHelper {

	/**
	 * A static counter, incremented before each PendingIntent, so every notification gets its own
	 * request code, starting at 2. If two notifications reused the same code, FLAG_UPDATE_CURRENT
	 * would overwrite the earlier intent's extras.
	 */
	private static int requestCode = 0x01;

	/**
	 * 显示notification
	 * @param context
	 */
	public static void showNotification(Context context, PushMessageBean pushMessageBean, int pushType) {
		if(context == null ||pushMessageBean == null) return;
		Resources resources =  context.getResources();
		Bitmap largeIcon = BitmapFactory.decodeResource(resources, R.mipmap.notification_icon);
		String title = pushMessageBean.getTitle();
		// An empty or null title is replaced by the app name, both in the collapsed view and in
		// the big-text title.
		if(TextUtils.isEmpty(title)) {
			title = resources.getString(R.string.app_name);
		}
		PushNotifier.Builder mBuilder = new PushNotifier.Builder(context)
				.setSmallIcon(R.mipmap.notification_icon)
				.setContentTitle(title)
				.setContentText(pushMessageBean.getContent())
				.setPriority(Notification.PRIORITY_DEFAULT)
				.setLargeIcon(largeIcon)
				.setTicker(pushMessageBean.getContent())
				.setContentIntent(createPendingIntent(context,pushMessageBean,pushType))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(pushMessageBean.getContent())
						.setBigContentTitle(title).setSummaryText(null)).setAutoCancel(true);

		// This replaces the small icon set in the builder chain, choosing a different resource for
		// Lollipop and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mBuilder.setSmallIcon(R.mipmap.notifiicon);
		} else {
			mBuilder.setSmallIcon(R.mipmap.notification_icon);
		}
		mBuilder.build().send();
	}

	private static PendingIntent createPendingIntent(Context context, PushMessageBean pushMessageBean, int pushType) {
		Intent intent = new Intent(context, NotificationClickReceiver.class);
		// The bean travels as an intent extra, so it must be Serializable or Parcelable for
		// putExtra to accept it.
		intent.putExtra("Push_Data", pushMessageBean);
		intent.putExtra("Push_Type", pushType);
		return PendingIntent.getBroadcast(context, ++requestCode, intent, PendingIntent
				.FLAG_UPDATE_CURRENT);
	}
}
