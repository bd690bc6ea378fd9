/*
 * Two-way outcome callback: onSuccess carries the result, and onError carries an ApiError.
 */
package com.ym.ecpark.logic.config.service;

import com.ym.ecpark.common.core.callback.ApiError;

public interface ResultCallback<T> {
    void onError(ApiError e);

    void onSuccess(T result);
}
