/*
 * Carries the error code, message and optional cause that a failed request hands to
 * onRetrofitError. The code starts as ERROR_UNKNOWN and the message as a fixed default text, so
 * the Throwable constructor keeps both defaults and only records the cause.
 */
package com.ym.ecpark.common.framework.network;

import android.text.TextUtils;

/**
 * 网络请求错误类 <br/>
 * 标准输出错误格式：onRetrofitError(NetworkError error)<br/>
 */
public class NetworkError {

    public static final int NETWORK_OK = 200;
    public static final int ERROR_UNKNOWN = 1001;

    private int mErrorCode = ERROR_UNKNOWN;
    private String mErrorMessage = "网络不给力，请稍后再试";

    private Throwable mThrowable;

    public NetworkError() {
    }

    public NetworkError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public NetworkError(Throwable throwable) {
        mThrowable = throwable;
    }

    private void setupError() {
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Falls back to the default text when the message is null or empty, for example after the
     * two-argument constructor got null, and stores it back, so toString shows it only after this
     * getter has run.
     */
    public String getErrorMessage() {
        if (TextUtils.isEmpty(mErrorMessage)) {
            mErrorMessage = "网络不给力，请稍后再试";
        }
        return mErrorMessage;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    @Override
    public String toString() {
        return "NetworkError{" +
                "mErrorCode=" + mErrorCode +
                ", mErrorMessage='" + mErrorMessage + '\'' +
                ", mThrowable=" + mThrowable +
                '}';
    }
}
