/*
 * Shared Robolectric harness for the app tests. Before each test it starts the local AppServer and
 * creates a SocketService whose binder answers the app's bind. After each test it tears down the
 * activity, the service and the server, and clears the app's static singletons by reflection.
 * Subclasses use launch to start MainActivity, callNative to drive the JavaScript bridge and
 * answer to read the callback the app ran in the WebView. Everything runs on the test thread, so
 * idle or waitFor must run the main looper before results are checked.
 */
package com.ym.ecpark;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ym.ecpark.common.log.core.Logger;
import com.ym.ecpark.common.webview.CustomWebView;
import com.ym.ecpark.common.webview.JavaScriptBridge;
import com.ym.ecpark.gip.AppContext;
import com.ym.ecpark.gip.MainActivity;
import com.ym.ecpark.server.AppServer;
import com.ym.ecpark.service.SocketService;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * Runs the app as its host would: the manifest's AppContext is created, MainActivity is launched
 * from an intent, SocketService binds, and the main looper runs what the app posts to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    protected SocketService socketService;
    protected ActivityController<MainActivity> controller;
    /**
     * The stand-in of the app's server; the app's base URLs point at it.
     */
    protected AppServer server;

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // This must precede anything that loads Retrofit: static initialization runs once per JVM,
        // so a later call finds the class already initialized and changes nothing.
        androidRetrofitPlatform();
        server = new AppServer();
        server.start();
        socketService = Robolectric.buildService(SocketService.class).create().get();
        // Any bindService for this component now receives this instance's binder instead of
        // starting a real service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SocketService.class), socketService.onBind(null));
    }

    /**
     * On a device Retrofit answers on the main thread; it picks that platform by the VM's name.
     */
    private static void androidRetrofitPlatform() throws Exception {
        String vm = System.getProperty("java.vm.name");
        // The property is faked only while the class initializes, and finally restores the real
        // name even if loading throws.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppTest.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @After
    public void tearDownHost() throws Exception {
        if (controller != null) {
            // Walking the lifecycle in order lets the activity's own stop and destroy code run
            // before the service is destroyed below.
            controller.pause().stop().destroy();
        }
        socketService.onDestroy();
        server.stop();
        Logger.getInstance().stopAppender();
        // The app keeps process-wide singletons; a new process starts without them.
        reset("com.ym.ecpark.logic.base.locator.LogicManager", "instance");
        reset("com.ym.ecpark.common.push.manager.PushManager", "instance");
        reset("com.ym.ecpark.common.utils.ResourceHelper", "instance");
        reset("com.ym.ecpark.common.crash.CrashReporter", "instance");
        reset("com.ym.ecpark.common.network.RetrofitClient", "instance");
        reset("com.ym.ecpark.common.appstate.AppContext", "mainActivity");
        // With the default instance cleared, the next getDefault builds a fresh bus without the
        // subscribers this test registered.
        reset("org.greenrobot.eventbus.EventBus", "defaultInstance");
        // The Retrofit cache is a static map rather than a singleton reference, so it is emptied
        // in place; otherwise clients built in this test would be reused by the next one.
        Field cache = Class.forName("com.ym.ecpark.common.network.RetrofitClient").getDeclaredField("retrofitCache");
        cache.setAccessible(true);
        ((HashMap<?, ?>) cache.get(null)).clear();
    }

    private static void reset(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        // A null target reads the field as static; a missing class or field, or an instance field,
        // throws and fails the teardown.
        field.set(null, null);
    }

    /**
     * Grants what MainActivity asks for at start: phone state, location and storage.
     */
    protected void grantStartPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A later launch of this version (the first one only restarts), all permissions granted.
     */
    protected MainActivity launch(Intent intent) {
        grantStartPermissions();
        AppContext.isFirstRun = false;
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // setup only drives the lifecycle calls; idle then runs the work MainActivity posted to
        // the main looper while starting.
        idle();
        // Robolectric lists the bound SocketService among the started ones; it was only bound.
        shadowOf(app).clearStartedServices();
        return controller.get();
    }

    protected MainActivity launch() {
        return launch(new Intent(app, MainActivity.class));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (work from other threads lands there).
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 seconds, checking about every 10 ms and running the main looper
        // between checks so results posted from background threads arrive.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle();
        }
    }

    /**
     * What a page does: local.execLocal('{"path": path, "params": params}').
     */
    protected static void callNative(MainActivity activity, String path, String params) {
        JavaScriptBridge bridge = (JavaScriptBridge) shadowWeb(activity.getWebView()).getJavascriptInterface("local");
        // params is spliced in unquoted, so callers pass JSON text; path is quoted but not
        // escaped.
        bridge.execLocal("{\"path\": \"" + path + "\", \"params\": " + params + "}");
        idle();
    }

    protected static void login(MainActivity activity, String userId, String orgId) {
        callNative(activity, "login_native", "{\"userInfo\": {\"userId\": \"" + userId
                + "\", \"token\": \"tk-" + userId + "\", \"orgId\": \"" + orgId + "\"}}");
    }

    /**
     * The answer the app ran as the page's callback cb(params), or null when it ran none.
     */
    protected static JSONObject answer(MainActivity activity) throws Exception {
        String url = shadowWeb(activity.getWebView()).getLastLoadedUrl();
        // Only the latest loaded URL is examined, so any later load that is not a cb call hides an
        // earlier answer.
        if (url == null || !url.startsWith("javascript:cb('")) {
            return null;
        }
        // The page reads the single-quoted JS string; JSON's escapes match it once quotes are swapped.
        String literal = url.substring(15, url.length() - 2).replace("\\'", "'").replace("\"", "\\\"");
        // Worked example: for javascript:cb('{"code":200}'), taking index 15 to length − 2 drops
        // the 15 characters javascript:cb(' and the closing '), leaving {"code":200}. Escaping its
        // quotes lets JSONTokener read it as one JSON string and unescape it back before parsing.
        return new JSONObject((String) new JSONTokener("\"" + literal + "\"").nextValue());
    }

    protected static ShadowWebView shadowWeb(CustomWebView webView) {
        // The cast shows getView yields the platform WebView, which is what Robolectric shadows.
        return shadowOf((WebView) webView.getView());
    }
}
