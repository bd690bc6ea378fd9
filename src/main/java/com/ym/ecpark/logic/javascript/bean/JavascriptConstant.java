/*
 * String constants for the javascript package: three keys for a message's params, callback and
 * path, then identifiers for native actions, most with a one-line description.
 */
package com.ym.ecpark.logic.javascript.bean;

public class JavascriptConstant {

    /**
     * Several values differ from their constant names; for example, LOGOUT_FOR_PUSH_STOP holds
     * "logout_for_token_clear" and PUSH_REQUEST_CALLBACK holds "put_push_msg_num". When matching a
     * received string, look for the value, not the name.
     */
    public static final String KEY_PARAMS = "params";
    public static final String KEY_CALLBACK = "callback";
    public static final String KEY_PATH = "path";

    /** 保持屏幕常亮 */
    public static final String KEEP_SCREEN_ON_NATIVE = "keep_screen_on_native";

    /** 获取请求 */
    public static final String GET_REQUEST_NATIVE = "get_request_native";

    /** 登录 */
    public static final String LOGIN_NATIVE = "login_native";

    /** 退出登录 */
    public static final String LOGOUT_NATIVE = "logout_native";

    /** 退出登录并清除推送令牌 */
    public static final String LOGOUT_FOR_PUSH_STOP = "logout_for_token_clear";

    /** 检查APP版本号 */
    public static final String CHECK_UPDATE_NATIVE = "check_update_native";

    /** 启动扫码功能 */
    public static final String SCAN_FUNCTION_NATIVE = "scan_function_native";

    /** 返回按钮拦截事件 */
    public static final String SET_BACK_PRESSED_ENTRUST_NATIVE = "set_back_pressed_entrust_native";

    /** 设置是否要下拉刷新*/
    public static final String SET_SWIPE_REFRESH_ENABLE_NATIVE = "set_swipe_refresh_enable_native";
    /** 连接状态 */
    public static final String CHECK_CONNECT_STATE = "connect_state";
    /**
     * Has no description of its own; it sits under the connection-state entry but is a separate
     * action string.
     */
    public static final String CONNECT_WIFI = "connect_wifi";

    /** 获取手机状态栏高度*/
    public static final String GET_STATUS_BAR_HEIGHT_NATIVE = "get_status_bar_height_native";

    /** 推送消息 */
    public static final String PUSH_REQUEST_CALLBACK = "put_push_msg_num";
    
    /** 下载回调 */
    public static final String DOWNLOAD_REQUEST_CALLBACK = "download_on_native";
    /** 发送派单信息回调 */
    public static final String SEND_ORDER = "send_order";
    /** 发送派单信息操作 */
    public static final String SEND_ORDER_DO = "send_order_do";
}
