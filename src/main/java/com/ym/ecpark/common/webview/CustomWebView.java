/*
 * Extends the Tencent SDK WebView with fixed settings, a JavaScript bridge registered as local,
 * URL routing and file upload. Each navigation goes first through handleSpecialUrl, then the
 * optional UrlInterceptor, and only then to default loading. Progress and scroll events drive a
 * progress bar and a WebViewExtentListener. A file chooser stores a pending callback and launches
 * a dialog, the camera or a picker with startActivityForResult; the host must then forward the
 * result to handleActivityResult, which answers and clears that callback. Script calls and payment
 * results are posted to the main looper so that WebView methods run on the UI thread.
 */
package com.ym.ecpark.common.webview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.PermissionRequestListener;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ym.ecpark.common.webview.util.FileUriHelper;
import com.ym.ecpark.common.webview.util.ToastUtil;
import com.ym.ecpark.webview.R;

import java.io.File;
import java.util.Map;

public class CustomWebView extends WebView {
    private static final String TAG = "CustomWebView";
    private final String jsPrefix = "javascript:";
    private final String bridgeName = "local";
    /**
     * Used by runJavascript so it can be called from any thread, for example from a bridge
     * callback.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both request codes are shared with the host Activity, which must route results with these
     * codes back to handleActivityResult.
     */
    public static final int REQUEST_FILE_PICKER_ABOVE_L = 333;
    public static final int REQUEST_TAKE_PHOTO = 334;
    /**
     * Pending upload callback from the older openFileChooser path, holding a single Uri; it is set
     * until handleActivityResult or cancelFileChooser answers it and then nulls it.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending upload callback from the onShowFileChooser path, expecting a Uri array.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Full path of the photo file the camera was told to write, read back when REQUEST_TAKE_PHOTO
     * returns and cleared once used or cancelled.
     */
    private String cameraImagePath;
    private Context context;
    private UrlInterceptor urlInterceptor;
    /**
     * One-shot flag: the next history update clears the back stack and then resets this to false.
     */
    private boolean needClearHistory;
    private JavaScriptBridge javaScriptBridge;
    private WebViewExtentListener extentListener;
    private ProgressBar progressBar;
    private WebChromeClient chromeClient = new ProgressChromeClient();
    private WebViewClient webViewClient = new CustomWebViewClient();
    /**
     * Set from outside through setBackPressedEntrust and reset to false on every page start and on
     * every load error, so each page must opt in again.
     */
    private boolean backPressedEntrust = false;

    public CustomWebView(Context context) {
        super(context);
        this.context = context;
        initWebSettings();
    }

    public CustomWebView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initWebSettings();
    }

    /**
     * A null context skips all setup, including the clients and the bridge.
     */
    private void initWebSettings() {
        if (getContext() == null) return;
        WebSettings settings = getSettings();
        settings.setDatabaseEnabled(true);
        // A private app directory is used as the geolocation database path.
        String dir = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dir);
        settings.setDomStorageEnabled(true);

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);


        // No cache is used, so each load fetches the page from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The constant comes from android.webkit but is passed to the SDK settings, which take
            // the same int value.
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setPluginState(WebSettings.PluginState.ON);
        // A fixed text zoom of 100 keeps the system font size from rescaling page text.
        settings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        javaScriptBridge = new JavaScriptBridge(this);
        setWebChromeClient(chromeClient);
        setWebViewClient(webViewClient);

        // Pages reach the bridge as the global object local, for example by calling
        // local.execLocal(json).
        addJavascriptInterface(javaScriptBridge, bridgeName);
    }

    public void setJavaScriptObserver(JavaScriptObserver javaScriptObserver) {
        javaScriptBridge.setJavaScriptObserver(javaScriptObserver);
    }

    public void setProgressbar(ProgressBar progressbar) {
        progressBar = progressbar;
    }

    /**
     * Handles progress, geolocation prompts and both file chooser entry points for this view.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Below 100 it is shown and set, so for example progress 40
            // makes a hidden bar visible at 40.
            if (newProgress >= 100) {
                if (progressBar != null) progressBar.setVisibility(GONE);
            } else {
                if (progressBar != null && progressBar.getVisibility() == GONE) {
                    progressBar.setVisibility(VISIBLE);
                }
                if (progressBar != null) progressBar.setProgress(newProgress);
            }
            // A listener that returns true, as SwipeWebView does during a pull-to-refresh reload,
            // consumes the event and the base class is not called.
            if (extentListener != null && extentListener.onProgressChanged(view, newProgress)) {
                return;
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            // Only the origin of the page this view shows gets the location, not another frame's;
            // the base class would grant every origin for good.
            Uri page = Uri.parse(String.valueOf(getUrl()));
            Uri asker = Uri.parse(String.valueOf(origin));
            // The last argument false means the decision is not remembered, so the check runs
            // again on the next request.
            callback.invoke(origin, TextUtils.equals(page.getScheme(), asker.getScheme())
                    && TextUtils.equals(page.getAuthority(), asker.getAuthority()), false);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                                    String capture) {
            // The capture argument is ignored on this path, so the chooser never opens in
            // camera-only mode.
            uploadMessage = valueCallback;
            launchFileChooser(acceptType, false);
        }

        // For 5.0+
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams fileChooserParams) {
            String acceptType = null;
            boolean capture = false;
            // Only the first accept type is used. With no accept types, acceptType stays null and
            // the document picker opens.
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                acceptType = fileChooserParams.getAcceptTypes()[0];
                capture = fileChooserParams.isCaptureEnabled();
            }

            uploadMessageAboveL = callback;
            launchFileChooser(acceptType, capture);
            // Returning true means this view takes charge of the callback, which is later answered
            // by handleActivityResult or cancelFileChooser.
            return true;
        }
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // A new page starts without back-press delegation.
            backPressedEntrust = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "CustomWebViewClient shouldOverrideUrlLoading url = " + url);
            // Order matters: special schemes are handled before the host interceptor sees the URL,
            // and only unhandled URLs reach default loading.
            if (handleSpecialUrl(view, url)) return true;
            if (urlInterceptor != null && urlInterceptor.shouldInterceptUrl(view, url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            super.doUpdateVisitedHistory(webView, url, isReload);
            // Clearing here, after the new entry is recorded, leaves the page just loaded as the
            // only history entry.
            if (needClearHistory) {
                webView.clearHistory();
                needClearHistory = false;
            }
        }

        private boolean handleSpecialUrl(WebView webView, String url) {
            // weixin: links are handed to an external app through ACTION_VIEW. The method returns
            // true even if the launch throws, so the WebView never tries to load the link itself.
            if (url.startsWith("weixin://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast(context, "");
                    e.printStackTrace();
                }
                return true;
            }
            if (url.startsWith("") || url.startsWith("sms:")) {
                try {
                    // The URL is opened with ACTION_DIAL. If the launch throws, false is returned
                    // and the WebView handles the URL normally.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            // A true return from payInterceptorWithUrl consumes the URL. On a non-null result, the
            // callback later loads the returned URL on the main thread, or steps back one page
            // when the returned URL is empty.
            if (new PayTask(getActivity()).payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(final H5PayResultModel result) {
                    if (result != null) {
                        String resultCode = result.getResultCode();
                        final String returnUrl = result.getReturnUrl();
                        Log.i(TAG, "CustomWebViewClient commonUrlLoading onPayResult resultCode = " + resultCode + " returnUrl = " + returnUrl);
                        Log.i(TAG, "CustomWebViewClient onPayResult url = " + getUrl());
                        if (!TextUtils.isEmpty(returnUrl)) {
                            payHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadUrl(returnUrl);
                                }
                            });
                        } else {
                            goBackIfPossible();
                        }
                    }
                }
            })) {
                Log.i(TAG, "CustomWebViewClient commonUrlLoading isIntercepted");
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView webView,
                                       SslErrorHandler sslErrorHandler, SslError sslError) {
            // The load is cancelled on any certificate error, and the page is never shown.
            sslErrorHandler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A failed load also drops back-press delegation.
            backPressedEntrust = false;
        }

    }

    /**
     * Main-looper handler used only for the payment return URL load.
     */
    private Handler payHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns null when the view was created with a non-Activity context.
     */
    private Activity getActivity() {
        if (getContext() instanceof Activity) {
            return ((Activity) getContext());
        }
        return null;
    }

    /**
     * Set this before loadUrl so that the next page becomes the root of the history.
     */
    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }

    public void setOnCustomWebViewExtentListener(WebViewExtentListener extentListener) {
        this.extentListener = extentListener;
    }

    /**
     * Empty code is ignored. Otherwise the code is prefixed and loaded as a javascript: URL on the
     * main thread, so "onBackPressed()" becomes loadUrl("javascript:onBackPressed()").
     */
    public void runJavascript(final String jsCode) {
        if (TextUtils.isEmpty(jsCode)) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl(jsPrefix + jsCode);
            }
        });
    }

    /**
     * The host can check this on a back press and call notifyBackPressed instead of navigating
     * back.
     */
    public boolean isBackPressedEntrust() {
        return backPressedEntrust;
    }

    public void setBackPressedEntrust(boolean backPressedEntrust) {
        this.backPressedEntrust = backPressedEntrust;
    }

    /**
     * Calls the page's global onBackPressed function; nothing happens if the page does not define
     * one.
     */
    public void notifyBackPressed() {
        runJavascript("onBackPressed()");
    }

    /**
     * Scroll offsets are forwarded so SwipeWebView can enable pull-to-refresh only when the page
     * is at the top.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (extentListener != null) {
            extentListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * Moves back exactly one history entry, and only when that entry exists.
     */
    private void goBackIfPossible() {
        WebBackForwardList webBackForwardList = copyBackForwardList();
        if (webBackForwardList == null) return;

        if (canGoBackOrForward(-1)) {
            goBackOrForward(-1);
        }
    }

    /**
     * Every load is logged, including the javascript: URLs sent by runJavascript.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        Log.i(TAG, "CustomWebView loadUrl url = " + url);
    }

    private void launchFileChooser(String acceptType, boolean capture) {
        if (TextUtils.isEmpty(acceptType)) {
            openDocumentPicker();
            return;
        }
        if ("image/*".equals(acceptType)) {
            showCameraGalleryDialog(capture);
        } else {
            openDocumentPicker();
        }
    }

    /**
     * Opens a picker for any file type and delivers its result under REQUEST_FILE_PICKER_ABOVE_L.
     * It returns false when the context is not an Activity or the launch throws.
     */
    private boolean openDocumentPicker() {
        Activity activity = null;
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        if (activity == null) return false;
        try {
            Intent intent = new Intent();
            intent.setType("*/*");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From API 19, ACTION_OPEN_DOCUMENT is used, with ACTION_GET_CONTENT as the
                // fallback below it.
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT); // 4.4 require
            } else {
                intent.setAction(Intent.ACTION_GET_CONTENT);
            }
            activity.startActivityForResult(intent, REQUEST_FILE_PICKER_ABOVE_L);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows a full-width dialog at the bottom of the screen offering camera, gallery or cancel.
     * When capture is true the gallery choice and its divider are hidden, leaving only the camera.
     */
    private void showCameraGalleryDialog(boolean capture) {
        final Dialog dialog = new Dialog(getContext(), R.style.common_dialog);
        dialog.setContentView(R.layout.dialog_camera_gallery_select);
        Activity activity = null;
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        // Without an Activity host the dialog is built but never shown.
        if (activity == null) return;
        WindowManager windowManager = activity.getWindowManager();
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = display.getWidth(); //设置宽度
                dialog.getWindow().setAttributes(lp);
            }
        }
        dialog.findViewById(R.id.tvCamera)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismiss, unlike cancel, does not fire the cancel listener, so the
                        // pending callback stays open for the camera result.
                        dialog.dismiss();
                        openCamera();
                    }
                });
        final View lineView = dialog.findViewById(R.id.vLine);
        TextView albumView = dialog.findViewById(R.id.tvSelectFromAlbum);
        albumView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        openGallery();
                    }
                });
        if (capture) {
            albumView.setVisibility(GONE);
            lineView.setVisibility(GONE);
        }
        dialog.findViewById(R.id.tvCancel)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cancel, like the back key, fires the cancel listener below, which
                        // answers the page with no file.
                        dialog.cancel();
                    }
                });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handleActivityResult(REQUEST_FILE_PICKER_ABOVE_L, Activity.RESULT_CANCELED, null);
            }
        });
        dialog.show();
    }

    /**
     * Returns a directory path that always ends with a separator. If the app's external files
     * directory is unavailable, the path is built by hand under external storage in
     * Android/data/<package>.
     */
    public static String getExternalFilesPath(Context context) {
        if (context == null) return null;
        File filesDir = context.getExternalFilesDir("");
        if (filesDir == null) {
            return new StringBuilder()
                    .append(Environment.getExternalStorageDirectory())
                    .append("/Android/data/")
                    .append(context.getPackageName())
                    .append("")
                    .append(File.separator)
                    .toString();
        } else {
            return filesDir.getAbsolutePath() + File.separator;
        }
    }

    private void openCamera() {
        // Asks for the camera permission first. A granted result starts the capture, and onCancel
        // answers the page with no file.
        EasyPermission.with(getActivity()).addPermission(Manifest.permission.CAMERA).request(new PermissionRequestListener() {
            @Override
            public void onGrant(Map<String, GrantResult> resultMap) {
                GrantResult grantResult = resultMap.get(Manifest.permission.CAMERA);
                if (grantResult != null && grantResult == GrantResult.GRANT) {
                    Activity activity = getActivity();
                    if (activity == null) return;
                    try {
                        String path = getExternalFilesPath(getContext()) + "/images/browser/";
                        // The current time in milliseconds gives each photo its own file name.
                        String fileName = System.currentTimeMillis() + ".jpg";
                        File folder = new File(path);

                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        // Stored so that REQUEST_TAKE_PHOTO can find the file, because the capture
                        // result carries no data of its own.
                        cameraImagePath = path + fileName;
                        Uri fileUri = FileUriHelper.getUri(activity, new File(cameraImagePath));
                        // Without a usable Uri the camera cannot be told where to write, so the
                        // page is answered with no file.
                        if (fileUri == null) {
                            cancelFileChooser();
                            return;
                        }
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // With EXTRA_OUTPUT set, the camera writes the full image to this Uri
                        // instead of returning it in the result intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handleActivityResult(REQUEST_FILE_PICKER_ABOVE_L, Activity.RESULT_CANCELED, null);
                    }
                }
            }

            @Override
            public void onCancel(String permission) {
                handleActivityResult(REQUEST_FILE_PICKER_ABOVE_L, Activity.RESULT_CANCELED, null);
            }
        });
    }

    /**
     * Uses the same request code as the document picker, so gallery results go through the same
     * branch of handleActivityResult.
     */
    private boolean openGallery() {
        Activity activity = null;
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        if (activity == null) return false;
        try {
            Intent image = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(image, REQUEST_FILE_PICKER_ABOVE_L);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Answers whichever upload callback is pending, then nulls it so the next chooser can store a
     * new one. For a picked file, the intent data Uri is passed on, or null when the intent or its
     * data is missing; the array form wraps it as a single element.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_FILE_PICKER_ABOVE_L:
                if (resultCode == Activity.RESULT_OK) {
                    if (uploadMessage != null) {
                        Uri result = intent != null && intent.getData() != null ? intent.getData() : null;
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    }
                    if (uploadMessageAboveL != null) {
                        Uri result = intent != null && intent.getData() != null ? intent.getData() : null;
                        uploadMessageAboveL.onReceiveValue(result != null ? new Uri[]{result} : null);
                        uploadMessageAboveL = null;
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    cancelFileChooser();
                }
                break;
            case REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing or invalid photo file is treated as a cancel.
                    if (TextUtils.isEmpty(cameraImagePath) || !FileUriHelper.isFileValid(cameraImagePath)) {
                        cancelFileChooser();
                        return;
                    }
                    if (uploadMessage != null) {
                        Uri uri = FileUriHelper.getUri(getContext(), new File(cameraImagePath));
                        uploadMessage.onReceiveValue(uri);
                        cameraImagePath = null;
                        uploadMessage = null;
                    }
                    if (uploadMessageAboveL != null) {
                        Uri uri = FileUriHelper.getUri(getContext(), new File(cameraImagePath));
                        uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
                        cameraImagePath = null;
                        uploadMessageAboveL = null;
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A cancelled capture answers the page with no file and forgets the planned
                    // photo path.
                    cancelFileChooser();
                    cameraImagePath = null;
                }
                break;
        }
    }

    /**
     * Delivers null to each pending callback, which tells the page the choice was cancelled, and
     * clears both callbacks.
     */
    private void cancelFileChooser() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }
}
