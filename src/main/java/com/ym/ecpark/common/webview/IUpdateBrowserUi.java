/*
 * Operations a browser screen offers: open a URL (which may throw), go back, toggle the error
 * view, set the title, close, report progress, supply a Context.
 */
package com.ym.ecpark.common.webview;

import android.content.Context;

public interface IUpdateBrowserUi {
    void openUrl(String url) throws Throwable;

    void goBack();

    void showErrorView(boolean show);

    void setTitle(String title);

    void close();

    Context getContext();

    void updateProgress(int progress);
}
