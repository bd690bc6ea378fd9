/*
 * Keeps the current user in memory, loaded from UserStorage once in the constructor and written
 * through on each setUserInfo. clearUserInfo and logout drop both the stored and the in-memory
 * copy, after which getToken and getUserId return null.
 */
package com.ym.ecpark.logic.user.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ym.ecpark.common.network.BaseApi;
import com.ym.ecpark.common.appstate.AppContext;
import com.ym.ecpark.common.crash.CrashReporter;
import com.ym.ecpark.common.utils.WebViewUtils;
import com.ym.ecpark.logic.user.bean.UserInfo;
import com.ym.ecpark.logic.user.storage.UserStorage;

/**
 * @Description:    用户管理类
 */
public class UserManager extends BaseApi {

    private Handler handler;

    private UserStorage userStorage;

    private UserInfo userInfo;

    public UserManager() {
        handler = new Handler(Looper.getMainLooper());
        userStorage = new UserStorage();
        userInfo = userStorage.loadUserInfo();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Order: memory first, then storage, then the crash reporter. A null info is stored as null
     * and skips the reporter.
     */
    public void setUserInfo(final UserInfo info) {
        userInfo = info;
        userStorage.saveUserInfo(userInfo);
        syncTrackingUser();
    }

    private void syncTrackingUser(){
        if (userInfo == null) {
            return;
        }

        String userId = (userInfo == null ? null : userInfo.getUserId());
        // The crash reporter keeps its previous id when the new one is null or empty.
        if (!TextUtils.isEmpty(userId)) {
            CrashReporter.getInstance().setUserId(userId);
        }
    }

    public void clearUserInfo() {
        userStorage.clearUserInfo();
        userInfo = null;
    }

    public String getToken() {
        return userInfo != null ? userInfo.getToken() : null;
    }

    public String getUserId() {
        return userInfo != null ? userInfo.getUserId() : null;
    }

    /**
     * Clears web view database, cookies and web storage before removing the user, then flags the
     * web view to clear its history, only when the main activity and its web view exist.
     */
    public void logout() {
        // clear webView cache before logout
        WebViewUtils.clearWebViewDatabase(AppContext.getAppContext());
        WebViewUtils.clearCookies(AppContext.getAppContext());
        WebViewUtils.clearWebStorage();
        clearUserInfo();
        if (AppContext.getMainActivity() != null && AppContext.getMainActivity().getWebView() != null) {
            AppContext.getMainActivity().getWebView().setNeedClearHistory(true);
        }

    }

}
