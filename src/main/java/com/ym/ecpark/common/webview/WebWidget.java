/*
 * Builds a self-contained browser panel: the constructor inflates the browser layout without a
 * parent and finds the web view, swipe container, progress bar, title and error views. The host
 * adds getView() to its own hierarchy and calls startLoadUrl to load the URL from BrowserParams.
 * It may register a JavaScript observer, which goes straight to the web view. The host must also
 * forward its onActivityResult calls here so the web view receives its file-picker and photo
 * results. The getters expose the web view and swipe container for further setup by the host.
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

public class WebWidget implements View.OnClickListener {

    /**
     * Host activity; used here only as the inflation context.
     */
    private Activity mActivity;
    private View mRootView;
    private ProgressBar mPbBrowser;

    private CustomWebView mWvBrowser;
    private SwipeWebView mSwipeWebView;

    private RelativeLayout mViewError;
    private RelativeLayout mTitleContainer;

    private TextView mTvTitle;
    private ImageView mIvLeft;
    private ImageView mIvRightFirst;
    private TextView mTvRight;
    private ImageView mIvRightSecond;

    private ImageView mIvBrowserError;

    /**
     * Params from the latest startLoadUrl call, stored even when null.
     */
    private BrowserParams mBrowserParams;

    /**
     * Views are created eagerly, so getView and the getters return populated views right after
     * construction.
     */
    public WebWidget(Activity activity) {

        this.mActivity = activity;
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the root's layout params are not applied until the host
        // attaches getView() to a container.
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.activity_browser, null);

        mSwipeWebView = mRootView.findViewById(R.id.swipeWebView);
		mSwipeWebView.setColorSchemeResources(R.color.main_color_blue);
        mPbBrowser = mRootView.findViewById(R.id.pbBrowser);
        mWvBrowser = mRootView.findViewById(R.id.wvBrowser);
        mViewError = mRootView.findViewById(R.id.rlErrorView);
        mTvTitle = mRootView.findViewById(R.id.tvWappBrowserTitle);
        mIvLeft = mRootView.findViewById(R.id.ivWappBrowserLeft);
        mIvRightFirst = mRootView.findViewById(R.id.ivWappBrowserRightFirst);
        mTvRight = mRootView.findViewById(R.id.tvWappBrowserRight);
        mIvRightSecond = mRootView.findViewById(R.id.ivWappBrowserRightSecond);
        mIvBrowserError = mRootView.findViewById(R.id.ivBrowserError);
        mTitleContainer = mRootView.findViewById(R.id.rtlWappBrowserTitleContainer);

        // The title bar starts hidden and nothing in this class shows it again.
        mTitleContainer.setVisibility(View.GONE);
		
        // Hands the progress bar to the web view; this class never updates it directly.
        mWvBrowser.setProgressbar(mPbBrowser);

        mIvLeft.setOnClickListener(this);
        mIvBrowserError.setOnClickListener(this);
    }

    /**
     * Stores the params, then loads getBrowserUrl(); with null params nothing is loaded and the
     * current page stays as it is.
     */
    public void startLoadUrl(BrowserParams params) {
        this.mBrowserParams = params;

        if ( mBrowserParams == null) {

            return;
        }

        String url = mBrowserParams.getBrowserUrl();

        mWvBrowser.loadUrl(url);
    }

    public void setJavaScriptObserver(JavaScriptObserver observer) {

        mWvBrowser.setJavaScriptObserver(observer);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * The host activity must forward its results here for the web view to receive the outcome of
     * its file-picker and photo requests.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only the web view's own request codes are passed to it; any other result is ignored
        // here.
        if (requestCode == CustomWebView.REQUEST_FILE_PICKER_ABOVE_L || requestCode == CustomWebView.REQUEST_TAKE_PHOTO) {
            mWvBrowser.handleActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Root of the inflated layout, which has no parent until the host adds it.
     */
    public View getView() {

        return mRootView;
    }

    public CustomWebView getWebView() {

        return mWvBrowser;
    }

    public SwipeWebView getSwipeWebView() {

        return mSwipeWebView;
    }
}
