/*
 * Clears the web data the app keeps: the webview database files, cookies through the imported
 * SDK's CookieManager, and web storage. Each method catches and logs any exception, so a failure
 * in one step does not reach the caller.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;
import android.os.Build;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebStorage;

public class WebViewUtils {


    /**
     * 删除数据库
     */
    public static void clearWebViewDatabase(Context context) {
        if (context == null) {
            return;
        }
        try {
            // deleteDatabase removes the named files from the app's database directory and returns
            // false for a file that does not exist, which is ignored here.
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除Cookie
     */
    public static void clearCookies(Context context) {
        if (context == null) {
            return;
        }
        try {
            // The sync manager is created first because on API levels before 21 its sync call
            // below pushes the removals to storage.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            // Before API 21 the synchronous removal calls are used; from 21 on, the callback forms
            // run asynchronously and flush persists the result.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeSessionCookie();
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
            } else {
                ValueCallback<Boolean> callback = new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                    }
                };
                cookieManager.removeSessionCookies(callback);
                cookieManager.removeAllCookies(callback);

                cookieManager.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void clearWebStorage() {
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
