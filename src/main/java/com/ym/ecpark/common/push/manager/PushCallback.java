package com.ym.ecpark.common.push.manager;

import com.ym.ecpark.common.push.bean.PushMessageBean;

/**
 * 用于推送的回调
 */
public interface PushCallback {

	/**
	 * token接收
	 *
	 * @param pushTypes
	 * @param token
	 */
	void onTokenReceived(int pushTypes, String token);

	/**
	 * push 消息接收
	 *
	 * @param pushTypes
	 * @param pushMessageBean
	 */
	void onPushReceived(int pushTypes, PushMessageBean pushMessageBean);

	/**
	 * push 消息点击
	 *
	 * @param pushTypes
	 * @param pushMessageBean
	 */
	void onPushClicked(int pushTypes, PushMessageBean pushMessageBean);

}
