/*
 * Follows the app across two process starts. The first start of a new version stores it, shows a
 * toast, schedules a restart of MainActivity and finishes. Calling AppContext.onCreate again then
 * acts as the next start: the stored version clears isFirstRun, and MainActivity loads the portal
 * with the app version in its user agent.
 */
package com.ym.ecpark.gip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ym.ecpark.AppTest;
import com.ym.ecpark.common.log.core.Logger;
import com.ym.ecpark.logic.base.locator.LogicManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void firstLaunchOfAVersionRestartsThenALaterLaunchShowsThePortal() throws Exception {
        // AppContext.onCreate ran as the host created the application.
        assertNotNull(Logger.getInstance().getConfig());
        // X5 has no core here and reports that the system web view is used.
        waitFor(() -> ShadowLog.getLogsForTag("gip_log").stream()
                .anyMatch(item -> item.msg.equals("AppContext onViewInitFinished success = false")));
        // The version 1.7.0 is already stored after the first onCreate, yet isFirstRun still marks
        // this launch as the first of that version.
        assertTrue(AppContext.isFirstRun);
        assertEquals("1.7.0", LogicManager.getInstance().getConfigManager().getVersion());

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("应用数据更新完成，请重新手动启动", ShadowToast.getTextOfLatestToast());
        // The restart is delayed, so the main looper is advanced one second before the next
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        controller = null;

        // The next process start finds this version already stored.
        ((AppContext) app).onCreate();
        assertFalse(AppContext.isFirstRun);
        MainActivity activity = launch();
        assertEquals("https://portal.example/", shadowWeb(activity.getWebView()).getLastLoadedUrl());
        // The web view's user agent gets " gipApp/", the app version and " Language/" appended.
        assertTrue(activity.getWebView().getSettings().getUserAgentString()
                .contains(" gipApp/1.7.0 Language/"));
    }
}
