/*
 * Holds the single log tag, "CustomWebView", for the web view code.
 */
package com.ym.ecpark.common.webview.utils;

public class WebConstant {

    public static final String TAG = "CustomWebView";
}
