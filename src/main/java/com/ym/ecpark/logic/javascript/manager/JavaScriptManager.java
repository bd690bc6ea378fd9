/*
 * Bridges H5 pages in a CustomWebView to native features. parseJavaScript pulls "path" and
 * "params" from a JSON message, and commonAction dispatches on the path to handlers for scanning,
 * status bar, update, login and logout, refresh, screen, back key, HTTP, download, push count and
 * device commands. Replies go back later through jsCallback, which puts a JSON result into the
 * callback string the page supplied and runs it in the web view. Deferred replies depend on shared
 * fields: a handler first stores the web view and params, and later entry points such as
 * notifyScanCodeResult, postNewMsg, notifyWifiState and handleOrder read them back. Device
 * commands go out through sendOrder to MainActivity, and device answers come back into
 * handleOrder, whose parsing branch is chosen by deviceFlag, set when the command was sent.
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
import com.ym.ecpark.common.framework.foundation.ApplicationHolder;
import com.ym.ecpark.common.framework.logic.BaseLogicManager;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.common.push.manager.PushManager;
import com.ym.ecpark.common.utils.JsonUtil;
import com.ym.ecpark.common.utils.PhoneUtil;
import com.ym.ecpark.common.utils.StatusBarUtil;
import com.ym.ecpark.common.utils.ToastUtil;
import com.ym.ecpark.common.utils.UiUtils;
import com.ym.ecpark.common.webview.CustomWebView;
import com.ym.ecpark.common.webview.JavaScriptObserver;
import com.ym.ecpark.common.webview.SwipeWebView;
import com.ym.ecpark.gip.MainActivity;
import com.ym.ecpark.logic.base.manager.LogicService;
import com.ym.ecpark.logic.user.bean.UserInfo;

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

/**
 * 处理webview中调用js方法
 */
public class JavaScriptManager extends BaseLogicManager implements JavaScriptObserver {

    /**
     * Request code passed to startActivityForResult when opening CaptureActivity, so the scan's
     * activity result can be told apart from other results.
     */
    public static final int REQUEST_SCAN_CODE = 1001;

    /**
     * Callback string for the pending scan reply; startScanCode sets it and notifyWifiState
     * overwrites it, so only the latest of the two is answered.
     */
    private String mCallback;

    /**
     * Raw params of the last put_push_msg_num message; postNewMsg reads its "callback" field each
     * time a message count is posted.
     */
    private String mPushParams;

    /**
     * Web view that receives every deferred reply; scan, put_push_msg_num and connect_wifi set it,
     * but send_order does not, so device replies go to whichever view registered last.
     */
    private CustomWebView mCustomWebView;

    /**
     * Params of the last connect_wifi, send_order or send_order_do message; its "callback" field
     * names the JS function for device and Wi-Fi replies.
     */
    private String mDeviceParams;

    /**
     * Chooses how handleOrder parses device answers: 0 after send_order, 1 after send_order_do; it
     * keeps its value until the next send.
     */
    private int deviceFlag = 0;

    /**
     * Entry point from the web view: messages without a view, a body or a "path" field are
     * ignored, and "params" is passed on as a raw JSON string, possibly empty.
     */
    @Override
    public void parseJavaScript(CustomWebView customWebView, String js) {
        LogHelper.getInstance().i("gip_webview", "JavaScriptManager parseJavaScript json = " + js);
        if (customWebView == null || TextUtils.isEmpty(js)) {
            return;
        }
        String path = JsonUtil.getString(js, "path");
        if (TextUtils.isEmpty(path)) {
            return;
        }

        String params = JsonUtil.getString(js, "params");

        if (commonAction(customWebView, path, params)) {
            return;
        }
    }

    /**
     * 处理公共action
     */
    public boolean commonAction(CustomWebView customWebView, String path, String params) {
        // Dispatches on the exact path string; unknown paths, including logout_for_token_clear,
        // are ignored, and the result is false in every case.
        if (customWebView == null || TextUtils.isEmpty(path)) {
            return false;
        }

        switch (path) {
            case "scan_function_native"://扫码功能
                startScanCode(customWebView, params);
                break;
            case "get_status_bar_height_native"://获取状态栏
                getStatusBarHeight(customWebView, params);
                break;
            case "check_update_native"://检查更新
                // Update, Wi-Fi and state requests need the main activity; when it is gone the
                // request is dropped with no JS reply.
                if (ApplicationHolder.getMainActivity() != null) {
                    ApplicationHolder.getMainActivity().checkUpdate(true);
                }
                break;
            case "login_native"://登录
                loginNative(params);
                break;
            case "logout_native"://登出
                // Clears the user session before stopping push, the reverse of loginNative, which
                // sets the user before starting push.
                LogicService.getInstance().getUserManager().logout();
                PushManager.getInstance().stopPush();
                break;
            case "set_swipe_refresh_enable_native"://刷新
                setSwipeRefreshEnable(customWebView, params);
                break;
            case "keep_screen_on_native"://保持屏幕常亮
                setKeepScreenEnable(params);
                break;
            case "set_back_pressed_entrust_native"://后退委托
                setBackPressedEntrust(customWebView, params);
                break;
            case "get_request_native"://模拟发送请求
                getRequest(customWebView, params);
                break;
            // Only records the callback target; nothing is sent until postNewMsg is called with a
            // count.
            case "put_push_msg_num":
                mPushParams = params;
                mCustomWebView = customWebView;
                break;
            // Starts a system download; no reply is ever sent back to the page for it.
            case "download_on_native":
                getDownload(mCustomWebView, params);
                break;
            case "connect_wifi":
                // Stores the view and params before opening Wi-Fi settings, because the result
                // arrives later through notifyWifiState, which reads both.
                mCustomWebView = customWebView;
                mDeviceParams = params;
                if (ApplicationHolder.getMainActivity() != null) {
                    ApplicationHolder.getMainActivity().goToWifi();
                }
                break;
            case "send_order":
                mDeviceParams = params;
                // deviceFlag must be set before sending, because the device answer is routed
                // through handleOrder according to this flag.
                deviceFlag = 0;
                sendOrder(params);
                break;
            case "send_order_do":
                mDeviceParams = params;
                deviceFlag = 1;
                sendOrder(params);
                break;
            case "connect_state":
                // Asks MainActivity to check the device connection; no reply is sent from here.
                if (ApplicationHolder.getMainActivity() != null) {
                    ApplicationHolder.getMainActivity().checkState();
                }
                break;
            case "logout_for_token_clear":
            default:
                break;

        }
        return false;
    }

    /**
     * 设置屏幕常亮
     */
    public void setKeepScreenEnable(String params) {
        // Any non-zero keep_screen_enable turns keep-screen-on on and 0 turns it off; empty params
        // or a missing main activity leaves the setting unchanged.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        Activity activity = ApplicationHolder.getMainActivity();
        if (activity == null) {
            return;
        }
        int keepScreenEnable = JsonUtil.getInt(params, "keep_screen_enable");
        if (keepScreenEnable == 0) {
            PhoneUtil.setKeepScreenOn(activity, false);
        } else {
            PhoneUtil.setKeepScreenOn(activity, true);
        }
    }

    /**
     * js webview点击后退委托修改监听
     */
    public void setBackPressedEntrust(CustomWebView webView, String params) {
        // webView is non-null here because commonAction rejects a null view first; a non-zero flag
        // enables back-key delegation and 0 disables it.
        int backPressedEntrustEnable = JsonUtil.getInt(params, "back_pressed_entrust_enable");
        if (backPressedEntrustEnable != 0) {
            webView.setBackPressedEntrust(true);
        } else {
            webView.setBackPressedEntrust(false);
        }
    }

    /**
     * 设置SwipeRefreshLayout禁用或激活
     */
    private void setSwipeRefreshEnable(CustomWebView webView, String intent) {
        // Toggles pull-to-refresh on the main activity's SwipeWebView, not on the passed view,
        // which is only checked for null; 0 disables it and any other value enables it.
        if (webView == null || intent == null) {
            return;
        }
        MainActivity activity = ApplicationHolder.getMainActivity();
        if (activity == null) {
            return;
        }
        SwipeWebView swipeWebView = activity.getSwipeWebView();
        if (swipeWebView == null) {
            return;
        }
        //刷新状态
        int refreshEnable = JsonUtil.getInt(intent, "swipe_refresh_enable");
        if (refreshEnable == 0) {
            swipeWebView.setSwipeEnable(false);
        } else {
            swipeWebView.setSwipeEnable(true);
        }
    }

    /**
     * 操作mainactivity登录调用
     */
    public void loginNative(String params) {
        // The userInfo field must hold a JSON object string; it is turned into a UserInfo and
        // stored before JPush starts, then the main activity is asked for the device IP of the
        // user's org id.
        if (params == null) {
            return;
        }
        String strUserInfo = JsonUtil.getString(params, "userInfo");
        if (strUserInfo == null) {
            return;
        }

        UserInfo userInfo = JsonUtil.fromJson(strUserInfo, UserInfo.class);
        LogicService.getInstance().getUserManager().setUserInfo(userInfo);
        LogicService.getInstance().getPushLogicManager().startJiPush();

        if (ApplicationHolder.getMainActivity() != null) {
            //连接设备
            ApplicationHolder.getMainActivity().getDeviceIP(userInfo.getOrgId());
        }
    }

    /**
     * 启动扫码
     */
    private void startScanCode(final CustomWebView webView, String params) {
        // Without a main activity no scan starts and no reply is sent to the page.
        final Activity activity = ApplicationHolder.getMainActivity();
        if (activity == null) {
            return;
        }

        //预留，暂不使用
        JsonUtil.getInt(params, "business_code");
        JsonUtil.getInt(params, "timeout");

        String callback = JsonUtil.getString(params, "callback");
        // The target view and callback are stored before the permission request, because the
        // result comes back later through notifyScanCodeResult, which reads these fields.
        mCustomWebView = webView;
        mCallback = callback;
        EasyPermission.with(activity).addPermission(Manifest.permission.CAMERA)
                .request(new PermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, GrantResult> permission) {
                        // Only an explicit GRANT opens the scanner; any other outcome in onGrant
                        // sends nothing back to the page.
                        if (permission.get(Manifest.permission.CAMERA) != null &&
                                permission.get(Manifest.permission.CAMERA) == GrantResult.GRANT) {
                            //跳转到二维码扫描界面
                            Intent scanIntent = new Intent(activity, CaptureActivity.class);
                            activity.startActivityForResult(scanIntent, REQUEST_SCAN_CODE);
                        }
                    }

                    @Override
                    public void onCancel(String operation) {
                        // Cancelling the permission request replies with code 999 and no message.
                        notifyScanCodeResult(999, null);
                    }
                });
    }

    /**
     * 返回二维码界面的结果到H5
     */
    public void notifyScanCodeResult(int resultCode, String resultMsg) {
        // Code 200 wraps the scanned text under key scan_code; any other code goes to
        // ResponseData.getResponse unchanged, such as the 999 sent when the permission request is
        // cancelled.
        if (resultCode == 200) {

            String[] keys = {"scan_code"};
            String params = ResponseData.getSuccessfulResponse(keys, resultMsg);
            jsCallback(mCustomWebView, mCallback, params);
        } else {
            String params = ResponseData.getResponse(resultCode);
            jsCallback(mCustomWebView, mCallback, params);
        }
    }

    /**
     * 下发数据给设备
     */
    public void sendOrder(String params) {
        // Names listed in the switch are replaced by fixed hex strings, e.g. "0x0C" becomes "0C";
        // any other value is passed on exactly as the page sent it, untrimmed.
        String order = JsonUtil.getString(params, "order");
        switch (order.trim()) {
            case "0x01":
                order = "01";
                break;
            case "0x02":
                order = "02";
                break;
            case "0x0C":
                order = "0C";
                break;
            case "0x03":
                order = "03";
                break;
            case "54H":
                order = "035403A6";
                break;
            case "55H":
                order = "035503A5";
                break;
            case "56H":
                order = "035603A4";
                break;
            case "60H":
                order = "0360039A";
                break;
            case "61H":
                order = "03610399";
                break;
            case "70H":
                order = "0370038A";
                break;
            case "7AH":
                order = "037A0380";
                break;
            case "7BH":
                order = "037B037F";
                break;
            case "7CH":
                order = "037C037E";
                break;
            case "7DH":
                order = "037D037D";
                break;
            case "7EH":
                order = "037E037C";
                break;
            case "7FH":
                order = "037F037B";
                break;
            case "78H":
                order = "03780382";
                break;
            case "79H":
                order = "03790381";
                break;
            case "67H":
                order = "03670393";
                break;
            case "A2H":
                order = "A25E";
                break;
            case "A3H":
                order = "A35D";
                break;
            case "A4H":
                order = "A45C";
                break;
            case "A6H":
                order = "A65A";
                break;

        }
        // Sent only when the main activity exists; otherwise the order is dropped with no reply.
        if (ApplicationHolder.getMainActivity() != null) {
            ApplicationHolder.getMainActivity().sendOrder(order);
        }
    }

    /**
     * 处理设备返回的数据，按下发指令的类型分别解析
     */
    public void handleOrder(Context context, String order) {
        // Answers are handled only after a device command or Wi-Fi request has stored
        // mDeviceParams; before that they are ignored.
        if (mDeviceParams == null) {
            return;
        }
        Log.d("CS", "tojson: " + order);
        String callback = JsonUtil.getString(mDeviceParams, "callback");
        if (TextUtils.isEmpty(order)) {
            return;
        }
        // The answer is space-separated hex bytes; a string of only spaces splits to an empty
        // array, which is reported as 400.
        String[] msgList = order.split(" ");
        if (msgList.length == 0) {
            sendJSStateOrder(400, callback);
            return;
        }
        // deviceFlag 0 (send_order): the answer must begin with 06 or A6; under five tokens it
        // counts as a bare acknowledgement; otherwise the second token selects status parsing for
        // 54, 55, 56, 60, 61 and 70.
        if (deviceFlag == 0) {
            if (!(order.startsWith("06") || order.startsWith("06") || order.startsWith("A6"))) {
                ToastUtil.showToast(context, "错误码：15H，接收错误，发送数据长度错误或者校验错误");
                sendJSStateOrder(400, callback);
                return;
            }
            if (msgList.length < 5) {
                sendJSStateOrder(200, callback);
                return;
            }
            switch (msgList[1]) {
                //设备状态返回数据
                case "54":
                case "55":
                case "56":
                case "60":
                case "61":
                case "70":
                    handleDeviceOrder(context, msgList, callback);
                    break;
                default:
                    sendJSStateOrder(200, callback);
                    break;
            }
        } else {
            // deviceFlag 1 (send_order_do): a first token of 06, A5 or A6 followed by more tokens
            // goes to handleDeviceDOOrder, and alone it is a plain 200; A2 to A4 are always plain
            // acknowledgements, and any other first token gives 400.
            String dataType = msgList[0];
            switch (dataType) {
                case "06":
                    if (msgList.length > 1) {
                        handleDeviceDOOrder(context, msgList, callback);
                        break;
                    }
                    sendJSStateOrder(200, callback);
                    break;
                case "A5":
                    if (msgList.length > 1) {
                        handleDeviceDOOrder(context, msgList, callback);
                        break;
                    }
                    sendJSStateOrder(200, callback);
                    break;
                case "A6":
                    if (msgList.length > 1) {
                        handleDeviceDOOrder(context, msgList, callback);
                        break;
                    }
                    sendJSStateOrder(200, callback);
                    break;
                case "A2":
                case "A3":
                case "A4":
                    sendJSStateOrder(200, callback);
                    break;
                default:
                    sendJSStateOrder(400, callback);
                    break;
            }
        }
    }

    /**
     * Sends a fixed success or failure message to callback on the stored web view; every code
     * other than 200 is reported as 400.
     */
    public void sendJSStateOrder(int code, String callback) {
        String resultParams;
        if (code == 200) {
            String[] keys1 = {"resultMsg"};
            resultParams = ResponseData.getSuccessfulResponse(keys1, code + "", "设备返回数据成功");
            jsCallback(mCustomWebView, callback, resultParams);
        } else {
            String[] keys1 = {"resultMsg"};
            resultParams = ResponseData.getResponse(400, keys1, "返回数据错误");
            jsCallback(mCustomWebView, callback, resultParams);
        }
    }

    /**
     * 处理终端返回过来的数据，并传递给H5
     */
    public void handleDeviceOrder(Context context, String[] orders, String callback) {
        // Joins pairs of tokens from index 3 up to the second-to-last into 16-bit values: for "06
        // 54 03 00 1A 00 2B 9C", indices 3 and 4 give 0x001A = 26 and indices 5 and 6 give 0x002B
        // = 43, so data is [26,43]; the first three tokens and the last are skipped, and every
        // token used must be hex.
        String resultMsg;
        int resultCode = 200;
        String data;
        ArrayList<Integer> list = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        // Four tokens or fewer give an empty list with code 400.
        if (orders.length > 4) {
            for (int i = 3; i < orders.length - 1; i++) {
                // Empty tokens from doubled spaces are skipped, but pairing still follows the
                // index parity, so a gap shifts which tokens are joined.
                if (!TextUtils.isEmpty(orders[i])) {
                    if (i % 2 == 0) {
                        sb.append(orders[i]);
                        list.add(Integer.valueOf(sb.toString(), 16));
                        Log.d("CS", "key: " + i + "value:" + sb.toString());
                        sb.delete(0, sb.length());
                    } else {
                        sb.append(orders[i]);
                    }
                }
            }
        } else {
            resultCode = 400;
        }
        data = JsonUtil.toJson(list, ArrayList.class);
        Log.d("CS", "tojson: " + data);
        String[] keys1 = {"data"};
        resultMsg = ResponseData.getResponse(resultCode, keys1, data);
        jsCallback(mCustomWebView, callback, resultMsg);
    }

    /**
     * Parses tokens 1 through the second-to-last: an odd index is buffered and the next even index
     * completes a 16-bit value, e.g. "06 00 1A 00 2B 5C 77" gives [26,43], and the odd-index token
     * just before the last stays buffered and is not added.
     */
    public void handleDeviceDOOrder(Context context, String[] orders, String callback) {
        if (orders == null || orders.length == 0) {
            return;
        }
        String resultMsg;
        int resultCode = 200;
        String data = "";
        ArrayList<Integer> list = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        int len = orders.length;
        // With an even token count the second-to-last token is parsed alone as one byte, e.g. "A6
        // 00 1A 00 2B 5C" gives [26,43], with 0x2B added on its own and the "00" buffered just
        // before it not added.
        boolean addenable = len % 2 == 0 ? true : false;

        // Two tokens or fewer give code 400 with empty data.
        if (orders.length > 2) {
            for (int i = 1; i < orders.length - 1; i++) {
                if (!TextUtils.isEmpty(orders[i])) {
                    if (addenable && i == orders.length - 2) {
                        list.add(Integer.valueOf(orders[i], 16));
                    } else if (i % 2 == 0) {
                        sb.append(orders[i]);
                        list.add(Integer.valueOf(sb.toString(), 16));
                        Log.d("CS", "key: " + i + "value:" + sb.toString());
                        sb.delete(0, sb.length());
                    } else {
                        sb.append(orders[i]);
                    }
                }
            }
            data = JsonUtil.toJson(list, ArrayList.class);
            Log.d("CS", "tojson: " + data);
        } else {
            resultCode = 400;
        }
        resultMsg = "";
        String[] keys1 = {"resultCode", "resultMsg", "data"};
        // The result code is passed both as the response code and as a string field, next to an
        // empty resultMsg.
        String resultParams = ResponseData.getResponse(resultCode, keys1, resultCode + "", resultMsg, data);
        jsCallback(mCustomWebView, callback, resultParams);
    }


    public void handleState() {

    }

    /**
     * Reads the callback from the mDeviceParams saved by connect_wifi and copies it into
     * mCallback, replacing any pending scan callback; 200 wraps resultMsg under wifi_code, and
     * other codes go to getResponse.
     */
    public void notifyWifiState(int resultCode, String resultMsg) {
        String callback = JsonUtil.getString(mDeviceParams, "callback");
        mCallback = callback;
        if (resultCode == 200) {

            String[] keys = {"wifi_code"};
            String params = ResponseData.getSuccessfulResponse(keys, resultMsg);
            jsCallback(mCustomWebView, mCallback, params);
        } else {
            String params = ResponseData.getResponse(resultCode);
            jsCallback(mCustomWebView, mCallback, params);
        }
    }

    /**
     * 获取状态栏高度
     */
    private void getStatusBarHeight(CustomWebView webView, String params) {
        // The height from StatusBarUtil is converted with UiUtils.pxToDp, rounded to a whole
        // number, and returned with unit 1, the UNIT_DP marker.
        String callback = JsonUtil.getString(params, "callback");
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(ApplicationHolder.getContext());
        statusBarHeight = Math.round(UiUtils.pxToDp(ApplicationHolder.getContext(), statusBarHeight));
        String[] keys = {"status_bar_height", "unit"};
        String params2 = ResponseData.getSuccessfulResponse(keys, String.valueOf(statusBarHeight),
                String.valueOf(UNIT_DP));
        jsCallback(webView, callback, params2);
    }

    /**
     * Unit code sent with the status bar height to tell the page that the value is in dp.
     */
    private static final int UNIT_DP = 1;

    /**
     * 模拟请求
     */
    private void getRequest(final CustomWebView mCustomWebView, String params) {
        // A url without "http" anywhere in it is rejected with a toast and no JS reply.
        String requestType = JsonUtil.getString(params, "requestType");
        final String uri = JsonUtil.getString(params, "url");
        if (TextUtils.isEmpty(uri) || !uri.contains("http")) {
            ToastUtil.showToast(ApplicationHolder.getContext(), "url格式不对");
            return;
        }
        String headerType = JsonUtil.getString(params, "headerType");
        MediaType type = MediaType.parse(headerType);
        final String callback = JsonUtil.getString(params, "callback");

        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = null;
        // Only the exact string "POST" sends a body, built from requestParams, with headerType as
        // both the Content-type header and the body media type; any other requestType, including
        // null, sends a plain GET.
        if ("POST".equals(requestType)) {
            String requestParams = JsonUtil.getString(params, "requestParams");
            request = new Request.Builder().url(uri).addHeader("Content-type", headerType)
                    .post(RequestBody.create(type, requestParams)).build();
        } else {
            request = new Request.Builder().url(uri).build();
        }
        // enqueue returns at once; the callbacks run later on an OkHttp worker thread and reply to
        // the web view and callback captured here, not to the shared field.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is sent back as a successful response that carries resultCode
                // "400".
                Log.e(uri, "onFailure: " + e.toString());
                String[] keys = {"resultCode"};
                String params = ResponseData.getSuccessfulResponse(keys, "400");
                jsCallback(mCustomWebView, callback, params);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String[] keys = {"resultCode", "resultMsg", "resultData", "pageInfo"};
                String resultCode;
                String resultMsg = null;
                String resultData;
                String pageInfo;
                try {
                    // The four fields of the server JSON are forwarded unchanged; any error while
                    // reading or parsing the body is caught and sent as resultCode "400", with the
                    // exception text as resultMsg.
                    String json = response.body().string();
                    resultCode = JsonUtil.getString(json, "resultCode");
                    resultMsg = JsonUtil.getString(json, "resultMsg");
                    resultData = JsonUtil.getString(json, "resultData");
                    pageInfo = JsonUtil.getString(json, "pageInfo");
                    String params = ResponseData.getSuccessfulResponse(keys, resultCode, resultMsg, resultData, pageInfo);
                    jsCallback(mCustomWebView, callback, params);
                } catch (Exception e) {
                    Log.d("json exception", e.toString());
                    String[] keys1 = {"resultCode", "resultMsg"};
                    String params = ResponseData.getSuccessfulResponse(keys1, "400", e.toString());
                    jsCallback(mCustomWebView, callback, params);
                }

            }
        });
    }

    /**
     * 下载文件
     */
    public void getDownload(final CustomWebView mCustomWebView, String params) {
        // The toast shows before the url is checked, so it appears even when url is empty and
        // nothing is queued.
        ToastUtil.showToast(ApplicationHolder.getContext(), "请稍后，正在下载中");
        String url = JsonUtil.getString(params, "url");
        String name = JsonUtil.getString(params, "fileName");
        if (!TextUtils.isEmpty(url)) {
            // A fileName without a dot takes the url's text from its last dot onward, e.g.
            // fileName "report" with a url ending in "a.pdf" becomes "report.pdf".
            if (!name.contains(".")) {
                int position = url.lastIndexOf(".");
                if (position > 0) {
                    name = name + url.substring(position);
                }
            }
            String temp = "blob:";
            // Removes every "blob:" occurrence so that DownloadManager gets a plain URI.
            url = url.replace(temp, "");
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file is saved under the public Downloads directory with the computed name, and
            // the system notification stays visible after the download completes.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
            DownloadManager dm = (DownloadManager) ApplicationHolder.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            dm.enqueue(request);
        }

    }

    public void postNewMsg(int msgNum) {
        // Needs an earlier put_push_msg_num to supply mPushParams and the target view; the count
        // is sent as a string under msgNum.
        String callback = JsonUtil.getString(mPushParams, "callback");
        String[] keys = {"msgNum"};
        String params = ResponseData.getSuccessfulResponse(keys, msgNum + "");
        jsCallback(mCustomWebView, callback, params);
    }

    /**
     * 调用js回调方法
     *
     * @param customWebView 待调用的CustomWebView
     * @param method        js回调方法信息，形如func(params)的字符串
     * @param params        传给js方法的参数
     */
    private void jsCallback(CustomWebView customWebView, String method, String params) {
        // With no view or an empty callback, the reply is dropped silently.
        if (customWebView == null || TextUtils.isEmpty(method)) {
            return;
        }
        //将String类型的参数转义后加上单引号
        String escapedParams = params == null ? null : params.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Backslashes were doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again; every occurrence of "params" in the method string is then
        // replaced, e.g. "onScan(params)" with {"a":1} becomes "onScan('{"a":1}')", and a null
        // params becomes the literal 'null'.
        String jsCall = method.replace("params", "'" + escapedParams + "'");
        LogHelper.getInstance().i("gip_webview", "JavaScriptManager jsCallback method = " + jsCall);
        customWebView.callJsMethod(jsCall);
    }
}
