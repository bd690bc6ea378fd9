/*
 * Receives a log clear request's outcome: success, or failure with a code and message.
 */
package com.ym.ecpark.common.log.local;

/**
 * 清理日志回调接口.
 */
public interface OnLogClearListener {

    void onLogClearSuccess();

    void onLogClearFailed(int errorCode, String errorMessage);

}
