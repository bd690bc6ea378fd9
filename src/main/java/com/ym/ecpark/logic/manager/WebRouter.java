/*
 * Opens a link string either in the main activity's web view or through a host switch. Strings
 * with scheme http or https load directly; scheme "sx" goes to routeNative, where only the host
 * open.control.native is acted on, taking its wapp_url query parameter, decoding it and loading it
 * if it is itself http or https. Any null, empty or unrecognized part ends the call without an
 * error.
 */
package com.ym.ecpark.logic.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ym.ecpark.common.appstate.AppContext;
import com.ym.ecpark.common.utils.UriUtils;
import com.ym.ecpark.common.webview.CustomWebView;
import com.ym.ecpark.gip.MainActivity;

/**
 * H5组件路由
 */
public class WebRouter {

    private static WebRouter instance;

    /**
     * The second null check inside the lock makes two threads that both pass the first check
     * create one instance, not two.
     */
    public static WebRouter getInstance() {
        if (instance == null) {
            synchronized (WebRouter.class) {
                if (instance == null) {
                    instance = new WebRouter();
                }
            }
        }
        return instance;
    }

    public void route(Context context, String uriString) {
        if (context == null || TextUtils.isEmpty(uriString)) {
            return;
        }

        String scheme = UriUtils.getScheme(uriString);
        if (TextUtils.isEmpty(scheme)) {
            return;
        }

        // Scheme matching ignores case, so "HTTPS" loads too; any scheme other than http, https or
        // sx is dropped.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            // url已经直接生成，不做url的处理工作
            loadInWebView(uriString);
        } else if ("sx".equalsIgnoreCase(scheme)) {
            routeNative(context, uriString);
        }
    }

    private void routeNative(Context context, String uriString) {
        if (context == null || TextUtils.isEmpty(uriString)) {
            return;
        }

        String host = UriUtils.getHost(uriString);
        if (TextUtils.isEmpty(host)) {
            return;
        }

        switch (host) {
            case "open.control.native":
                String wappUrlString = UriUtils.getQueryParameter(uriString, "wapp_url");
                if (TextUtils.isEmpty(wappUrlString)) {
                    return;
                }

                // The decoded value is the one whose scheme is checked and that gets loaded.
                wappUrlString = UriUtils.decodeUrl(wappUrlString);
                if (TextUtils.isEmpty(wappUrlString)) {
                    return;
                }
                // Only web pages open in the WebView, as for an http/https link itself.
                String wappScheme = UriUtils.getScheme(wappUrlString);
                if (!"http".equalsIgnoreCase(wappScheme) && !"https".equalsIgnoreCase(wappScheme)) {
                    return;
                }

                loadInWebView(wappUrlString);
                break;

            default:
                break;
        }
    }

    /**
     * Loading depends on the main activity and its web view existing at call time; if either is
     * null the URL is dropped, not queued.
     */
    private void loadInWebView(String wappUrlString) {
        if (TextUtils.isEmpty(wappUrlString)) {
            return;
        }

        MainActivity activity = AppContext.getMainActivity();
        if (activity == null) {
            return;
        }

        CustomWebView webView = activity.getWebView();
        if (webView == null) {
            return;
        }

        webView.loadUrl(wappUrlString);

    }
}
