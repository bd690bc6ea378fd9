/*
 * Checks push handling end to end after launch and login. A push is simulated by broadcasting
 * JPushMessageReceiver's event intent with the message JSON as content, then idling so the
 * receiver's work runs. The tests then inspect the shadow NotificationManager, the activity start
 * a tap requests, and the URL MainActivity's WebView loads. Logout is shown to stop push so that
 * later messages post nothing.
 */
package com.ym.ecpark.common.push.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ym.ecpark.AppTest;
import com.ym.ecpark.gip.MainActivity;
import com.ym.ecpark.gip.R;
import com.ym.ecpark.logic.base.locator.LogicManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;

import org.junit.Test;

public class PushTest extends AppTest {

    /**
     * %s takes the title; custom_content carries the page URL, the param string and the ids a tap
     * hands on to MainActivity.
     */
    private static final String MESSAGE = "{\"title\": \"%s\", \"description\": \"车位已预约\", \"custom_content\": "
            + "{\"type2\": 3, \"type\": 7, \"url\": \"https://portal.example/order/9\", \"param\": \"id=9\", "
            + "\"businessId\": \"b9\", \"msgId\": \"m9\"}}";

    private void push(String event, String content) {
        app.sendBroadcast(JPushMessageReceiver.event(app, event).putExtra(JPushMessageReceiver.EXTRA_CONTENT, content));
        idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Android's answer to MainActivity's start: the running (single task) activity gets the intent.
     */
    private Intent deliverToMainActivity() {
        // Robolectric only records the start; newIntent hands it on, and idle lets the activity
        // load the page.
        Intent open = shadowOf(app).getNextStartedActivity();
        controller.newIntent(open);
        idle();
        return open;
    }

    @Test
    public void registrationStoresTheTokenOfThisInstall() {
        MainActivity activity = launch();
        login(activity, "u1", "store-1");
        String id = JPushInterface.getRegistrationID(app);
        assertFalse(id.isEmpty());
        assertEquals(id, app.getSharedPreferences("push", 0).getString("push_token", null));
        assertEquals(1, app.getSharedPreferences("push", 0).getInt("push_type", 0));
    }

    @Test
    public void aMessageBecomesANotificationWhoseTapOpensItsPage() throws Exception {
        MainActivity activity = launch();
        login(activity, "u1", "store-1");
        // Of these four messages (titled, empty title, not JSON, empty), only two notifications
        // result, so the last two post nothing and the empty title is shown as "GIP".
        push(JPushMessageReceiver.EVENT_MESSAGE, String.format(MESSAGE, "预约提醒"));
        push(JPushMessageReceiver.EVENT_MESSAGE, String.format(MESSAGE, ""));
        push(JPushMessageReceiver.EVENT_MESSAGE, "not json");
        push(JPushMessageReceiver.EVENT_MESSAGE, "");
        Map<String, Notification> posted = new HashMap<>();
        for (Notification notification : notifications()) {
            posted.put(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString(), notification);
        }
        assertEquals(2, posted.size());
        assertTrue(posted.containsKey("GIP"));
        Notification first = posted.get("预约提醒");
        assertEquals("车位已预约", first.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(R.mipmap.notifiicon, first.getSmallIcon().getResId());

        // Sending the content intent is what a tap does: it asks for MainActivity with the
        // message's param and title extras, checked once delivered.
        first.contentIntent.send();
        idle();
        Intent open = deliverToMainActivity();
        assertEquals("id=9", open.getStringExtra("param"));
        assertEquals("预约提醒", open.getStringExtra("title"));
        assertEquals("https://portal.example/order/9", shadowWeb(activity.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void anOpenedJPushNotificationOpensItsPage() {
        MainActivity activity = launch();
        login(activity, "u1", "store-1");
        push(JPushMessageReceiver.EVENT_NOTIFICATION_OPENED, String.format(MESSAGE, "预约提醒"));
        // An opened notification carries the page URL in intent_url rather than in param and
        // title.
        assertEquals("https://portal.example/order/9", deliverToMainActivity().getStringExtra("intent_url"));
        assertEquals("https://portal.example/order/9", shadowWeb(activity.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void logoutStopsPushAndTheNextLoginResumesIt() {
        MainActivity activity = launch();
        login(activity, "u1", "store-1");
        callNative(activity, "logout_native", "{}");
        // After logout, JPush reports push stopped, and the message sent next posts no
        // notification.
        assertTrue(JPushInterface.isPushStopped(app));
        push(JPushMessageReceiver.EVENT_MESSAGE, String.format(MESSAGE, "停止后"));
        assertTrue(notifications().isEmpty());

        // startPush is called directly, as the next login would call it.
        LogicManager.getInstance().getPushManager().startPush();
        assertFalse(JPushInterface.isPushStopped(app));
    }
}
