/*
 * Wraps the CustomWebView in a SwipeRefreshLayout that reloads the page when pulled. It registers
 * itself as the web view's extent listener, so scroll events turn pull-to-refresh on only at the
 * page top and progress events drive the spinner during a reload. It needs a child view with the
 * id wvBrowser, found once inflation finishes.
 */
package com.ym.ecpark.common.webview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ym.ecpark.common.webview.util.ScreenUtil;
import com.ym.ecpark.webview.R;

public class SwipeWebView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener, WebViewExtentListener {
    private CustomWebView webView;
    private int halfScreenWidth;
    private float lastTouchY;
    private boolean reloading;
    private boolean swipeEnabled = true;

    public SwipeWebView(Context context) {
        super(context);
        initThreshold(context);
    }

    public SwipeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThreshold(context);
    }

    private void initThreshold(Context context) {
        // Despite the field name, the value is half the screen height; for example, a 1920 px
        // screen gives 960.
        halfScreenWidth = ScreenUtil.getScreenHeight(getContext()) / 2;
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnabled = enable;
        // When disabled here, onScrollChanged also keeps the layout disabled, because it checks
        // swipeEnabled before turning itself back on.
        if (isEnabled() != this.swipeEnabled) {
            this.setEnabled(swipeEnabled);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initWebView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float curY = event.getY();
                // A move less than the threshold below the touch-down point is left to the web
                // page. With a 960 px threshold, a 300 px drag scrolls the page and only a drag of
                // 960 px or more can start a refresh.
                if (curY - lastTouchY < halfScreenWidth) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    public void initWebView() {
        setOnRefreshListener(this);
        webView = findViewById(R.id.wvBrowser);
        webView.setOnCustomWebViewExtentListener(this);
    }

    /**
     * The reloading flag lets onProgressChanged tie the spinner to this reload and not to normal
     * page loads.
     */
    @Override
    public void onRefresh() {
        webView.reload();
        reloading = true;
    }

    /**
     * During a reload the spinner stays on until progress reaches 100. Returning true then makes
     * CustomWebView skip its base chrome client handling.
     */
    @Override
    public boolean onProgressChanged(View view, int newProgress) {
        if (reloading) {
            if (newProgress >= 100) {
                setRefreshing(false);
                reloading = false;
            } else {
                if (!isRefreshing()) {
                    setRefreshing(true);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onScrollChanged(View view, int l, int t, int oldl, int oldt) {
        if (view == webView) {
            // Refresh is allowed only when swiping is enabled and the page is scrolled fully to
            // the top; any scroll away from the top disables it.
            if (swipeEnabled && webView.getWebScrollY() == 0) {
                if (!isEnabled()) {
                    setEnabled(true);
                }
            } else if (isEnabled()) {
                this.setEnabled(false);
            }
        }
    }
}
