/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface), which no package
 * registry serves. It keeps a registration id per install and the stopped flag in preferences,
 * and hands push events to the app's receiver as broadcasts (see JPushMessageReceiver).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ID = "registration_id";
    private static final String KEY_STOPPED = "stopped";

    /**
     * The flag is ignored in this stub, while the JPush SDK turns its debug logging on with it.
     */
    public static void setDebugMode(boolean debug) {
    }

    /**
     * Registers this install (the id is made once and kept) and tells the app's receiver.
     */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            // The id is a random local UUID here; the JPush SDK gets its registration id from its
            // servers.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).commit();
        }
        Intent intent = JPushMessageReceiver.event(context, JPushMessageReceiver.EVENT_REGISTER);
        intent.putExtra(JPushMessageReceiver.EXTRA_REGISTRATION_ID, id);
        context.sendBroadcast(intent);
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).commit();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).commit();
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_ID, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
