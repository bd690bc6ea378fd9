/*
 * Receives one server call's outcome: the parsed result or an ApiError.
 */
package com.ym.ecpark.common.core.callback;

/**
 * Result of one server call: BaseApi calls exactly one of the two methods.
 */
public interface ApiCallback<T> {

    void onSuccess(T result);

    void onFailure(ApiError error);
}
