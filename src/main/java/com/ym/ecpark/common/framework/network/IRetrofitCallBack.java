package com.ym.ecpark.common.framework.network;

/**
 * 网络请求回调接口
 *
 * @param <T>
 */
public interface IRetrofitCallBack<T> {

    /**
     * 请求成功之后的返回
     *
     * @param t
     */
    void onRetrofitSuccess(T t);

    /**
     * 请求失败之后的返回
     *
     * @param error
     */
    void onRetrofitError(NetworkError error);
}
