/*
 * Builds the browser screen from a layout and exposes its root view, CustomWebView and
 * SwipeWebView to the host Activity through getters. The constructor inflates the layout, hides
 * the title bar and gives the progress bar to the web view. loadParams then loads the URL carried
 * by BrowserParams. The host must forward activity results through onActivityResult so that file
 * and photo pickers started by the web view can deliver their choice back to the page.
 */
package com.ym.ecpark.common.webview;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ym.ecpark.common.webview.bean.BrowserParams;
import com.ym.ecpark.webview.R;

public class BrowserView implements View.OnClickListener {
    private View rootView;
    private CustomWebView webView;
    private RelativeLayout errorView;
    private TextView titleView;
    private ImageView leftButton;
    private TextView rightTextView;
    private ImageView rightFirstButton;
    private ImageView rightSecondButton;
    private ProgressBar progressBar;
    private SwipeWebView swipeWebView;
    private BrowserParams params;
    private ImageView errorImageView;
    private RelativeLayout titleContainer;
    private Activity activity;

    public BrowserView(Activity activity) {
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        // The layout is inflated with a null parent, so the view returned by getRootView is not
        // attached anywhere until the caller adds it to a window.
        rootView = LayoutInflater.from(activity).inflate(R.layout.activity_browser, null);
        swipeWebView = rootView.findViewById(R.id.swipeWebView);
        swipeWebView.setColorSchemeResources(R.color.main_color_blue);
        progressBar = rootView.findViewById(R.id.pbBrowser);
        webView = rootView.findViewById(R.id.wvBrowser);
        errorView = rootView.findViewById(R.id.rlErrorView);
        titleView = rootView.findViewById(R.id.tvWappBrowserTitle);
        leftButton = rootView.findViewById(R.id.ivWappBrowserLeft);
        rightFirstButton = rootView.findViewById(R.id.ivWappBrowserRightFirst);
        rightTextView = rootView.findViewById(R.id.tvWappBrowserRight);
        rightSecondButton = rootView.findViewById(R.id.ivWappBrowserRightSecond);
        errorImageView = rootView.findViewById(R.id.ivBrowserError);
        titleContainer = rootView.findViewById(R.id.rtlWappBrowserTitleContainer);
        // The title bar starts hidden and nothing here shows it again.
        titleContainer.setVisibility(View.GONE);
        // After this call ProgressChromeClient shows, updates and hides this bar as pages load.
        webView.setProgressbar(progressBar);
        leftButton.setOnClickListener(this);
        errorImageView.setOnClickListener(this);
    }

    /**
     * A null params object is stored and nothing is loaded, so the web view stays blank; otherwise
     * the browser URL is loaded right away.
     */
    public void loadParams(BrowserParams params) {
        this.params = params;
        if (this.params == null) return;
        String url = this.params.getBrowserUrl();
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {

    }

    public View getRootView() {
        return rootView;
    }

    public CustomWebView getWebView() {
        return webView;
    }

    public SwipeWebView getSwipeWebView() {
        return swipeWebView;
    }

    /**
     * Only the two request codes CustomWebView uses for its pickers are passed on, and any other
     * code is ignored. Without this call a pending upload callback in the page is never answered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CustomWebView.REQUEST_FILE_PICKER_ABOVE_L:
            case CustomWebView.REQUEST_TAKE_PHOTO:
                webView.handleActivityResult(requestCode, resultCode, data);
                break;
        }

    }
}
