/*
 * Sends a URL to the main activity's WebView. openPage reads the scheme and loads http or https
 * URLs directly. It passes sx URLs to parseSelfProject, which handles only the open.control.native
 * host: it takes the wapp_url query value, decodes it, and loads it only if it is itself http or
 * https. Any other scheme or host is ignored. Every step returns quietly on empty input or when
 * the activity or WebView is missing.
 */
package com.ym.ecpark.logic.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ym.ecpark.common.framework.foundation.ApplicationHolder;
import com.ym.ecpark.common.utils.UrlUtil;
import com.ym.ecpark.common.webview.CustomWebView;
import com.ym.ecpark.gip.MainActivity;

/**
 * 深度链接的辅助类
 */
public class DeepLinkHelper {

    private static DeepLinkHelper sInstance;

    /**
     * Creates the single instance lazily with double-checked locking; the second null check stops
     * two threads that both passed the first check from each building an instance.
     */
    public static DeepLinkHelper getInstance() {
        if (sInstance == null) {
            synchronized (DeepLinkHelper.class) {
                if (sInstance == null) {
                    sInstance = new DeepLinkHelper();
                }
            }
        }

        return sInstance;
    }


    /**
     * 解析URL，并跳转到指定页面
     */
    public void openPage(Context context, String url) {
        if (null == context || TextUtils.isEmpty(url)) {
            return;
        }

        String scheme = UrlUtil.getScheme(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 1. 若是http/https，直接走WebView
        if (DeepLinkConstant.SCHEME_HTTP.equalsIgnoreCase(scheme)
                || DeepLinkConstant.SCHEME_HTTPS.equalsIgnoreCase(scheme)) {
            loadWebViewUrl(url);
            return;
        }

        // 2、若是是自己定义的Scheme
        if (DeepLinkConstant.SCHEME_SELF_PROJECT.equalsIgnoreCase(scheme)) {
            // The scheme match ignores case, so an uppercase SX link also reaches here, while any
            // unknown scheme ends with no action.
            parseSelfProject(context, url);
        }
    }

    /**
     * 解析自己项目的deepLink
     */
    private void parseSelfProject(Context context, String url) {
        if (null == context || TextUtils.isEmpty(url)) {
            return;
        }
        String host = UrlUtil.getHost(url);
        if (TextUtils.isEmpty(host)) {
            return;
        }
        switch (host) {
            case DeepLinkConstant.HOST_TYPE_WEB_OLD:
                // The wapp_url value goes through decodeUrl before its scheme is checked, so the
                // check sees the decoded address.
                String encodeUrl = UrlUtil.getQueryParameter(url, DeepLinkConstant.KEY_WAPP_URL);
                if (TextUtils.isEmpty(encodeUrl)){
                    return;
                }
                String decodeUrl = UrlUtil.decodeUrl(encodeUrl);
                if (TextUtils.isEmpty(decodeUrl)){
                    return;
                }
                // Only web pages open in the WebView, as for an http/https deep link itself.
                String decodeScheme = UrlUtil.getScheme(decodeUrl);
                if (!DeepLinkConstant.SCHEME_HTTP.equalsIgnoreCase(decodeScheme)
                        && !DeepLinkConstant.SCHEME_HTTPS.equalsIgnoreCase(decodeScheme)) {
                    return;
                }
                loadWebViewUrl(decodeUrl);
                break;
            default:
                break;
        }
    }

    /**
     * WebView打开链接
     */
    private void loadWebViewUrl(String url) {
        if (TextUtils.isEmpty(url)){
            return;
        }
        // The page loads into the existing main activity's WebView instead of opening a new
        // screen, so nothing happens when the activity or its WebView is not available.
        MainActivity mainActivity = ApplicationHolder.getMainActivity();
        if (mainActivity == null){
            return;
        }
        CustomWebView customWebView = mainActivity.getWebView();
        if (customWebView == null){
            return;
        }
        // 直接加载
        customWebView.loadUrl(url);
    }
}
