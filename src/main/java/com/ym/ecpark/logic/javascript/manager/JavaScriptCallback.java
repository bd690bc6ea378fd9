/*
 * Callback interface whose single method passes a CustomWebView and a callback string to its
 * implementer.
 */
package com.ym.ecpark.logic.javascript.manager;

import com.ym.ecpark.common.framework.logic.BaseAppDelegate;
import com.ym.ecpark.common.webview.CustomWebView;

public interface JavaScriptCallback extends BaseAppDelegate {

    void onJavaScriptCallback(CustomWebView webView, String callback);

}
