/*
 * Hosts the app's web container and a socket link to a device server, and wires both to the
 * JavaScript bridge from LogicManager. Startup runs only when the app is not on its first run. In
 * that case views are bound, a phone-state permission is requested, EventBus and a Wi-Fi broadcast
 * receiver are registered, and SocketService is bound. Granting the permission then checks for
 * updates and builds the BrowserView, which opens the URL carried by the launch intent. Socket
 * events come back as EventBus PageInfo posts and go to the bridge as result codes, while Wi-Fi
 * broadcasts keep wifiEnabled current and restart the service when the network reconnects.
 */
package com.ym.ecpark.gip;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.PermissionRequestListener;
import com.google.zxing.activity.CaptureActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.ym.ecpark.common.core.callback.ApiError;
import com.ym.ecpark.common.log.core.Logger;
import com.ym.ecpark.common.permission.PermissionHelper;
import com.ym.ecpark.common.thread.TaskExecutor;
import com.ym.ecpark.common.utils.SystemUtil;
import com.ym.ecpark.common.utils.IntentUtils;
import com.ym.ecpark.common.utils.LanguageUtils;
import com.ym.ecpark.common.utils.ToastUtils;
import com.ym.ecpark.common.utils.StringUtils;
import com.ym.ecpark.common.utils.UriUtils;
import com.ym.ecpark.common.utils.ViewUtils;
import com.ym.ecpark.common.webview.BrowserView;
import com.ym.ecpark.common.webview.CustomWebView;
import com.ym.ecpark.common.webview.SwipeWebView;
import com.ym.ecpark.common.webview.bean.BrowserParams;
import com.ym.ecpark.gip.activity.base.PageInfo;
import com.ym.ecpark.gip.activity.base.BaseActivity;
import com.ym.ecpark.logic.base.locator.LogicManager;
import com.ym.ecpark.logic.config.bean.IPbean;
import com.ym.ecpark.logic.config.bean.UpdateInfoBean;
import com.ym.ecpark.logic.config.service.ResultCallback;
import com.ym.ecpark.logic.manager.WebRouter;
import com.ym.ecpark.service.SocketService;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the debug buttons and as the PermissionCallback for the startup
 * request, so onPermissionGranted and onPermissionDenied decide whether the app loads at all.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, PermissionHelper.PermissionCallback {


    private LinearLayout wrapperLayout;
    /**
     * Stays null until the permission is granted and initWebView runs, which is why getWebView,
     * getSwipeWebView, onBackPressed and onActivityResult check it for null.
     */
    private BrowserView webViewManager;

    private EditText urlInput;
    private View debugPanel;
    private Button debugButton;
    private Button testCrashButton;

    private EditText postInput;
    private Button postButton;

    private EditText ipInput;
    private  EditText portInput;
    private Button connectButton;

    /**
     * Last address kept by fetchIpList, as host or host:port; connectToServer and the Wi-Fi
     * receiver split it on a colon and fall back to port 80.
     */
    private String serverAddress;

    /**
     * Set by the connectSucccess event and cleared by connectFail; onDestroy leaves SocketService
     * running only while this is true.
     */
    private boolean connected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the first-run branch, so the shared app state points at this activity on
        // both paths.
        com.ym.ecpark.common.appstate.AppContext.setMainActivity(this);
        setContentView(R.layout.activity_main);

        // On a first run all setup is skipped and the app restarts instead, leaving views, the
        // receiver and the service connection null; onDestroy guards the last two for that reason.
        if (!AppContext.isFirstRun) {
            initViews();
            initPermissions();
            // Guarded because EventBus throws when the same subscriber is registered twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            registerWifiReceiver();
            bindSocketService();
        } else {
            Logger.getInstance().info("gip_track", "MainActivity init restartApp");
            ToastUtils.showToast(activity, "应用数据更新完成，请重新手动启动");
            // The restart waits 1000 ms so the toast can be seen before the app relaunches.
            TaskExecutor.postDelayed(2, new Runnable() {
                @Override
                public void run() {
                    SystemUtil.restartApp(MainActivity.this);
                }
            }, 1000L);
        }
    }

    /**
     * The connect and post buttons pass the raw field text straight to startSocketService and
     * sendMessage, while the other buttons route through onClick.
     */
    private void initViews() {
        wrapperLayout = findViewById(R.id.llWrapper);
        urlInput = findViewById(R.id.etInputUrl);
        debugButton = findViewById(R.id.btnDebug);
        debugButton.setOnClickListener(this);
        debugPanel = findViewById(R.id.llDebug);
        testCrashButton = findViewById(R.id.btnTestCrash);

        postInput = findViewById(R.id.ipEditpost);
        postButton = findViewById(R.id.btnPost);

        ipInput = findViewById(R.id.ipEdit);
        portInput = findViewById(R.id.ipEditDort);
        connectButton = findViewById(R.id.btnConnect);

        findViewById(R.id.btnOpenUrl).setOnClickListener(this);
        findViewById(R.id.btnCloseDebug).setOnClickListener(this);
        findViewById(R.id.btnCloseDebugButton).setOnClickListener(this);

        findViewById(R.id.btnTestScanCode).setOnClickListener(this);
        testCrashButton.setOnClickListener(this);
        //调试按钮默认隐藏
        debugButton.setVisibility(View.GONE);
        debugPanel.setVisibility(View.GONE);

        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSocketService(ipInput.getText().toString(),portInput.getText().toString());
            }
        });

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage(postInput.getText().toString());
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.getInstance().info("gip_log", "MainActivity onNewIntent ");
        setIntent(intent);//更新intent，之后getIntent才能拿到新的intent
        // The new intent is routed at once only when user info exists; because setIntent already
        // stored it, a later initWebView still reads it through getIntent.
        if (LogicManager.getInstance().getUserManager() == null ||
                LogicManager.getInstance().getUserManager().getUserInfo() == null) {
            return;
        }
        // An empty default means nothing opens unless the intent itself carries a URL.
        handleIntentUrl(intent, "");
    }

    /**
     * An intent_url extra takes priority and goes to WebRouter. Otherwise, if the intent has data,
     * the text after intent_url= in its query is opened, and the caller's default is used only
     * when there is no data. Since everything after the marker is kept, a query
     * a=1&intent_url=P&b=2 opens P&b=2, and a query without the marker opens nothing.
     */
    private void handleIntentUrl(Intent intent, String defaultUrl) {
        if (intent == null) {
            return;
        }
        //优先处理intent传来的url
        String url = intent.getStringExtra("intent_url");
        if (TextUtils.isEmpty(url)) {
            //没有intent_url时取data中的intent_url参数，没有data时打开默认地址
            Uri uri = intent.getData();
            if (uri != null) {
                // With data present the caller's default is dropped, so only a value found in the
                // query can be opened here.
                defaultUrl = url;
                String query = uri.getQuery();
                if (!TextUtils.isEmpty(query)) {
                    String[] split = query.split("intent_url=");
                    if (split.length > 1) {
                        defaultUrl = split[1];
                    }
                }
            }
            if (!TextUtils.isEmpty(defaultUrl)) {
                openUrl(defaultUrl);
            }
        } else {
            // Extras go to WebRouter rather than openUrl, so openUrl's empty and isUrl checks do
            // not apply to them.
            WebRouter.getInstance().route(activity, url);
        }
    }

    /**
     * Back is taken by the first layer that can use it: the open debug panel, then a page that
     * asked to handle back itself, then web history. The activity finishes only when none applies
     * or no web view exists yet.
     */
    @Override
    public void onBackPressed() {
        //隐藏配置选项弹窗
        if (debugPanel.getVisibility() == View.VISIBLE) {
            ViewUtils.setVisibility(debugPanel, View.GONE);
            return;
        }
        if (webViewManager == null || webViewManager.getWebView() == null) {
            finish();
            return;
        }
        CustomWebView webView = webViewManager.getWebView();
        if (webView.isBackPressedEntrust()) {
            //执行web定制的返回逻辑
            webView.notifyBackPressed();
            return;
        }
        if (webView.canGoBack()) {
            //返回上一页
            webView.goBack();
            return;
        }
        finish();
    }

    /**
     * Starts the flow whose answers arrive in onPermissionGranted or onPermissionDenied; nothing
     * is loaded until one of them runs.
     */
    private void initPermissions() {
        PermissionHelper.requestPhoneStatePermission(this, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDebug:
                ViewUtils.setVisibility(debugPanel, View.VISIBLE);
                break;
            case R.id.btnCloseDebug:
                ViewUtils.setVisibility(debugPanel, View.GONE);
                break;
            case R.id.btnCloseDebugButton:
                //隐藏配置选项弹窗
                hideDebugPanel();
                break;
            case R.id.btnOpenUrl:
                openUrl(urlInput.getText().toString());
                break;
            case R.id.btnTestCrash:
                testCrash();
                break;
            case R.id.btnTestScanCode:
                // The camera permission is requested only when scanning. The scanner starts with
                // request code 1001, which onActivityResult matches to send the scan back to the
                // JavaScript bridge.
                EasyPermission.with(activity)
                        .addPermission(Manifest.permission.CAMERA)
                        .request(new PermissionRequestListener() {
                            @Override
                            public void onGrant(Map<String, GrantResult> grantResults) {
                                // A missing map entry and a non-grant result are both treated as
                                // refusal, so the scanner does not open and no result is reported
                                // to the page.
                                if (grantResults.get(Manifest.permission.CAMERA) != null && grantResults.get(Manifest.permission.CAMERA) == GrantResult.GRANT) {
                                    Intent intent = new Intent(activity, CaptureActivity.class);
                                    activity.startActivityForResult(intent, 1001);
                                }
                            }

                            @Override
                            public void onCancel(String permission) {
                                ToastUtils.showToast(activity, "未申请权限");
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Unlike btnCloseDebug, this also hides the button that reopens the panel, and nothing in this
     * class makes that button visible again.
     */
    private void hideDebugPanel() {
        ViewUtils.setVisibility(debugPanel, View.GONE);
        ViewUtils.setVisibility(debugButton, View.GONE);
    }

    /**
     * Throws StringIndexOutOfBoundsException on purpose, because index 10 is past the end of the
     * three-character string; the log line is never reached.
     */
    private void testCrash() {
        String testValue = "abc";
        char subText = testValue.charAt(10);
        Logger.getInstance().info("gip_log", "MainActivity testCrash subText = " + subText);
    }

    /**
     * Rejects empty and non-URL input with a toast before loading. It relies on initWebView having
     * already created webViewManager.
     */
    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(activity, "地址不能为空");
            return;
        }
        if (!UriUtils.isUrl(url)) {
            ToastUtils.showToast(activity, "非法地址");
            return;
        }
        BrowserParams browserParams = new BrowserParams();
        browserParams.setBrowserUrl(url);
        browserParams.setBrowserType(4);

        webViewManager.loadParams(browserParams);
    }

    /**
     * Runs once the permission is granted. The update check is silent (false), so only an
     * available update shows UI, and the web view is built right after.
     */
    private void startApp() {
        checkUpdate(false);
        initWebView();
    }

    /**
     * Builds the browser, attaches it full size to the wrapper and connects the JavaScript bridge.
     * It then extends the user agent with app, language, package, version-name, channel and
     * platform tokens, and finally opens the launch intent's URL, falling back to the portal
     * default.
     */
    private void initWebView() {
        webViewManager = new BrowserView(this);
        wrapperLayout.addView(webViewManager.getRootView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webViewManager.getWebView().setJavaScriptObserver(LogicManager.getInstance().getJavascriptManager());
        WebSettings webSettings = webViewManager.getWebView().getSettings();
        // The tokens are appended, so the engine's own user-agent string stays in front.
        String ua = webSettings.getUserAgentString()
                + " gipApp/1.7.0 Language/" + LanguageUtils.getLanguage()
                + " Internationalization/0 WappBrowser/1.0.0 " + activity.getPackageName() + "/" + SystemUtil.getVersionName(activity)
                + " ChannelId/14 PlatformId/1";
        webSettings.setUserAgentString(ua);

        handleIntentUrl(getIntent(), "https://portal.example/");
    }

    @Override
    public void onPermissionGranted(Map<String, GrantResult> results) {
        startApp();
    }

    /**
     * Any denial leads to a dialog that cannot be cancelled.
     */
    @Override
    public void onPermissionDenied(String permission) {
        showPermissionDialog();
    }

    /**
     * The dialog's only button tries to open system settings and finishes the activity even if
     * that fails, so the app cannot go on without the permission.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("温馨提示");
        normalDialog.setMessage("应用程序需要您开启电话，定位和外置存贮卡读取权限后才可以正常使用，请前往系统设置中授予应用权限。");
        normalDialog.setNeutralButton("前往设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        normalDialog.setCancelable(false);
        normalDialog.create().show();
    }

    /**
     * noVersionShowTips selects interactive mode. With true, a loading view is shown and
     * dismissed, and both the up-to-date message and errors are toasted; with false, as from
     * startApp, only an available update appears. getIsNew equal to 1 means an update exists, and
     * getUpdateType 1 picks the forced dialog, while any other value picks the optional one.
     */
    public void checkUpdate(final boolean noVersionShowTips) {
        if (noVersionShowTips) {
            showLoading();
        }
        LogicManager.getInstance().getConfigManager().checkUpdate(new ResultCallback<UpdateInfoBean>() {
            @Override
            public void onSuccess(UpdateInfoBean data) {
                if (noVersionShowTips) {
                    dismissLoading();
                }
                // A null result ends silently; the loading view has already been dismissed just
                // above, so it is not left showing.
                if (data == null) {
                    return;
                }
                if (data.getIsNew() != 1) {
                    if (noVersionShowTips) {
                        ToastUtils.showToast(activity, "已经是最新版本");
                    }
                } else {
                    if (data.getUpdateType() == 1) {
                        showForceUpdateDialog(data);
                    } else {
                        showOptionalUpdateDialog(data);
                    }
                }
            }

            @Override
            public void onError(ApiError errorInfo) {
                if (noVersionShowTips) {
                    dismissLoading();
                    ToastUtils.showToast(activity, errorInfo.getMessage());
                }
            }
        });
    }

    /**
     * Queries the address list for a URL and keeps only its last entry in serverAddress. No
     * connection is made here; that happens in connectToServer or when the Wi-Fi receiver sees a
     * connection.
     */
    public void fetchIpList(String url) {
        if (LogicManager.getInstance().getUserManager() == null) {
            return;
        }
        LogicManager.getInstance().getConfigManager().queryIp(url, new ResultCallback<IPbean>() {
            @Override
            public void onSuccess(IPbean data) {
                if (data == null) {
                    return;
                }

                // An empty or missing list leaves the earlier address unchanged; for example, a
                // list of a and b:9000 stores b:9000.
                if (data.getIps() != null && data.getIps().size() > 0) {
                    serverAddress = data.getIps().get(data.getIps().size() - 1);
                }
            }

            @Override
            public void onError(ApiError errorInfo) {
                ToastUtils.showToast(activity, errorInfo.getMessage());
            }
        });
    }

    /**
     * 显示可选升级的对话框
     */
    private void showOptionalUpdateDialog(final UpdateInfoBean info) {
        if (info == null) {
            return;
        }
        // Can be cancelled, and its negative button only dismisses; the positive button dismisses
        // first and then starts the download path.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downloadUpdate(activity, info);
            }
        });
        builder.setMessage(info.getContent());
        builder.create().show();
    }

    /**
     * 下载升级
     */
    private void downloadUpdate(Context context, UpdateInfoBean bean) {
        if (context == null || bean == null) {
            return;
        }

        // downloadType 1 sends the user to the market page for this package; every other value
        // opens getDownLoadUrl externally.
        if (bean.getDownloadType() == 1) {
            //应用市场升级
            IntentUtils.openMarket(context, context.getPackageName());
        } else {
            //浏览器下载升级
            IntentUtils.openUri(context, bean.getDownLoadUrl());
        }
    }

    /**
     * 显示强制升级的对话框
     */
    public void showForceUpdateDialog(final UpdateInfoBean info) {
        if (info == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back and outside touches cannot cancel it, and it offers no button to skip the update.
        builder.setCancelable(false);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadUpdate(activity, info);
            }
        });
        builder.setMessage(info.getContent());
        builder.create().show();
    }

    /**
     * Both accessors return null until initWebView has run, so callers check the result.
     */
    public CustomWebView getWebView() {
        if (webViewManager == null) {
            return null;
        }
        return webViewManager.getWebView();
    }

    public SwipeWebView getSwipeWebView() {
        if (webViewManager == null) {
            return null;
        }
        return webViewManager.getSwipeWebView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // File-picker and photo requests belong to the web view and are forwarded to it; 1001 is
        // the scanner started from onClick.
        switch (requestCode) {
            case CustomWebView.REQUEST_FILE_PICKER_ABOVE_L:
            case CustomWebView.REQUEST_TAKE_PHOTO:
                if (webViewManager != null) {
                    webViewManager.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 1001:
                // 扫码结果
                Logger.getInstance().info("gip_track", "MainActivity onActivityResult resultCode = " + resultCode);
                // A successful scan reports 200 with the qr_scan_result text, and any other result
                // code, including a cancel, reports 402 with no text. A success without extras
                // returns before anything is reported.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    String scanResult = bundle.getString("qr_scan_result");
                    Logger.getInstance().info("gip_track", "MainActivity onActivityResult scanResult = " + scanResult);
                    LogicManager.getInstance().getJavascriptManager().onScanResult(200, scanResult);
                } else {
                    Logger.getInstance().error("gip_track", "MainActivity onActivityResult error");
                    LogicManager.getInstance().getJavascriptManager().onScanResult(402, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set asynchronously once binding completes; until onServiceConnected runs, sendMessage
     * reports failure instead of sending.
     */
    public SocketService socketService;

    private ServiceConnection serviceConnection;

    /**
     * BIND_AUTO_CREATE creates SocketService if needed. The binder is cast to
     * SocketService.LocalBinder, which works only when the service runs in this process.
     */
    private void bindSocketService() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                SocketService.LocalBinder binder = (SocketService.LocalBinder) service;
                socketService = binder.getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };

        Intent intent = new Intent(getApplicationContext(), SocketService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Receives socket events posted as PageInfo on the main thread, with the path naming the
     * event. Connection results reach the page as 200 or 400 with a message, receiveOrder passes
     * getName on to the bridge, and other paths are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skipToMainActivity(PageInfo activityInfo) {
        if (activityInfo.getPath().equals("connectSucccess")) {
            connected = true;
            if (LogicManager.getInstance().getJavascriptManager() != null) {
                LogicManager.getInstance().getJavascriptManager().onWifiResult(200, "连接成功");
            }
        } else if (activityInfo.getPath().equals("connectFail")) {
            connected = false;
            if (LogicManager.getInstance().getJavascriptManager() != null) {
                LogicManager.getInstance().getJavascriptManager().onWifiResult(400, "连接失败");
            }
        } else if (activityInfo.getPath().equals("receiveOrder")) {
            if (LogicManager.getInstance().getJavascriptManager() != null) {
                LogicManager.getInstance().getJavascriptManager().processOrderResponse(this, activityInfo.getName());
            }
        }

    }

    /**
     * Sends through the bound service. Without a binding the page is told the connection failed
     * with 400, the same code connectFail uses.
     */
    public void sendMessage(String message) {
        if (socketService != null) {
            socketService.send(message);
        } else {
            if (LogicManager.getInstance().getJavascriptManager() != null) {
                LogicManager.getInstance().getJavascriptManager().onWifiResult(400, "连接失败");
            }
        }

    }
    public void disconnectSocket() {
        if (socketService != null) {
            socketService.disconnect();
        }
    }

    /**
     * Starts rather than binds, so the service keeps running after unbinding until stopService is
     * called. The ip and port travel as the intentIp and intentPort string extras.
     */
    public void startSocketService(String ip, String port) {
        Intent serviceIntent = new Intent(getApplicationContext(), SocketService.class);
        serviceIntent.putExtra("intentIp", ip);
        serviceIntent.putExtra("intentPort", port);
        startService(serviceIntent);
    }

    /**
     * Matches running services by fully qualified class name; an empty or null list counts as not
     * running.
     */
    private boolean isServiceRunning(String serviceName) {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

        if (serviceList == null || serviceList.size() == 0) {
            return false;
        }

        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
            if (serviceName.equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Unbinding alone does not stop a started service, so it is stopped here unless a connection
     * was reported; when connected is true, the socket outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (!connected) {
            stopService(new Intent(this, SocketService.class));
        }
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        // 重启流程中onCreate提前返回，receiver未注册
        if (wifiStateReceiver != null) {
            unregisterReceiver(wifiStateReceiver);
        }
    }
    /**
     * Uses the address from fetchIpList, not the text fields. With Wi-Fi on, host:9000 starts the
     * service on host and 9000, and a bare host uses port 80; with Wi-Fi off, Wi-Fi settings open
     * instead. Nothing happens when no address has been fetched yet, and the two prints only write
     * the IP field's bytes to standard output as hex.
     */
    public void connectToServer() {
        System.out.println(StringUtils.bytesToSpacedHex(ipInput.getText().toString().getBytes()));
        System.out.println(StringUtils.bytesToHex(ipInput.getText().toString().getBytes()));
        if (wifiEnabled) {
            if (!TextUtils.isEmpty(serverAddress)) {
                String[] split = serverAddress.split(":");
                if (split.length > 1) {
                    startSocketService(split[0], split[1]);
                } else {
                    startSocketService(serverAddress, "80");
                }
            }
        } else {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * Tracks only the adapter state from WIFI_STATE_CHANGED broadcasts; it starts false, so
     * connectToServer opens settings until a broadcast reports the adapter enabled.
     */
    private boolean  wifiEnabled = false;
    BroadcastReceiver wifiStateReceiver;

    /**
     * Of the five actions registered, only adapter-state and network-state changes are acted on;
     * the other three arrive and are ignored.
     */
    private void registerWifiReceiver() {
        /**
         * 这个Action用于判断WIFI开启状态 在WIFI开启 关闭  正在开启和正在关闭的时候系统发出的广播均包含此Action
         */
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        wifiStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Bundle extras = intent.getExtras();
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                    Log.e("WIFI状态", "wifiState:" + wifiState);
                    // Disabled and disabling clear the flag and enabled sets it, while the passing
                    // enabling and unknown states keep the last value. The -1 default from a
                    // missing extra matches no case.
                    switch (wifiState) {
                        case WifiManager.WIFI_STATE_DISABLED:
                            wifiEnabled = false;
                            Log.e("WIFI状态", "wifiState:WIFI_STATE_DISABLED");
                            break;
                        case WifiManager.WIFI_STATE_DISABLING:
                            wifiEnabled = false;
                            Log.e("WIFI状态", "wifiState:WIFI_STATE_DISABLING");
                            ToastUtils.showToast(activity, "wifiState:WIFI_STATE_DISABLING");
                            break;
                        case WifiManager.WIFI_STATE_ENABLED:
                            wifiEnabled = true;
                            Log.e("WIFI状态", "wifiState:WIFI_STATE_ENABLED");
                            break;
                        case WifiManager.WIFI_STATE_ENABLING:
                            Log.e("WIFI状态", "wifiState:WIFI_STATE_ENABLING");
                            break;
                        case WifiManager.WIFI_STATE_UNKNOWN:
                            Log.e("WIFI状态", "wifiState:WIFI_STATE_UNKNOWN");
                            break;

                    }
                }

                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                    Parcelable parcelableExtra = intent
                            .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                    String bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);
                    if (null != parcelableExtra) {
                        NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                        NetworkInfo.State state = networkInfo.getState();
                        boolean isConnected = state == NetworkInfo.State.CONNECTED;
                        // Only a CONNECTED state triggers work; a disconnect neither clears
                        // wifiEnabled nor stops the service.
                        if (isConnected) {
                            // 网络连上且服务未运行时，重新连接已知的服务器地址
                            if (!isServiceRunning(SocketService.class.getName())) {
                                if (!TextUtils.isEmpty(serverAddress)) {

                                // Same host:port split as connectToServer, with port 80 when there
                                // is no colon.
                                String[] split = serverAddress.split(":");
                                if (split.length > 1) {
                                    startSocketService(split[0], split[1]);
                                } else {
                                    startSocketService(serverAddress, "80");
                                }
                                }
                            }
                        }
                    }

                }
            }
        };
        registerReceiver(wifiStateReceiver, filter);
    }

}
