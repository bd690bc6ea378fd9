/*
 * Receives JSON messages from a web page, picks a native action by the message's "path" field, and
 * answers by running a JavaScript callback in the web view. onBridgeCall parses the message and
 * dispatchNative routes it. The action methods build JSON replies with ResponseData, and
 * invokeJsCallback substitutes each reply into the callback text. Several replies arrive later
 * through public methods called from outside: the scan result, the Wi-Fi result, the device order
 * response and the push message count. To reach the right page and callback at that point, the
 * handler keeps the last web view, callback name, order JSON and order mode in fields between the
 * request and the reply.
 */
package com.ym.ecpark.logic.javascript.manager;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.PermissionRequestListener;
import com.google.zxing.activity.CaptureActivity;
import com.ym.ecpark.common.appstate.AppContext;
import com.ym.ecpark.common.network.BaseApi;
import com.ym.ecpark.common.log.core.Logger;
import com.ym.ecpark.common.push.manager.PushManager;
import com.ym.ecpark.common.utils.DensityUtils;
import com.ym.ecpark.common.utils.JsonUtils;
import com.ym.ecpark.common.utils.ScreenHelper;
import com.ym.ecpark.common.utils.StatusBarUtils;
import com.ym.ecpark.common.utils.ToastUtils;
import com.ym.ecpark.common.webview.CustomWebView;
import com.ym.ecpark.common.webview.SwipeWebView;
import com.ym.ecpark.common.webview.JavaScriptObserver;
import com.ym.ecpark.gip.MainActivity;
import com.ym.ecpark.logic.base.locator.LogicManager;
import com.ym.ecpark.logic.user.bean.UserInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JsNativeHandler
        extends BaseApi
        implements JavaScriptObserver {

    /**
     * Web view stored by the scan, push-count and Wi-Fi requests. Every delayed reply (scan,
     * Wi-Fi, order responses, push count) is sent to this field, so a reply is dropped by
     * invokeJsCallback until one of those requests has set it.
     */
    private CustomWebView webView;
    /**
     * Callback text for the scan reply. startScan sets it from the "callback" param, and
     * onWifiResult overwrites it with the callback read from orderData.
     */
    private String callbackName;
    /**
     * Raw params JSON of the last "put_push_msg_num" call; replyPushMsgNum reads its "callback"
     * field when a count is reported.
     */
    private String pushMsgCallback;
    /**
     * Params of the last connect_wifi, send_order or send_order_do call. processOrderResponse and
     * onWifiResult read the reply callback from it, and processOrderResponse does nothing while it
     * is still null.
     */
    private String orderData;
    /**
     * 0 after send_order and 1 after send_order_do; this value picks the parsing branch in
     * processOrderResponse.
     */
    private int orderMode = 0;

    /**
     * Expects data shaped like {"path":"...","params":{...}}, with params read back as a JSON
     * string. A null view, empty data or empty path ends here with no reply to the page.
     */
    @Override
    public void onBridgeCall(CustomWebView webView, String data) {
        Logger.getInstance().info("", "JavaScriptManager parseJavaScript json = " + data);

        if (webView == null || TextUtils.isEmpty(data)) {
            return;
        }

        String callPath = JsonUtils.getString(data, "path");
        if (TextUtils.isEmpty(callPath)) {
            return;
        }
        String params = JsonUtils.getString(data, "params");
        if (dispatchNative(webView, callPath, params)) {
            return;
        }
    }

    /**
     * Runs the action that matches callPath; an unknown path falls to default and does nothing.
     * Every path through the method, including the early exit for bad input, returns false.
     */
    public boolean dispatchNative(CustomWebView webView, String callPath, String params) {
        if (webView == null || TextUtils.isEmpty(callPath)) {
            return false;
        }
        switch (callPath) {
            case "scan_function_native":
                startScan(webView, params);
                break;
            case "login_native":
                handleLogin(params);
                break;
            case "logout_native":
                LogicManager.getInstance().getUserManager().logout();
                PushManager.getInstance().stopPush();
                break;
            case "check_update_native":
                if (AppContext.getMainActivity() != null)
                    AppContext.getMainActivity().checkUpdate(true);
                break;
            case "set_back_pressed_entrust_native":
                setBackPressEntrust(webView, params);
                break;
            case "get_status_bar_height_native":
                getStatusBarHeight(webView, params);
                break;
            case "keep_screen_on_native":
                setKeepScreenOn(params);
                break;
            case "set_swipe_refresh_enable_native":
                setSwipeRefreshEnable(webView, params);
                break;
            case "get_request_native":
                sendHttpRequest(webView, params);
                break;
            case "download_on_native":
                downloadFile(this.webView, params);
                break;
            // Only stores the callback params and the view; the count itself is sent later, when
            // replyPushMsgNum is called.
            case "put_push_msg_num":
                pushMsgCallback = params;
                this.webView = webView;
                break;
            // The view and params are stored before the connection is requested, because
            // onWifiResult later reads the reply callback from orderData and sends it to this
            // view.
            case "connect_wifi":
                this.webView = webView;
                orderData = params;
                if (AppContext.getMainActivity() != null)
                    AppContext.getMainActivity().connectToServer();
                break;
            // Both order paths store the params and the mode before sending, since
            // processOrderResponse reads them when the device answers.
            case "send_order":
                orderData = params;
                orderMode = 0;
                handleOrderCode(params);
                break;
            case "send_order_do":
                orderData = params;
                orderMode = 1;
                handleOrderCode(params);
                break;
            // This path only asks the main activity to drop the socket; no callback is sent.
            case "connect_state":
                if (AppContext.getMainActivity() != null)
                    AppContext.getMainActivity().disconnectSocket();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Reads "keep_screen_enable": 0 clears the flag and any other number sets it. Empty params or
     * a missing main activity leaves the setting as it was.
     */
    public void setKeepScreenOn(String params) {
        int keepScreen = 0;
        if (TextUtils.isEmpty(params)) {
            return;
        }
        MainActivity mainActivity = AppContext.getMainActivity();
        if (mainActivity == null) {
            return;
        }
        keepScreen = JsonUtils.getInt(params, "keep_screen_enable");
        if (keepScreen == 0) {
            ScreenHelper.setKeepScreenOn(mainActivity, false);
        } else {
            ScreenHelper.setKeepScreenOn(mainActivity, true);
        }
    }

    // 设置是否允许返回委托
    //"back_pressed_entrust_enable":1 // 0 不允许，非0 允许

    public void setBackPressEntrust(CustomWebView webView, String params) {
        // Any non-zero value enables the delegation, so 2 acts like 1. The view was already
        // null-checked by dispatchNative.
        int enable = JsonUtils.getInt(params, "back_pressed_entrust_enable");
        if (enable != 0)
            webView.setBackPressedEntrust(true);
        else
            webView.setBackPressedEntrust(false);
    }

    // 设置是否支持下拉刷新
    // "swipe_refresh_enable":1 // 0 不支持，非0 支持

    private void setSwipeRefreshEnable(CustomWebView webView, String params) {
        // The swipe flag is set on the main activity's SwipeWebView; the calling view is only
        // checked for null.
        if (webView == null || params == null) {
            return;
        }
        MainActivity mainActivity = AppContext.getMainActivity();
        if (mainActivity == null) {
            return;
        }
        SwipeWebView swipeView = mainActivity.getSwipeWebView();
        if (swipeView == null) {
            return;
        }
        int enable = JsonUtils.getInt(params, "swipe_refresh_enable");
        if (enable == 0) {
            swipeView.setSwipeEnable(false);
        } else {
            swipeView.setSwipeEnable(true);
        }
    }

    /**
     * Expects params holding a "userInfo" JSON string. The parsed user is stored before push
     * starts, and then the IP list is fetched for the user's org id. Empty or missing userInfo
     * changes nothing.
     */
    public void handleLogin(String params) {
        if (params == null) {
            return;
        }
        String userInfo = JsonUtils.getString(params, "userInfo");
        if (TextUtils.isEmpty(userInfo)) {
            return;
        }
        UserInfo user = JsonUtils.fromJson(userInfo, UserInfo.class);
        LogicManager.getInstance().getUserManager().setUserInfo(user);
        LogicManager.getInstance().getPushManager().startPush();
        if (AppContext.getMainActivity() != null)
            AppContext.getMainActivity().fetchIpList(user.getOrgId());
    }

    /**
     * The view and callback are stored before the permission prompt, because the scan result comes
     * back later through onScanResult rather than through this call.
     */
    private void startScan(CustomWebView webView, String params) {
        final Activity activity = AppContext.getMainActivity();
        if (activity == null) {
            return;
        }

        int code_from = JsonUtils.getInt(params, "business_code");
        int timeout = JsonUtils.getInt(params, "timeout");//未使用
        final String callback = JsonUtils.getString(params, "callback");
        this.webView = webView;
        callbackName = callback;
        EasyPermission.with(activity)
                .addPermission(Manifest.permission.CAMERA)
                .request(new PermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, GrantResult> map) {
                        // Only a GRANT result for the camera opens the capture screen, with
                        // request code 1001. If onGrant runs without that result, nothing opens
                        // and no reply is sent from here.
                        if (map.get(Manifest.permission.CAMERA) != null
                                && map.get(Manifest.permission.CAMERA) == GrantResult.GRANT) {
                            Intent intent = new Intent(activity, CaptureActivity.class);
                            activity.startActivityForResult(intent, 1001);
                        }
                    }

                    @Override
                    public void onCancel(String msg) {
                        // A cancelled permission request is reported to the page at once as code
                        // 999, with the cancel message.
                        onScanResult(ResponseData.REQUEST_CANCEL, null);

                    }
                });
    }


    /**
     * Uses the view and callback stored by startScan. Code 200 sends {"scan_code": value} in a
     * success envelope; any other code sends only the code and its message.
     */
    public void onScanResult(int errCode, String codeValue) {

        if (errCode == ResponseData.REQUEST_SUCCESS) {
            String params = ResponseData.getSuccessfulResponse(new String[]{"scan_code"}, codeValue);
            invokeJsCallback(webView, callbackName, params);
        } else {
            String error = ResponseData.getResponse(errCode);
            invokeJsCallback(webView, callbackName, error);
        }
    }

    public void handleOrderCode(String orderData) {
        String code = JsonUtils.getString(orderData, "order");
        // Matches the trimmed "order" value against the known order names, and a match replaces
        // code with the value set in that case. An unmatched order is sent exactly as read,
        // including any surrounding spaces.
        switch (code.trim()) {
        case "54H":
            code = "";
            break;
        case "55H":
            code = "";
            break;
        case "56H":
            code = "";
            break;
        case "60H":
            code = "";
            break;
        case "61H":
            code = "";
            break;
        case "70H":
            code = "";
            break;
        case "78H":
            code = "";
            break;
        case "79H":
            code = "";
            break;
        case "7AH":
            code = "";
            break;
        case "7BH":
            code = "";
            break;
        case "7CH":
            code = "";
            break;
        case "7DH":
            code = "";
            break;
        case "7EH":
            code = "";
            break;
        case "7FH":
            code = "";
            break;
        case "67H":
            code = "";
            break;
        case "A2H":
            code = "";
            break;
        case "A3H":
            code = "";
            break;
        case "A4H":
            code = "";
            break;
        case "A6H":
            code = "";
            break;
        case "0x01":
            code = "";
            break;
        case "0x02":
            code = "";
            break;
        case "0x0C":
            code = "";
            break;
        case "0x03":
            code = "";
            break;
        default:
            break;
        }//switch

        // Without a main activity the order is silently not sent.
        if (AppContext.getMainActivity() != null)
            AppContext.getMainActivity().sendMessage(code);
    }

    /**
     * data is the device reply as space-separated hex fields, for example "06 54 00 01 02 03". The
     * reply goes to the callback stored in orderData. Empty data returns with no reply. Data made
     * only of spaces splits into zero fields; for example, "   " gives a 400 reply.
     */
    public void processOrderResponse(Context context, String data) {
        if (orderData == null) {
            return;
        }
        Log.d("", "tojson: " + data);
        String callback = JsonUtils.getString(orderData, "callback");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String[] hexArr = data.split(" ");
        if (hexArr.length == 0){
            replyDeviceResult(400, callback);
            return;
        }
        // Mode 0 (send_order): a reply with fewer than five fields counts as plain success.
        // Otherwise the second field decides whether the values are decoded.
        if (orderMode == 0) {
            if (data.startsWith("06") || data.startsWith("06") || data.startsWith("")) {
                if (hexArr.length < 5) { // 无返回值~ 直接返回200
                    replyDeviceResult(ResponseData.REQUEST_SUCCESS,callback);
                    return;
                }
                // Only these six second-field values are decoded by convertHexArray; any other
                // value gets a plain success reply.
                switch (hexArr[1]) {
                    case "54":
                    case "55":
                    case "56":
                    case "60":
                    case "61":
                    case "70":
                        convertHexArray(context, hexArr, callback);
                        break;
                    default:
                        replyDeviceResult(ResponseData.REQUEST_SUCCESS, callback);
                        break;
                }
            } else {
                ToastUtils.showToast(context, "");
                replyDeviceResult(400, callback);
                return;
            }
        } else {
            // 先比较哈希值再比较内容，确定回传类型
            String head = hexArr[0];
            int type;
            // The hash switch only narrows the candidates; equals confirms the match. A different
            // head that shares a hash gets type -1, and so a 400 reply.
            switch (head.hashCode()) {
                case 1542:
                    type = head.equals("06") ? 2 : -1;
                    break;
                case 2065:
                    type = head.equals("") ? 3 : -1;
                    break;
                case 2066:
                    type = head.equals("") ? 4 : -1;
                    break;
                case 2067:
                    type = head.equals("") ? 5 : -1;
                    break;
                case 2068:
                    type = head.equals("") ? 0 : -1;
                    break;
                case 2069:
                    type = head.equals("") ? 1 : -1;
                    break;
                default:
                    type = -1;
                    break;
            }
            // Types 0 to 2 with more than one field are decoded by convertHexArrayWithCode. A lone
            // field, or type 3 to 5, gets plain success, and anything else gets 400.
            switch (type) {
                case 0:
                case 1:
                case 2:
                    if (hexArr.length > 1) {
                        convertHexArrayWithCode(context, hexArr, callback);
                    } else {
                        replyDeviceResult(ResponseData.REQUEST_SUCCESS, callback);
                    }
                    break;
                case 3:
                case 4:
                case 5:
                    replyDeviceResult(ResponseData.REQUEST_SUCCESS, callback);
                    break;
                default:
                    replyDeviceResult(400, callback);
                    break;
            }

        }
    }

    /**
     * Any code other than 200 is reported to the page as 400, whatever value was passed in.
     */
    public void replyDeviceResult(int resultCode, String callback) {
        String params = null;
        if (resultCode == ResponseData.REQUEST_SUCCESS) {
            params = ResponseData.getSuccessfulResponse(
                    new String[]{"resultMsg"},
                    "" + resultCode, "设备返回数据成功");
            invokeJsCallback(webView, callback, params);
        } else {
            params = ResponseData.getResponse(400,
                    new String[]{"resultMsg"},
                    "");
            invokeJsCallback(webView, callback, params);
        }
    }

    /**
     * Pairs fields from index 3 up to the second-to-last into 16-bit values: each odd index gives
     * the high byte and the next even index the low byte, and the last field is never read. For
     * example, ["06","54","00","01","02","03","04","FF"] loops i=3..6, giving "0102"=258 and
     * "0304"=772, so data is [258,772]. A field that is not hex makes Integer.valueOf throw
     * NumberFormatException out of this method.
     */
    public void convertHexArray(Context context, String[] hexArr, String callback) {
        int resultCode;
        String params;
        StringBuffer sb = new StringBuffer();
        ArrayList arrayList = new ArrayList();
        String tojson = "";

        // Four fields or fewer give a 400 reply with the list left empty.
        if (hexArr.length > 4) {
            for (int i = 3; i < hexArr.length - 1; i++) {
                if (!TextUtils.isEmpty(hexArr[i])) {
                    if (i % 2 == 0) {
                        sb.append(hexArr[i]);
                        int value10 = Integer.valueOf(sb.toString(), 16);
                        arrayList.add(value10);
                        Log.d("", "key: "+ i + "value:" + sb.toString());
                        sb.delete(0, sb.length());
                    } else {
                        sb.append(hexArr[i]);
                    }
                }
            }
            resultCode = ResponseData.REQUEST_SUCCESS;
        } else {
            resultCode = 400;
        }
        tojson = JsonUtils.toJson(arrayList, ArrayList.class);
        Log.d("", "tojson: " + tojson);
        // The envelope message comes from getMessage, so a 400 reply here carries an empty
        // message.
        params = ResponseData.getResponse(resultCode, new String[]{"data"}, tojson);
        invokeJsCallback(webView, callback, params);
    }

    /**
     * Reads from index 1 up to the second-to-last field: an odd index supplies the high part and
     * the next even index completes the value. When the array has an even number of fields, the
     * flag is set and the field at length-2 is turned into a value on its own. Empty fields are
     * skipped without changing the index parity.
     */
    public void convertHexArrayWithCode(Context context, String[] hexArr, String callback) {
        String resultMsg = "";
        int resultCode;
        String params = "";
        String tojson = "";

        StringBuffer sb = new StringBuffer();
        ArrayList arrayList = new ArrayList();
        if (hexArr == null || hexArr.length == 0) {
            return;
        }
        boolean odd = false;
        if (hexArr.length % 2 == 0) {
            odd = true;
        }
        // Two fields or fewer give resultCode 400 with an empty data string. resultMsg is empty in
        // both cases, and the code is repeated as a string inside params.
        if (hexArr.length > 2) {
            for (int i = 1; i < hexArr.length - 1; i++) {
                if (!TextUtils.isEmpty(hexArr[i])) {
                    if (odd && i == hexArr.length - 2) {
                        int value10 = Integer.valueOf(hexArr[i], 16);
                        arrayList.add(value10);
                        continue;
                    }
                    if (i % 2 == 0) {
                        sb.append(hexArr[i]);
                        int value10 = Integer.valueOf(sb.toString(), 16);
                        arrayList.add(value10);
                        Log.d("", "key: "+ i + "value:" + sb.toString());
                        sb.delete(0, sb.length());
                    } else {
                        sb.append(hexArr[i]);
                    }
                }
            }
            resultCode = ResponseData.REQUEST_SUCCESS;
            tojson = JsonUtils.toJson(arrayList, ArrayList.class);
            Log.d("", "tojson: " + tojson);
        } else {
            resultCode = 400;
        }

        params = ResponseData.getResponse(resultCode,
                new String[]{"resultCode", "resultMsg", "data"},
                resultCode + "", resultMsg, tojson);
        //执行JS
        invokeJsCallback(webView, callback, params);
    }

    /**
     * Takes the callback from orderData, which connect_wifi stored, and overwrites callbackName
     * with it. Code 200 sends {"wifi_code": value}; any other code sends only the code and its
     * message.
     */
    public void onWifiResult(int errCode, String value) {

        callbackName = JsonUtils.getString(orderData, "callback");

        if (errCode == ResponseData.REQUEST_SUCCESS) {
            String params = ResponseData.getSuccessfulResponse(new String[]{"wifi_code"}, value);
            invokeJsCallback(webView, callbackName, params);
        } else {
            String error = ResponseData.getResponse(errCode);
            invokeJsCallback(webView, callbackName, error);
        }
    }

    /**
     * Sends the status bar height converted from pixels to dp and rounded to an int, with "unit"
     * always "1".
     */
    private void getStatusBarHeight(CustomWebView webView, String params) {
        String callback = JsonUtils.getString(params, "callback");
        int status_bar_height = StatusBarUtils.getStatusBarHeight(AppContext.getAppContext());
        int px2dp = Math.round(DensityUtils.px2dp(AppContext.getAppContext(), status_bar_height));
        String data = ResponseData.getSuccessfulResponse(new String[]{"status_bar_height", "unit"},
                String.valueOf(px2dp), String.valueOf(1));
        invokeJsCallback(webView, callback, data);
    }

    private void sendHttpRequest(final CustomWebView view, String params) {
        final String requestType = JsonUtils.getString(params, "requestType");
        final String url = JsonUtils.getString(params, "url");
        if (TextUtils.isEmpty(url) || !url.contains("http")) {
            ToastUtils.showToast(AppContext.getAppContext(), "");
            return;
        }
        final String headerType = JsonUtils.getString(params, "headerType");
        MediaType MEDIA_TYPE = MediaType.parse(headerType);
        final String callback = JsonUtils.getString(params, "callback");
        final Request request;
        if ("POST".equals(requestType)) {
            String requestParams = JsonUtils.getString(params, "requestParams");
            RequestBody body = RequestBody.create(MEDIA_TYPE, requestParams);
            request = new Request.Builder()
                    .url(url)
                    .addHeader("Content-type", headerType)
                    .post(body)
                    .build();
        } else {
            request = new Request.Builder().url(url).build();
        }
        OkHttpClient client = new OkHttpClient.Builder().build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported as resultCode "400" inside a 200 envelope.
                Log.e(url, "onFailure: " + e.toString());
                String params = ResponseData.getSuccessfulResponse(
                        new String[]{"resultCode",},
                        "400");
                invokeJsCallback(view, callback, params);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String params;
                String[] resultSet = new String[]{"", "", "", ""};
                try {
                    // Reading the body and extracting the fields both happen inside the try, so
                    // any exception turns into a resultCode "400" reply that carries the exception
                    // text.
                    String responseStr = response.body().string();
                    params = ResponseData.getSuccessfulResponse(resultSet,
                            JsonUtils.getString(responseStr, "resultCode"),
                            JsonUtils.getString(responseStr, "resultMsg"),
                            JsonUtils.getString(responseStr, "resultData"),
                            JsonUtils.getString(responseStr, "pageInfo"));
                    invokeJsCallback(view, callback, params);
                } catch (Exception e) {
                    Log.d("json exception", e.toString());
                    params = ResponseData.getSuccessfulResponse(
                            new String[]{"resultCode",
                                    "resultMsg"},
                            "400", e.toString());
                    invokeJsCallback(view, callback, params);
                }
            }
        });
    }

    /**
     * The toast is shown before any check, so it appears even when nothing is downloaded. A
     * fileName without a dot takes the url's last extension: url ".../report.pdf" with fileName
     * "report" becomes "report.pdf".
     */
    public void downloadFile(CustomWebView view, String params) {
        ToastUtils.showToast(AppContext.getAppContext(), "请稍后，正在下载中");
        String url = JsonUtils.getString(params, "url");
        String fileName = JsonUtils.getString(params, "fileName");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!fileName.contains(".")) {
            int indexOf = url.lastIndexOf(".");
            if (indexOf > 0) {
                fileName += url.substring(indexOf);
            }
        }
        // Names that resolve outside the public Downloads folder, such as "../x.apk", are dropped
        // without any reply.
        if (!isInsideDownloads(fileName)) {
            return;
        }
        // The "blob:" prefix is removed before the url goes to DownloadManager. The notification
        // is shown while the download runs and after it completes.
        String realUrl = url.replace("blob:", "");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(realUrl));
        request.allowScanningByMediaScanner();// 允许媒体扫描
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) AppContext.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * Canonical paths resolve ".." and symlinks before the comparison. The target must start with
     * the base path plus a separator, so a name that resolves to the Downloads folder itself
     * fails. An IOException also returns false.
     */
    private static boolean isInsideDownloads(String fileName) {
        try {
            File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Uses the callback stored by "put_push_msg_num" and the view field, and sends the count as a
     * string, e.g. {"msgNum":"3"}.
     */
    public void replyPushMsgNum(int msgNum) {
        String callback = JsonUtils.getString(pushMsgCallback, "callback");
        String data = ResponseData.getSuccessfulResponse(new String[]{"msgNum"},
                "" + msgNum);
        invokeJsCallback(webView, callback, data);
    }

    /**
     * The callback text is a JS expression. Every occurrence of "params" in it, even inside a
     * longer word, is replaced by the quoted and escaped JSON, so "onScan(params)" becomes
     * "onScan('{...}')". A null params becomes the text 'null'. A null view or empty callback runs
     * nothing.
     */
    private void invokeJsCallback(CustomWebView webView, String jsCallback, String params) {
        if (webView == null || TextUtils.isEmpty(jsCallback)) {
            return;
        }
        // 转义反斜杠、单引号和换行，避免数据破坏单引号包裹的JS字符串
        String safeParams = params == null ? null : params.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        jsCallback = jsCallback.replace("params", "'" + safeParams + "'");
        Logger.getInstance().info("", "JavaScriptManager jsCallback method = " + jsCallback);
        webView.runJavascript(jsCallback);
    }


}
