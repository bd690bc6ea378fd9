/*
 * Callback given a WebView and the URL it is about to load, returning a boolean.
 */
package com.ym.ecpark.common.webview;

import com.tencent.smtt.sdk.WebView;

public interface WebViewClientObserver {

    boolean shouldOverrideUrlLoading(WebView view, String url);

}
