/*
 * Drives MainActivity's JavaScript bridge by calling native methods by name with JSON arguments.
 * Each test then checks the effect on the stored user, cookies, push, the window, the web view or
 * the system download manager. Methods given a callback answer through the web view, and the tests
 * read that reply as JSON with a code and a params object. Push events and web view client
 * callbacks are fired by hand to show behaviour that depends on later events.
 */
package com.ym.ecpark.logic.javascript.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.tencent.smtt.sdk.CookieManager;
import com.ym.ecpark.AppTest;
import com.ym.ecpark.common.webview.CustomWebView;
import com.ym.ecpark.gip.MainActivity;
import com.ym.ecpark.logic.base.locator.LogicManager;
import com.ym.ecpark.logic.user.manager.UserManager;

import java.io.File;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

public class BridgeTest extends AppTest {

    /**
     * JSON fragment asking a bridge method to answer through cb(params); it is spliced into the
     * argument objects.
     */
    private static final String CB = "\"callback\": \"cb(params)\"";

    @Test
    public void loginKeepsTheUserAcrossARestartAndStartsPush() throws Exception {
        MainActivity activity = launch();
        // login_native with an empty object stores no user.
        callNative(activity, "login_native", "{}");
        assertNull(LogicManager.getInstance().getUserManager().getUserInfo());

        login(activity, "u7", "store-1");
        assertEquals("u7", LogicManager.getInstance().getUserManager().getUserId());
        // A new UserManager reads the same token, so the login is persisted and not only held by
        // the shared instance.
        assertEquals("tk-u7", new UserManager().getToken());
        // Login also starts push, which yields a non-empty registration id.
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
    }

    @Test
    public void logoutClearsWebDataUserAndPushAndTheHistoryAtTheNextPage() throws Exception {
        MainActivity activity = launch();
        login(activity, "u7", "store-1");
        CookieManager.getInstance().setCookie("https://portal.example/", "sid=1");
        // One logout_native call clears the user in memory and in storage, removes the cookies and
        // stops push.
        callNative(activity, "logout_native", "{}");
        assertNull(LogicManager.getInstance().getUserManager().getUserInfo());
        assertNull(new UserManager().getUserInfo());
        assertNull(CookieManager.getInstance().getCookie("https://portal.example/"));
        assertTrue(JPushInterface.isPushStopped(app));

        CustomWebView webView = activity.getWebView();
        // Web history is not cleared at logout itself but on the next visited-history update of
        // the web view.
        assertFalse(shadowWeb(webView).wasClearHistoryCalled());
        shadowWeb(webView).getWebViewClient().doUpdateVisitedHistory(
                (android.webkit.WebView) webView.getView(), "https://portal.example/login", false);
        assertTrue(shadowWeb(webView).wasClearHistoryCalled());
    }

    @Test
    public void statusBarHeightIsAnsweredInDp() throws Exception {
        MainActivity activity = launch();
        callNative(activity, "get_status_bar_height_native", "{" + CB + "}");
        JSONObject params = answer(activity).getJSONObject("params");
        // The expected value converts the platform status_bar_height dimension from pixels to dp
        // by dividing by density and rounding. For example, 63 px at density 2.625 gives 24, and
        // unit is "1".
        int px = app.getResources().getDimensionPixelSize(
                app.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(String.valueOf(Math.round(px / app.getResources().getDisplayMetrics().density)),
                params.getString("status_bar_height"));
        assertEquals("1", params.getString("unit"));
        assertEquals(200, answer(activity).getInt("code"));
    }

    @Test
    public void keepScreenOnSetsAndClearsTheWindowFlag() {
        MainActivity activity = launch();
        // keep_screen_enable 1 adds FLAG_KEEP_SCREEN_ON to the window, and 0 clears it again.
        callNative(activity, "keep_screen_on_native", "{\"keep_screen_enable\": 1}");
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        callNative(activity, "keep_screen_on_native", "{\"keep_screen_enable\": 0}");
        flags = activity.getWindow().getAttributes().flags;
        assertFalse((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void swipeRefreshIsSwitchedByThePage() {
        MainActivity activity = launch();
        // swipe_refresh_enable 0 and 1 switch the enabled state of the swipe-refresh wrapper
        // around the web view.
        callNative(activity, "set_swipe_refresh_enable_native", "{\"swipe_refresh_enable\": 0}");
        assertFalse(activity.getSwipeWebView().isEnabled());
        callNative(activity, "set_swipe_refresh_enable_native", "{\"swipe_refresh_enable\": 1}");
        assertTrue(activity.getSwipeWebView().isEnabled());
    }

    @Test
    public void backPressEntrustHandsTheBackKeyToThePageUntilTheNextPageStarts() {
        MainActivity activity = launch();
        // With entrust on, the back key is forwarded to the page as javascript:onBackPressed().
        // Both onKeyDown and onBackPressed are sent so either entry point is covered.
        callNative(activity, "set_back_pressed_entrust_native", "{\"back_pressed_entrust_enable\": 1}");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onBackPressed();
        idle();
        assertEquals("javascript:onBackPressed()", shadowWeb(activity.getWebView()).getLastLoadedUrl());

        CustomWebView webView = activity.getWebView();
        // The start of any page load turns entrust off again, so each page has to ask for it anew.
        shadowWeb(webView).getWebViewClient().onPageStarted(
                (android.webkit.WebView) webView.getView(), "https://portal.example/next", null);
        assertFalse(webView.isBackPressedEntrust());
    }

    @Test
    public void requestsArePassedThroughOkHttpAndAnswered() throws Exception {
        MainActivity activity = launch();
        MockWebServer api = new MockWebServer();
        // The mock answers once. The request must be a POST with the given body and with the
        // Content-Type taken from headerType.
        api.enqueue(new MockResponse().setBody("{\"resultCode\": \"200\", \"pageInfo\": {\"page\": 2}}"));
        api.start();
        String url = api.url("/list").toString();
        callNative(activity, "get_request_native", "{\"requestType\": \"POST\", \"url\": \"" + url
                + "\", \"headerType\": \"application/json\", \"requestParams\": \"{\\\"q\\\": 1}\", " + CB + "}");
        waitFor(() -> answer(activity) != null);
        RecordedRequest request = api.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("{\"q\": 1}", request.getBody().readUtf8());
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        // The answer's keys are hidden in this version (""); the last value, pageInfo, is kept.
        assertEquals("{\"page\":2}", answer(activity).getJSONObject("params").getString(""));
        api.shutdown();

        String before = shadowWeb(activity.getWebView()).getLastLoadedUrl();
        // A non-http URL is refused without any reply, so the last loaded URL stays the same.
        callNative(activity, "get_request_native", "{\"url\": \"ftp://files.example/list\", " + CB + "}");
        assertEquals(before, shadowWeb(activity.getWebView()).getLastLoadedUrl());
        // A second call to the shut-down server fails, and the reply carries resultCode "400".
        callNative(activity, "get_request_native", "{\"url\": \"" + url + "\", " + CB + "}");
        waitFor(() -> answer(activity).getJSONObject("params").has("resultCode"));
        assertEquals("400", answer(activity).getJSONObject("params").getString("resultCode"));
    }

    @Test
    public void downloadsGoToThePublicDownloadsFolder() {
        MainActivity activity = launch();
        // Of the three calls only the first is queued; a fileName with path segments is refused,
        // and so is a call without a url.
        callNative(activity, "download_on_native",
                "{\"url\": \"https://files.example/report.pdf\", \"fileName\": \"report\"}");
        callNative(activity, "download_on_native",
                "{\"url\": \"https://files.example/x.pdf\", \"fileName\": \"../../escape.pdf\"}");
        callNative(activity, "download_on_native", "{\"fileName\": \"nothing.pdf\"}");
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("https://files.example/report.pdf", request.getUri().toString());
        // The file lands in the public Downloads folder, with .pdf added to the bare name report.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "report.pdf").getPath(), request.getDestination().getPath());
    }

    @Test
    public void aPushAnswersThePagesMessageCountCallback() throws Exception {
        MainActivity activity = launch();
        // The message-count callback is only stored at first, and no reply is sent until a push
        // arrives.
        callNative(activity, "put_push_msg_num", "{" + CB + "}");
        assertNull(answer(activity));
        // A JPush message broadcast with a title and description fires the stored callback with
        // msgNum 1.
        app.sendBroadcast(JPushMessageReceiver.event(app, JPushMessageReceiver.EVENT_MESSAGE)
                .putExtra(JPushMessageReceiver.EXTRA_CONTENT, "{\"title\": \"t\", \"description\": \"d\"}"));
        idle();
        assertEquals("1", answer(activity).getJSONObject("params").getString("msgNum"));
    }
}
