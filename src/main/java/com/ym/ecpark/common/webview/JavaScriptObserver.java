package com.ym.ecpark.common.webview;

public interface JavaScriptObserver {
    /**
     * 标准JSBridge调用消息回调，运行在主线程
     *
     * @param webView 原生打开的页面WebView
     * @param json    json格式的字符串
     */
    void onBridgeCall(CustomWebView webView, String json);
}
