/*
 * Stand-in for the Alipay SDK's H5 payment callback (billing: not rebuilt); see PayTask.
 */
package com.alipay.sdk.app;

public interface H5PayCallback {
    void onPayResult(com.alipay.sdk.util.a result);
}
