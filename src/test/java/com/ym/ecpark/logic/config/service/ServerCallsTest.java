/*
 * Runs the app against a scripted HTTP server to check its server calls. These cover the version
 * check at launch and from the page, the store IP list fetched at login, the push token upload,
 * and the headers and bodies each request carries. A last test checks that Retrofit instances
 * cached per base URL are not mixed up across threads. Canned answers are set before launch, and
 * results are read from dialogs, toasts, started intents or the recorded requests.
 */
package com.ym.ecpark.logic.config.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.ym.ecpark.AppTest;
import com.ym.ecpark.gip.MainActivity;
import com.ym.ecpark.common.network.RetrofitClient;
import com.ym.ecpark.logic.base.locator.LogicManager;
import com.ym.ecpark.logic.config.protocol.ApiConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.android.api.JPushInterface;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ServerCallsTest extends AppTest {

    /**
     * The update dialog comes from the background version check, so it is polled for before being
     * returned.
     */
    private static AlertDialog updateDialog() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aForcedUpdateAtStartCannotBeCancelledAndOpensTheMarket() throws Exception {
        // Version 1.8.0 with the numeric arguments 1, 1 is handled as a forced update. The dialog
        // cannot be cancelled, and its positive button opens the store page for com.ym.ecpark.gip
        // instead of the download URL.
        server.setLatestVersion("1.8.0", 1, 1, "https://download.example/gip.apk", "修复问题");
        launch();
        AlertDialog dialog = updateDialog();
        assertEquals("修复问题", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.ym.ecpark.gip", market.getDataString());
    }

    @Test
    public void anOptionalUpdateDownloadsFromItsUrlOrWaits() throws Exception {
        // With 2, 2 and a newer 1.7.1, the update is optional. The dialog is cancellable and has a
        // negative button, and its positive button opens the apk URL itself.
        server.setLatestVersion("1.7.1", 2, 2, "https://download.example/gip-1.7.1.apk", "新功能");
        launch();
        AlertDialog dialog = updateDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals("暂不更新", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://download.example/gip-1.7.1.apk", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void thePageAsksForTheUpdateCheckWithALoadingDialog() throws Exception {
        // The server reports the installed 1.7.0, so the launch check shows nothing and the
        // page-triggered check ends in the up-to-date toast.
        server.setLatestVersion("1.7.0", 1, 1, "https://download.example/gip.apk", "当前版本");
        MainActivity activity = launch();
        // Waiting for the launch check first keeps its request apart from the one the page
        // triggers.
        waitFor(() -> server.requestsTo("/app/v1/common/version") == 1);
        callNative(activity, "check_update_native", "{}");
        waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Only the loading dialog was shown, and it is gone.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedCheckFromThePageShowsTheErrorMessage() throws Exception {
        MainActivity activity = launch();
        MockWebServer failing = new MockWebServer();
        failing.enqueue(new MockResponse().setResponseCode(500));
        failing.start();
        // The gip.config.url system property points the config service at a server that answers
        // 500. That status's reason phrase, Server Error, becomes the toast.
        System.setProperty("gip.config.url", failing.url("/").toString());
        callNative(activity, "check_update_native", "{}");
        waitFor(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        // After shutdown the same URL refuses connections, and the toast carries the connection
        // exception's message.
        failing.shutdown();

        callNative(activity, "check_update_native", "{}");
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
    }

    @Test
    public void loginFetchesTheIpListAndKeepsTheLastAddressForTheDevice() throws Exception {
        server.setIps("store-1", "127.0.0.1:7001", "127.0.0.1:7002");
        MainActivity activity = launch();
        login(activity, "u1", "store-1");
        // Wi-Fi is reported as enabled so connect_wifi starts the service instead of opening the
        // Wi-Fi settings.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        // The IP list arrives asynchronously after login, so connect_wifi is retried until a
        // started service carries the expected address.
        waitFor(() -> {
            callNative(activity, "connect_wifi", "{\"callback\": \"cb(params)\"}");
            Intent start = shadowOf(app).getNextStartedService();
            return start != null && "127.0.0.1".equals(start.getStringExtra("intentIp"))
                    && "7002".equals(start.getStringExtra("intentPort"));
        });

        // A store the server does not know leads to the server's error message as a toast.
        login(activity, "u2", "store-unknown");
        waitFor(() -> "门店不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginUploadsThePushTokenOnlyForALoggedInUser() throws Exception {
        MainActivity activity = launch();
        // A token sent before login is not uploaded. After login exactly one setToken request
        // arrives, carrying the JPush registration id rather than "early-token".
        LogicManager.getInstance().getPushManager().sendPushToken("early-token");
        login(activity, "u1", "store-1");
        waitFor(() -> server.tokenOf("u1") != null);
        assertEquals(JPushInterface.getRegistrationID(app), server.tokenOf("u1"));
        assertEquals(1, server.requestsTo("/gipapp/api/msg/setToken"));
    }

    @Test
    public void requestsCarryTheClientHeadersAndTheBodyAsBuilt() throws Exception {
        MainActivity activity = launch();
        login(activity, "u1", "store-1");
        Map<String, RecordedRequest> requests = new HashMap<>();
        // Launch plus login produces three requests. They are keyed by path because their arrival
        // order is not fixed.
        for (int i = 0; i < 3; i++) {
            RecordedRequest request = server.takeRequest();
            requests.put(request.getPath(), request);
        }
        RecordedRequest version = requests.get("/app/v1/common/version");
        // The version check is a form post without a token. It carries the User-Agent, yame-source
        // and platform headers plus the JSON headers lp and hp.
        assertEquals("appVer=1.7.0&pkgName=com.ym.ecpark.gip", version.getBody().readUtf8());
        assertTrue(version.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertNull(version.getHeader("token"));
        assertTrue(version.getHeader("User-Agent").startsWith("h-station-app/1.7.0 (Linux; Android "));
        assertEquals("h-station-app", version.getHeader("yame-source"));
        assertEquals("1", version.getHeader("platform"));
        assertEquals(1, new JSONObject(version.getHeader("lp")).getInt("D5"));
        assertEquals("1.7.0", new JSONObject(version.getHeader("hp")).getString("A2"));

        RecordedRequest ips = requests.get("/h-station-app/api/hstation/getHStationIps");
        // Calls made after login use a JSON body and carry the user's token, here tk-u1.
        assertTrue(ips.getHeader("Content-Type").startsWith("application/json"));
        assertEquals("tk-u1", ips.getHeader("token"));
        assertEquals("store-1", new JSONObject(ips.getBody().readUtf8()).getString("storeId"));

        JSONObject token = new JSONObject(requests.get("/gipapp/api/msg/setToken").getBody().readUtf8());
        assertEquals("14", token.getString("appId"));
        assertTrue(token.getString("deviceSystem").startsWith("Android: "));
        assertFalse(token.getString("deviceId").isEmpty());
    }

    @Test
    public void eachServiceKeepsItsOwnBodyTypeAndServer() throws Exception {
        launch();
        waitFor(() -> server.requestsTo("/app/v1/common/version") == 1);
        // The launch's version request is taken off the queue first, so the next two takeRequest
        // calls return the requests made here.
        server.takeRequest();
        ApiConfig[] services = new ApiConfig[2];
        // An anonymous ConfigRepository subclass gives the test access to its service factories,
        // and its instance initialiser runs them once.
        new ConfigRepository() {
            {
                // One service is built for form bodies and one with the default JSON bodies. The
                // two recorded requests below show that each keeps its own Content-Type.
                services[0] = createServiceFormat(ApiConfig.class, 0, "form");
                services[1] = createService(ApiConfig.class);
            }
        };
        services[0].checkUpdate("1.7.0", "com.ym.ecpark.gip").execute();
        services[1].getIp("{\"storeId\": \"store-1\"}").execute();
        assertTrue(server.takeRequest().getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertTrue(server.takeRequest().getHeader("Content-Type").startsWith("application/json"));

        // Two threads ask RetrofitClient for different base URLs a million times each. Any
        // returned instance whose base URL differs from the one asked for is counted, and the
        // count must stay 0.
        String[] urls = {"http://127.0.0.1:1/", "http://127.0.0.1:2/"};
        AtomicInteger wrong = new AtomicInteger();
        CountDownLatch go = new CountDownLatch(1);
        Thread[] threads = new Thread[2];
        for (int i = 0; i < 2; i++) {
            String url = urls[i];
            threads[i] = new Thread(() -> {
                try {
                    go.await();
                } catch (InterruptedException e) {
                    return;
                }
                for (int n = 0; n < 1000000; n++) {
                    if (!url.equals(RetrofitClient.getInstance().getRetrofit(url).baseUrl().toString())) {
                        wrong.incrementAndGet();
                    }
                }
            });
            threads[i].start();
        }
        // Counting down only after both threads have started makes them begin racing at the same
        // moment.
        go.countDown();
        for (Thread thread : threads) {
            thread.join();
        }
        assertEquals(0, wrong.get());
    }
}
