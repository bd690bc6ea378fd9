/*
 * Declares the same two callbacks as ISwipeListener: scroll-offset changes and load-progress
 * updates with a boolean result.
 */
package com.ym.ecpark.common.webview;

import android.view.View;

public interface OnCustomWebViewExtentListener {

    void onCustomScrollChange(View view, int l, int t, int oldl, int oldt);

    boolean onWebViewProgress(View view, int newProgress);
}
