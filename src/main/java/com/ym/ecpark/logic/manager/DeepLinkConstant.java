/*
 * Constants for deep-link routing: the schemes DeepLinkHelper compares without regard to case,
 * plus the sx host that opens a web page and its query key.
 */
package com.ym.ecpark.logic.manager;

/**
 * 深度链接常量定义
 */
public class DeepLinkConstant {
    // 协议key
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";
    public static final String SCHEME_SELF_PROJECT = "sx";
    public static final String SCHEME_SELF_PROJECT_FULL = "sx://";

    public static final String KEY_WAPP_URL = "wapp_url";

    // H5打开网页的host
    public static final String HOST_TYPE_WEB_OLD = "open.control.native";
}
