/*
 * Wraps an Android notification with an optional channel and id, and posts it through
 * NotificationManager. The nested Builder gathers content through a NotificationCompat.Builder
 * along with sound, vibration and light settings. On API 26 and up it puts those settings on a
 * NotificationChannel, or reuses a channel that was supplied. Below API 26 it applies them to the
 * notification itself. The constructor registers the channel at once, and send registers it again
 * before notifying. Errors in send are logged and handed to the crash reporter instead of being
 * thrown.
 */
package com.ym.ecpark.common.push.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.ym.ecpark.common.crash.CrashReporter;
import com.ym.ecpark.common.log.core.Logger;

public class PushNotifier {

    /**
     * Shared by every instance; only send reads and increments it, and only for notifiers whose id
     * is -1.
     */
    private static int notificationIdSeq = 0;

    private Context context;
    private NotificationChannel channel;
    private Notification notification;
    /**
     * -1 means no explicit id was given; send then picks an id itself.
     */
    private int notificationId = -1;

    /**
     * Registers the channel as soon as the notifier exists, before send is ever called; with a
     * null context or channel nothing is registered.
     */
    public PushNotifier(Context context, NotificationChannel channel,
                         int notificationId, Notification notification) {
        this.context = context;
        this.channel = channel;
        createChannelIfNeeded();
        this.notification = notification;
        this.notificationId = notificationId;
    }

    /**
     * Returns silently when there is no notification or no context, so a notifier built without
     * them never posts anything.
     */
    public void send() {

        if(notification == null) {
            return;
        }

        if(context == null) {
            return;
        }

        try {
            NotificationManager manager = (NotificationManager)context.
                    getSystemService(Context.NOTIFICATION_SERVICE);

            // The channel is registered again here, repeating the constructor's step, before the
            // notification that refers to it is posted.
            if(channel != null && isChannelSupported()) {
                manager.createNotificationChannel(channel);
            }

            String msg = "YmNotification send startNotification Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT;
            Logger.getInstance().info("gip_push", msg);
            Logger.getInstance().writeToAppender("gip_push", msg);

            // Notifications posted with the same tag and id replace each other, so a fixed
            // explicit id keeps updating a single entry.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                // Without an explicit id every notification gets the next sequence number
                int id = notificationId == -1 ? notificationIdSeq ++ : notificationId;
                manager.notify("iAuto360Message", id, notification);
            } else {
                // Without an explicit id this path always uses the tag string's hash, so each such
                // notification replaces the previous one.
                int id = notificationId == -1 ?"iAuto360Message".hashCode() :  notificationId;
                manager.notify(id, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();

            String errMsg = "YmNotification send e = " + e;
            Logger.getInstance().info("gip_push", errMsg);
            Logger.getInstance().writeToAppender("gip_push", "YmNotification send errMsg = " + errMsg);

            CrashReporter.getInstance().postException(e);
        }
    }

    private void createChannelIfNeeded() {
        if(context == null) {
            return;
        }

        NotificationManager manager = (NotificationManager)context.
                getSystemService(Context.NOTIFICATION_SERVICE);


        if(channel != null && isChannelSupported()) {
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Channels exist only from API 26 on; the Builder also uses this check to choose where sound,
     * vibration and lights are configured.
     */
    static boolean isChannelSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Collects content and alert settings, then produces a PushNotifier whose channel matches the
     * running API level.
     */
    public static class Builder {

        private final String defaultChannelId = "xmall_channel_id_1";
        private final String defaultChannelName = "xmall_channel_name";
        private Context context;
        private String channelId = defaultChannelId;
        private String channelName = defaultChannelName;
        private int importance = NotificationManager.IMPORTANCE_HIGH;
        private NotificationChannel existingChannel;
        private NotificationCompat.Builder builder;
        private boolean soundEnabled;
        private boolean vibrationEnabled;
        private boolean lightsEnabled;
        /**
         * -1 means unset; build only tests lightColor against -1, while the on and off durations
         * are passed on as they are.
         */
        @ColorInt private int lightColor = -1;
        @ColorInt private int lightOnMs = -1;
        @ColorInt private int lightOffMs = -1;
        private Uri soundUri;
        private long[] vibratePattern;
        private AudioAttributes audioAttributes;
        private int notificationId = -1;

        public Builder(@NonNull Context context) {
            this.context = context;
            builder = new NotificationCompat.Builder(context);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setTicker(CharSequence tickerText) {
            builder.setTicker(tickerText);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder setStyle(NotificationCompat.Style style) {
            builder.setStyle(style);
            return this;
        }

        /**
         * Returns a notifier that carries a channel on API 26 and up, and no channel below that.
         */
        public PushNotifier build() {

            // From Android O on, sound, vibration and lights are configured on the channel
            if(isChannelSupported()) {
                // A supplied channel is used unchanged, so the sound, vibration and light fields
                // of this builder are ignored on this path.
                if(existingChannel != null) {
                    builder.setChannelId(existingChannel.getId());
                    return new PushNotifier(context, existingChannel,
                            notificationId, builder.build());
                }

                builder.setChannelId(channelId);
                // Once an id is registered, the system keeps that channel's alert settings, so
                // later builds with the same channelId but different flags do not change how it
                // alerts.
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);

                if(soundEnabled) {
                    if(soundUri != null) {
                        // With no attributes given, the sound plays with notification usage on the
                        // notification stream.
                        if(audioAttributes == null) {
                            audioAttributes = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_NOTIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                        }
                        channel.setSound(soundUri, audioAttributes);
                    }
                } else {
                    // A null sound makes the channel silent instead of leaving it on the system
                    // default.
                    channel.setSound(null, null);
                }

                if(vibrationEnabled) {
                    channel.enableVibration(true);
                    if(vibratePattern != null) {
                        channel.setVibrationPattern(vibratePattern);
                    } else {
                        // The pattern waits 100 ms, vibrates for 200 ms, then pauses for 300 ms.
                        channel.setVibrationPattern(new long[]{100, 200, 300});
                    }
                } else {
                    channel.enableVibration(false);
                    channel.setVibrationPattern(new long[]{0});
                }

                if(lightsEnabled) {
                    channel.enableLights(true);
                    // Only the colour reaches the channel; lightOnMs and lightOffMs are not used
                    // on this path.
                    if(lightColor != -1) {
                        channel.setLightColor(lightColor);
                    }
                } else {
                    channel.enableLights(false);
                }

                return new PushNotifier(context, channel,
                        notificationId, builder.build());
            }

            // setDefaults replaces the whole mask, so the defaults are gathered and set once.
            int defaults = 0;
            // An explicit URI takes priority; with no URI the system default sound bit is added to
            // the mask.
            if(soundEnabled) {
                if(soundUri != null) {
                    builder.setSound(soundUri);
                } else {
                    defaults |= Notification.DEFAULT_SOUND;
                }
            } else {
                builder.setSound(null);
            }

            if(vibrationEnabled) {
                if(vibratePattern != null) {
                    builder.setVibrate(vibratePattern);
                } else {
                    defaults |= Notification.DEFAULT_VIBRATE;
                }
            } else {
                // A single zero entry is an empty vibration pattern, so the notification does not
                // vibrate.
                builder.setVibrate(new long[]{0});
            }

            if(lightsEnabled) {
                if(lightColor != -1) {
                    // If only lightColor was set, the durations are still -1 when passed here.
                    builder.setLights(lightColor, lightOnMs, lightOffMs);
                } else {
                    defaults |= Notification.DEFAULT_LIGHTS;
                }
            } else {
                builder.setLights(-1, 0, 0);
            }
            // For example, sound and vibration enabled with no URI and no pattern give
            // DEFAULT_SOUND | DEFAULT_VIBRATE, which is 3.
            builder.setDefaults(defaults);

            // No channel is passed, so neither the constructor nor send registers one.
            return new PushNotifier(context, null,
                    notificationId, builder.build());
        }
    }
}
