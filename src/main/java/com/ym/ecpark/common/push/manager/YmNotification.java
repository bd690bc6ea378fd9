/*
 * Builds and posts Android notifications. The nested Builder sends display settings straight to a
 * NotificationCompat.Builder and only stores the sound, vibration, light and channel choices.
 * create() then turns those choices into a NotificationChannel on Android 8 and later, or into
 * settings on the notification itself below that, and wraps the built Notification in a
 * YmNotification. The constructor registers the channel, and send() registers it again before
 * posting it under a fixed tag. All instances share one static id counter, and static helpers
 * cancel notifications by tag and id or cancel them all.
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
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.ym.ecpark.common.crash.CrashManager;
import com.ym.ecpark.common.log.manager.LogHelper;

public class YmNotification {
    /**
     * send() posts under this tag on the ECLAIR-and-later path, and cancelNotificationById uses
     * the same tag, so both must keep it.
     */
    private static final String NOTIFICATION_TAG = "iAuto360Message";

    /**
     * Shared by every instance and starts at 0 when the class loads. Each send() without a special
     * id takes the current value and then increments it, so successive notifications get ids 0, 1,
     * 2 and do not replace each other.
     */
    private static int NOTIFICATION_ID = 0;
    /**
     * -1 means no id was chosen, and send() then draws from the shared counter.
     */
    private int specialNotificationId = -1;
    private Context context;
    private Notification notification;
    private NotificationChannel notificationChannel;

    /**
     * createChannel() reads context and notificationChannel, so both must be assigned before it
     * runs. The channel is therefore registered as soon as the object exists, before send() is
     * called.
     */
    public YmNotification(Context context, NotificationChannel notificationChannel, int specialNotificationId, Notification notification) {
        this.context = context;
        this.notificationChannel = notificationChannel;
        createChannel();
        this.notification = notification;
        this.specialNotificationId = specialNotificationId;

    }

    /**
     * Returns silently when there is no notification or context. Every failure is caught and only
     * logged and reported, so the caller gets no sign that posting failed.
     */
    public void send() {
        if (notification == null || context == null) {
            return;
        }
        try {
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Registers the channel again, so a channel is in place even if the constructor's
            // registration was skipped. The platform accepts a channel that already exists.
            if (notificationChannel != null && isOverOreo()) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            String content = "YmNotification send startNotification Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT;
            LogHelper.getInstance().i("gip_push",content);
            LogHelper.getInstance().writeLocalLog("gip_push",content);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                // Example: with no special id and the counter at 3, the notification posts as id 3
                // and the counter becomes 4. With special id 7, every send posts as id 7 and
                // replaces the last one with that tag and id.
                int currentNotificationId = specialNotificationId == -1 ? NOTIFICATION_ID++ : specialNotificationId;
                notificationManager.notify(NOTIFICATION_TAG, currentNotificationId, notification);
            } else {
                // This branch has no tag, so the tag's hash serves as one fixed id, and each such
                // notification replaces the previous one.
                int currentNotificationId = specialNotificationId == -1 ? NOTIFICATION_TAG.hashCode() : specialNotificationId;
                notificationManager.notify(currentNotificationId, notification);
            }

        } catch (Exception e) {
            // The exception is printed, logged both locally and through LogHelper, and uploaded to
            // the crash service instead of being rethrown.
            e.printStackTrace();
            String content = "YmNotification send e = " + e;
            LogHelper.getInstance().i("gip_push", content);
            LogHelper.getInstance().writeLocalLog("gip_push","YmNotification send errMsg = " +  content);
            CrashManager.getInstance().uploadThrowable(e);
        }
    }

    /**
     * Does nothing below Android 8 or when no channel was given. A null context is skipped here,
     * and send() skips it too.
     */
    private void createChannel() {
        if (context == null) return;
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationChannel != null && isOverOreo()) {
            nm.createNotificationChannel(notificationChannel);
        }
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * Any exception, including one caused by a null context, is printed and swallowed.
     */
    public static void cancelNotificationById(Context context, int id) {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // send() posts under NOTIFICATION_TAG, and only the same tag and id cancel it.
            nm.cancel(NOTIFICATION_TAG, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every notification this app has shown, not only the ones posted under
     * NOTIFICATION_TAG. Exceptions are swallowed.
     */
    public static void cancelAll(Context context) {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Most setters forward straight to the NotificationCompat builder. Sound, vibration, light and
     * channel settings are only stored and applied inside create(), so their order relative to
     * each other does not matter, but they must be set before create().
     */
    public static class Builder {
        private Context context;
        private NotificationCompat.Builder builder;
        private NotificationChannel notificationChannel;
        /**
         * These three flags default to false, so unless they are enabled, create() turns sound,
         * vibration and lights off.
         */
        private boolean isEnableSound;
        private boolean isEnableVibrate;
        private boolean isEnableLight;
        private long[] pattern;
        /**
         * -1 marks these as unset. create() checks only argb to decide whether a custom light is
         * used.
         */
        private int onMs = -1;
        private int offMs = -1;
        private int argb = -1;
        private int specialNotificationId = -1;

        /**
         * Used as the channel on Android 8 and later when no channel is supplied and
         * setDefaultNotificationChannel is not called.
         */
        private final String DEFAULT_CHANNEL_ID = "xmall_channel_id_1";
        private final String DEFAULT_CHANNEL_NAME = "xmall_channel_name";

        private String currentChannelId = DEFAULT_CHANNEL_ID;
        private String currentChannelName = DEFAULT_CHANNEL_NAME;
        private int currentImportance = NotificationManager.IMPORTANCE_HIGH;

        private Uri soundUri;
        private AudioAttributes audioAttributes;

        public Builder(@NonNull Context context) {
            this.context = context;
            // Built without a channel id, because create() sets the channel id on Android 8 and
            // later.
            builder = new NotificationCompat.Builder(context);
        }

        /**
         * On Android 8 and later, the system keeps the sound, vibration and light settings first
         * registered for a channel id. Changing these flags later under the same channel id may
         * therefore have no visible effect.
         */
        public YmNotification create() {
            if (isOverOreo()) {
                if (notificationChannel != null) {
                    // A caller-supplied channel is used as it is. The enable flags, sound,
                    // vibration pattern and light color are then ignored, and the channel's own
                    // settings apply.
                    builder.setChannelId(notificationChannel.getId());
                    return new YmNotification(context, notificationChannel, specialNotificationId, builder.build());
                }
                builder.setChannelId(currentChannelId);
                NotificationChannel nChannel = new NotificationChannel(currentChannelId, currentChannelName, currentImportance);
                // When sound is enabled but no URI is set, the new channel keeps its default
                // sound.
                if (isEnableSound) {
                    if (soundUri != null) {
                        // When setSound(Uri, int) supplied no attributes, notification-usage
                        // attributes are built and kept in the field, so later create() calls
                        // reuse them.
                        if (audioAttributes == null) {
                            audioAttributes = new AudioAttributes.Builder()
                                    .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                            nChannel.setSound(soundUri, audioAttributes);
                        } else {
                            nChannel.setSound(soundUri, audioAttributes);
                        }
                    }
                } else {
                    // Clearing the sound makes the channel silent.
                    nChannel.setSound(null, null);
                }
                if (isEnableVibrate) {
                    nChannel.enableVibration(true);
                    if (pattern != null) {
                        nChannel.setVibrationPattern(pattern);
                    } else {
                        // Android vibration patterns alternate off and on times in milliseconds,
                        // so this waits 100, vibrates 200, then pauses 300.
                        nChannel.setVibrationPattern(new long[]{100, 200, 300});
                    }
                } else {
                    nChannel.enableVibration(false);
                    // A single zero entry gives a pattern with no vibration time.
                    nChannel.setVibrationPattern(new long[]{0});
                }
                if (isEnableLight) {
                    nChannel.enableLights(true);
                    // The channel takes only the color. onMs and offMs are not applied on this
                    // path.
                    if (this.argb != -1) {
                        nChannel.setLightColor(this.argb);
                    }
                } else {
                    nChannel.enableLights(false);
                }
                // For Android 8 and later, a new notification always carries a new channel.
                return new YmNotification(context, nChannel, specialNotificationId, builder.build());
            } else {
                // Below Android 8 the same flags are applied to the notification itself.
                // setDefaults replaces the whole mask, so the defaults are gathered and set once.
                int defaults = 0;
                if (isEnableSound) {
                    if (soundUri != null) {
                        builder.setSound(soundUri);
                    } else {
                        // Example: sound on with no URI, vibrate on with a pattern, and lights off
                        // gives defaults equal to DEFAULT_SOUND alone. The pattern then goes
                        // through setVibrate, and the lights through setLights(-1, 0, 0).
                        defaults |= NotificationCompat.DEFAULT_SOUND;
                    }
                } else {
                    builder.setSound(null);
                }

                if (isEnableVibrate) {
                    if (pattern != null) {
                        builder.setVibrate(pattern);
                    } else {
                        defaults |= NotificationCompat.DEFAULT_VIBRATE;
                    }
                } else {
                    // A one-entry zero pattern has no vibration time.
                    builder.setVibrate(new long[]{0});
                }

                if (isEnableLight) {
                    if (this.argb != -1) {
                        // onMs and offMs come from the same setLights call as argb, so they are
                        // set whenever argb is.
                        builder.setLights(argb, onMs, offMs);
                    } else {
                        defaults |= NotificationCompat.DEFAULT_LIGHTS;
                    }
                } else {
                    // With zero on and off times, the light never shows.
                    builder.setLights(-1, 0, 0);
                }
                builder.setDefaults(defaults);
            }
            // Below Android 8 there is no channel, so send() and createChannel() skip channel
            // registration.
            return new YmNotification(context, null, specialNotificationId, builder.build());
        }


        /**
         * A fixed id makes each send() replace the previous notification with the same tag and id.
         * Passing -1 switches back to the shared counter.
         */
        public Builder setNotificationSpecialId(int notificationId) {
            this.specialNotificationId = notificationId;
            return this;
        }

        public Builder setNotificationChannel(NotificationChannel notificationChannel) {
            this.notificationChannel = notificationChannel;
            return this;
        }

        /**
         * A null or empty id is ignored and the earlier values stay. The name is not checked.
         */
        public Builder setDefaultNotificationChannel(String id, String name, int importance) {
            if (TextUtils.isEmpty(id)) return this;
            this.currentChannelId = id;
            this.currentChannelName = name;
            this.currentImportance = importance;
            return this;
        }

        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        public Builder setShowWhen(boolean show) {
            builder.setShowWhen(show);
            return this;
        }

        public Builder setUsesChronometer(boolean b) {
            builder.setUsesChronometer(b);
            return this;
        }


        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setSmallIcon(int icon, int level) {
            builder.setSmallIcon(icon, level);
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

        public Builder setSubText(CharSequence text) {
            builder.setSubText(text);
            return this;
        }

        public Builder setRemoteInputHistory(CharSequence[] text) {
            builder.setRemoteInputHistory(text);
            return this;
        }

        public Builder setNumber(int number) {
            builder.setNumber(number);
            return this;
        }

        public Builder setContentInfo(CharSequence info) {
            builder.setContentInfo(info);
            return this;
        }

        public Builder setProgress(int max, int progress, boolean indeterminate) {
            builder.setProgress(max, progress, indeterminate);
            return this;
        }

        public Builder setContent(RemoteViews views) {
            builder.setContent(views);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setDeleteIntent(PendingIntent intent) {
            builder.setDeleteIntent(intent);
            return this;
        }

        public Builder setFullScreenIntent(PendingIntent intent, boolean highPriority) {
            builder.setFullScreenIntent(intent, highPriority);
            return this;
        }

        public Builder setTicker(CharSequence tickerText) {
            builder.setTicker(tickerText);
            return this;
        }

        /**
         * Only sets the three enable flags. How they take effect is decided in create().
         */
        public Builder setEnableAllDefault(boolean enable) {
            if (enable) {
                setEnableVibrate(true);
                setEnableSound(true);
                setEnableLight(true);
            } else {
                setEnableVibrate(false);
                setEnableSound(false);
                setEnableLight(false);
            }
            return this;
        }

        public Builder setTicker(CharSequence tickerText, RemoteViews views) {
            builder.setTicker(tickerText, views);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setEnableSound(boolean enable) {
            isEnableSound = enable;
            return this;
        }

        /**
         * On Android 8 and later, create() pairs this URI with notification-usage audio attributes
         * unless setSound(Uri, int) supplied others.
         */
        public Builder setSound(Uri sound) {
            this.soundUri = sound;
            return this;
        }

        /**
         * The stream type is kept only on Android 8 and later, as audio attributes carrying just
         * that legacy stream type. Below that, create() uses only the URI.
         */
        public Builder setSound(Uri sound, int streamType) {
            this.soundUri = sound;
            if (isOverOreo()) {
                this.audioAttributes = new AudioAttributes.Builder()
                        .setLegacyStreamType(streamType)
                        .build();
            }
            return this;
        }

        public Builder setEnableVibrate(boolean enable) {
            isEnableVibrate = enable;
            return this;
        }

        /**
         * Used only when vibration is enabled. A null pattern falls back to the default pattern on
         * Android 8 and later, or to DEFAULT_VIBRATE below that.
         */
        public Builder setVibrate(long[] pattern) {
            this.pattern = pattern;
            return this;
        }

        public Builder setEnableLight(boolean enable) {
            isEnableLight = enable;
            return this;
        }

        /**
         * Applied only when lights are enabled. A value of -1 counts as no custom color.
         */
        public Builder setLights(@ColorInt int argb, int onMs, int offMs) {
            this.argb = argb;
            this.onMs = onMs;
            this.offMs = offMs;
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Builder setColorized(boolean colorize) {
            builder.setColorized(colorize);
            return this;
        }

        public Builder setOnlyAlertOnce(boolean onlyAlertOnce) {
            builder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setLocalOnly(boolean b) {
            builder.setLocalOnly(b);
            return this;
        }

        public Builder setCategory(String category) {
            builder.setCategory(category);
            return this;
        }

        public Builder setPriority(int pri) {
            builder.setPriority(pri);
            return this;
        }

        public Builder addPerson(String uri) {
            builder.addPerson(uri);
            return this;
        }

        public Builder setGroup(String groupKey) {
            builder.setGroup(groupKey);
            return this;
        }

        public Builder setGroupSummary(boolean isGroupSummary) {
            builder.setGroupSummary(isGroupSummary);
            return this;
        }

        public Builder setSortKey(String sortKey) {
            builder.setSortKey(sortKey);
            return this;
        }


        public Builder addExtras(Bundle extras) {
            builder.addExtras(extras);
            return this;
        }


        public Builder setExtras(Bundle extras) {
            builder.setExtras(extras);
            return this;
        }


        /**
         * Returns the wrapped builder's extras, so changes to that bundle reach the notification.
         */
        public Bundle getExtras() {
            return builder.getExtras();
        }


        public Builder addAction(int icon, CharSequence title, PendingIntent intent) {
            builder.addAction(icon, title, intent);
            return this;
        }


        public Builder addAction(NotificationCompat.Action action) {
            builder.addAction(action);
            return this;
        }


        public Builder setStyle(NotificationCompat.Style style) {
            builder.setStyle(style);
            return this;
        }


        public Builder setColor(@ColorInt int argb) {
            builder.setColor(argb);
            return this;
        }


        public Builder setVisibility(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        public Builder setPublicVersion(Notification n) {
            builder.setPublicVersion(n);
            return this;
        }


        public Builder setCustomContentView(RemoteViews contentView) {
            builder.setCustomContentView(contentView);
            return this;
        }


        public Builder setCustomBigContentView(RemoteViews contentView) {
            builder.setCustomBigContentView(contentView);
            return this;
        }


        public Builder setCustomHeadsUpContentView(RemoteViews contentView) {
            builder.setCustomHeadsUpContentView(contentView);
            return this;
        }


        /**
         * On Android 8 and later, create() overwrites this value with the supplied channel's id or
         * the current default id.
         */
        public Builder setChannelId(@NonNull String channelId) {
            builder.setChannelId(channelId);
            return this;
        }


        public Builder setTimeoutAfter(long durationMs) {
            builder.setTimeoutAfter(durationMs);
            return this;
        }


        public Builder setShortcutId(String shortcutId) {
            builder.setShortcutId(shortcutId);
            return this;
        }

        public Builder setBadgeIconType(int icon) {
            builder.setBadgeIconType(icon);
            return this;
        }


        public Builder setGroupAlertBehavior(int groupAlertBehavior) {
            builder.setGroupAlertBehavior(groupAlertBehavior);
            return this;
        }

        public Builder extend(NotificationCompat.Extender extender) {
            builder.extend(extender);
            return this;
        }
    }

    /**
     * Package-private so both the outer class and Builder can share the Android 8 check.
     */
    static boolean isOverOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
