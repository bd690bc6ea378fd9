/*
 * Generic callback that receives either a typed result or a NetworkError from an asynchronous
 * request.
 */
package com.ym.ecpark.logic.config.manager;

import com.ym.ecpark.common.framework.logic.BaseAppDelegate;
import com.ym.ecpark.common.framework.network.NetworkError;

public interface CheckUpdateListener<T> extends BaseAppDelegate {

     void onCheckUpdateSuccess(T updateInfoBean);

     void onCheckUpdateFailed(NetworkError error);
}
