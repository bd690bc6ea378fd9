package com.ym.ecpark.common.push.manager;

import com.ym.ecpark.common.push.bean.PushMessageBean;

/**
 * PushManager posts all three callbacks to the main thread and calls listeners in the order they
 * were registered.
 */
public interface OnPushListener {
    /**
     * token注册成功
     *
     * @param pushType 推送类型
     * @param token token值
     */
    void onRegisterSuccess(int pushType, String token);

    /**
     * 推送通知到手机端，需要在通知中显示
     *
     * @param pushType 推送类型
     * @param pushMessageBean 推送消息数据
     */
    void onReceiverPushMessage(int pushType, PushMessageBean pushMessageBean);

    /**
     * 用户点击推送通知之后
     *
     * @param pushType 推送类型
     * @param pushMessageBean 推送消息内容
     */
    void onPushMessageClick(int pushType, PushMessageBean pushMessageBean);
}
