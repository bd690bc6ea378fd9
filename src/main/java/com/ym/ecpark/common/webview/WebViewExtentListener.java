/*
 * Receives CustomWebView scroll and progress events; a true progress return skips default
 * handling.
 */
package com.ym.ecpark.common.webview;

import android.view.View;

public interface WebViewExtentListener {
    void onScrollChanged(View webView, int l, int t, int oldl, int oldt);

    boolean onProgressChanged(View webView, int progress);
}
