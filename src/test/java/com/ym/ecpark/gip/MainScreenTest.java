/*
 * Exercises MainActivity end to end under Robolectric: how it picks its first page from an intent
 * extra or a deep link, how a denied permission and the back key lead to finishing, what the
 * hidden debug panel accepts, and how logging and crash reporting are set up at application start.
 * Each test launches its own activity and reads the outcome from the shadowed web view, toasts,
 * dialogs, started activities or log files. Background work is awaited with waitFor or idle before
 * anything is asserted.
 */
package com.ym.ecpark.gip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.easypermission.EasyPermission;
import com.tencent.bugly.crashreport.CrashReport;
import com.ym.ecpark.AppTest;
import com.ym.ecpark.common.log.core.LogConfig;
import com.ym.ecpark.common.log.core.Logger;
import com.ym.ecpark.common.log.encrypt.AesUtil;
import com.ym.ecpark.common.push.manager.PushNotifier;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {

    /**
     * Returns the last URL handed to the activity's web view, which is how these tests observe
     * navigation.
     */
    private String loaded(MainActivity activity) {
        return shadowWeb(activity.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void grantedPermissionsCheckForUpdatesAndOpenTheIntentsUrl() throws Exception {
        // The intent_url extra is loaded directly as the first page, while the version check to
        // /app/v1/common/version runs in the background. The test therefore waits until exactly
        // one such request has arrived.
        MainActivity activity = launch(new Intent(app, MainActivity.class)
                .putExtra("intent_url", "https://portal.example/orders"));
        assertEquals("https://portal.example/orders", loaded(activity));
        waitFor(() -> server.requestsTo("/app/v1/common/version") == 1);
        // The first activity is fully torn down so only one MainActivity is alive when the second
        // launch reads its data URI.
        controller.pause().stop().destroy();

        activity = launch(new Intent(app, MainActivity.class)
                .setData(Uri.parse("gip://open?intent_url=https://portal.example/pay")));
        assertEquals("https://portal.example/pay", loaded(activity));
    }

    @Test
    public void aDeniedPermissionExplainsAndSendsTheUserToTheSettings() {
        // Granting the phone and storage permissions up front leaves only the location pair to
        // answer. Clearing isFirstRun keeps the first-run restart from finishing the activity
        // before the dialog appears.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppContext.isFirstRun = false;
        // The activity is set up directly so the pending EasyPermission request fragment can be
        // found by its tag and answered by hand.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((EasyPermission.RequestFragment) activity.getFragmentManager().findFragmentByTag(EasyPermission.FRAGMENT_TAG))
                .onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                        new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
        // The neutral button opens the system settings screen and also finishes the activity, as
        // the two asserts below check.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDebugPanelOpensUrlsAndCloses() {
        MainActivity activity = launch();
        View panel = activity.findViewById(R.id.llDebug);
        // The panel and its toggle both start hidden, yet clicking btnDebug still opens the panel
        // because performClick does not check visibility.
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnDebug).getVisibility());
        activity.findViewById(R.id.btnDebug).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        EditText url = activity.findViewById(R.id.etInputUrl);
        View open = activity.findViewById(R.id.btnOpenUrl);
        // Input is checked in order: an empty field gives one toast, and text without an http or
        // https scheme gives another. Both http and https URLs are loaded unchanged.
        open.performClick();
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        url.setText("portal.example");
        open.performClick();
        assertEquals("非法地址", ShadowToast.getTextOfLatestToast());
        url.setText("https://portal.example/a");
        open.performClick();
        assertEquals("https://portal.example/a", loaded(activity));
        url.setText("http://portal.example/b");
        open.performClick();
        assertEquals("http://portal.example/b", loaded(activity));

        // btnCloseDebug only hides the panel, while btnCloseDebugButton also hides the btnDebug
        // toggle itself.
        activity.findViewById(R.id.btnCloseDebug).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        activity.findViewById(R.id.btnDebug).performClick();
        activity.findViewById(R.id.btnCloseDebugButton).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnDebug).getVisibility());

        // The crash button throws StringIndexOutOfBoundsException from the click, and assertThrows
        // catches it so the test can go on.
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> activity.findViewById(R.id.btnTestCrash).performClick());
    }

    @Test
    public void aNewIntentRoutesItsUrlOnlyForALoggedInUser() {
        MainActivity activity = launch();
        // Before login, a new intent's URL is ignored and the portal home page stays loaded.
        controller.newIntent(new Intent().putExtra("intent_url", "https://portal.example/before-login"));
        assertEquals("https://portal.example/", loaded(activity));

        login(activity, "u1", "store-1");
        controller.newIntent(new Intent().putExtra("intent_url", "http://portal.example/n1"));
        assertEquals("http://portal.example/n1", loaded(activity));
        controller.newIntent(new Intent().putExtra("intent_url",
                "sx://open.control.native?wapp_url=" + Uri.encode("https://portal.example/a?b=1")));
        assertEquals("https://portal.example/a?b=1", loaded(activity));
        // Each rejected case leaves the previous page in place: an ftp scheme, a wapp_url that
        // decodes to a javascript: URL, and a wapp_url whose escape %zz cannot be decoded (%25
        // encodes the percent sign).
        controller.newIntent(new Intent().putExtra("intent_url", "ftp://portal.example/file"));
        assertEquals("https://portal.example/a?b=1", loaded(activity));
        controller.newIntent(new Intent().putExtra("intent_url",
                "sx://open.control.native?wapp_url=" + Uri.encode("javascript:local.execLocal('')")));
        assertEquals("https://portal.example/a?b=1", loaded(activity));
        controller.newIntent(new Intent().putExtra("intent_url", "sx://open.control.native?wapp_url=%25zz"));
        assertEquals("https://portal.example/a?b=1", loaded(activity));
    }

    @Test
    public void theBackKeyHidesThePanelThenGoesBackInThePageThenCloses() {
        MainActivity activity = launch();
        activity.findViewById(R.id.btnDebug).performClick();
        // The back key acts in priority order. It first hides an open debug panel, then steps back
        // in web history while the web view can go back, and only then finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.llDebug).getVisibility());
        assertFalse(activity.isFinishing());

        shadowWeb(activity.getWebView()).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowWeb(activity.getWebView()).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowWeb(activity.getWebView()).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds the expected log path from the root path, "release/", today's date as yyyyMMdd,
     * "not_login/", and the tag with file index 0. For example, tag gip_http ends in
     * not_login/gip_http_0.txt.
     */
    private static File logFile(String tag) {
        LogConfig config = Logger.getInstance().getConfig();
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        return new File(config.getRootPath() + "release/" + day + "/not_login/" + tag + "_0.txt");
    }

    private static String read(File file) throws Exception {
        // Log records are written asynchronously, so the file is read only once it has some
        // content.
        waitFor(() -> file.length() > 0);
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void logsGoToFilesUnderTheExternalCacheEncryptedWhenEnabled() throws Exception {
        // The root is the "log" directory under the external cache, with a trailing separator,
        // which lets logFile append "release/" directly.
        assertEquals(new File(app.getExternalCacheDir(), "log").getPath() + File.separator,
                Logger.getInstance().getConfig().getRootPath());
        Logger.getInstance().writeToAppender("gip_http", "request: url = https://app.example/");
        String plain = read(logFile("gip_http"));
        // A plain file starts with a device header that includes model and versionCode 22. Each
        // record ends with ":", the message and a newline.
        assertTrue(plain.startsWith("model:"));
        assertTrue(plain.contains(", versionCode:22\n"));
        assertTrue(plain.endsWith(":request: url = https://app.example/\n"));
        // A full file rolls over to the next number, also for a tag with "_" in it.
        Files.write(logFile("gip_http").toPath(), new byte[2 * 1024 * 1024], StandardOpenOption.APPEND);
        Logger.getInstance().writeToAppender("gip_http", "next file");
        assertTrue(read(new File(logFile("gip_http").getParent(), "gip_http_1.txt")).endsWith(":next file\n"));

        // Re-initialising the logger with encryption makes later records AES cipher text. The file
        // must not contain the message, yet it decrypts with the key string shown to the usual
        // record format.
        Logger.getInstance().init(new LogConfig.Builder(app).setEncryptEnabled(true).build());
        Logger.getInstance().writeToAppender("gip_secret", "token sent");
        String cipher = read(logFile("gip_secret"));
        assertFalse(cipher.contains("token sent"));
        assertTrue(AesUtil.decrypt(cipher, "AES_KEY_PLACEHOLDER").endsWith(":token sent\n"));
    }

    @Test
    public void crashReportsCarryTheStoredUserAndCaughtFailures() throws Exception {
        // Crash reporting is configured at application start with the app id shown and a
        // versionCode user-data entry of 1.7.0.
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals("1.7.0", CrashReport.getUserData(app, "versionCode"));
        MainActivity activity = launch();
        login(activity, "u1", "store-1");
        assertEquals("u1", CrashReport.getUserId());
        // Overwriting the user id and then re-running AppContext.onCreate shows the id is restored
        // from the stored login, not only kept in memory.
        CrashReport.setUserId("someone-else");
        ((AppContext) app).onCreate();
        assertEquals("u1", CrashReport.getUserId());

        // A context whose getSystemService always returns null makes PushNotifier.send hit a
        // NullPointerException. The exception is caught and written to the gip_push log instead of
        // being thrown.
        ContextWrapper noManager = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        };
        new PushNotifier(noManager, null, -1, new Notification()).send();
        File pushLog = logFile("gip_push");
        // The push log is polled because it is written asynchronously; the expected message text
        // repeats its own prefix.
        waitFor(() -> pushLog.exists() && new String(Files.readAllBytes(pushLog.toPath()), "UTF-8")
                .contains("YmNotification send errMsg = YmNotification send e = java.lang.NullPointerException"));
    }
}
