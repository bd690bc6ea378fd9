/*
 * Receives calls from page JavaScript through execLocal and passes each JSON string, together with
 * its web view, to the JavaScriptObserver on the main thread. With no observer set, calls are
 * logged and dropped.
 */
package com.ym.ecpark.common.webview;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class JavaScriptBridge {

    private CustomWebView webView;
    private JavaScriptObserver observer;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public JavaScriptBridge(CustomWebView webView) {
        this.webView = webView;
    }

    /**
     * Page scripts call this as local.execLocal(json) on a WebView background thread. The call is
     * posted to the main looper so the observer runs on the UI thread, as JavaScriptObserver
     * states.
     */
    @JavascriptInterface
    public void execLocal(final String json) {
        Log.i("", "JavaScriptBridge execLocal json = " + json);
        if (observer != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    observer.onBridgeCall(webView, json);
                }
            });
        }
    }

    public void setJavaScriptObserver(JavaScriptObserver observer) {
        this.observer = observer;
    }
}
