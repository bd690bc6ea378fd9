/*
 * Callback contract for scroll-offset changes and load-progress updates, the latter returning a
 * boolean.
 */
package com.ym.ecpark.common.webview;

import android.view.View;

public interface ISwipeListener {

    void onCustomScrollChange(View view, int l, int t, int oldl, int oldt);

    boolean onWebViewProgress(View view, int newProgress);
}
