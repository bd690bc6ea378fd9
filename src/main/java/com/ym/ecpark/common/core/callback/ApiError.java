/*
 * Carries a failed call's status code and message, and the Throwable constructor maps an exception
 * onto the same two fields.
 */
package com.ym.ecpark.common.core.callback;

/**
 * A failed server call: the server's status and message, or the exception that stopped the call.
 */
public class ApiError {

    private int code;
    private String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ApiError(Throwable throwable) {
        // Code -1 marks a call stopped by an exception, and a null throwable gives a null message,
        // so getMessage can return null.
        this(-1, throwable == null ? null : throwable.getMessage());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
