/*
 * Log tag strings grouped by area, plus one statistics event name that is reported when a push
 * message is received.
 */
package com.ym.ecpark.logic.common.bean;

public class YmTagConstant {

    /**
     * 唯一性标签
     */
    public static final String TAG_COMMON = "gip_log";

    public static final String TAG_NET = "gip_http";

    public static final String TAG_WEBVIEW = "gip_webview";

    public static final String TAG_PUSH = "gip_push";

    public static final String TAG_TRACK = "gip_track";

    //上报数据，收到极光推送的时候
    public static final String STAT_JPUSH_RECEIVED_PUSH = "jpush_received_push";

}
