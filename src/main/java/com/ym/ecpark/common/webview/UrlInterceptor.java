/*
 * Lets the host claim a URL before the web view loads it.
 */
package com.ym.ecpark.common.webview;

import com.tencent.smtt.sdk.WebView;

public interface UrlInterceptor {

    boolean shouldInterceptUrl(WebView webView, String url);
}
