/*
 * Stand-in for the Alipay SDK's H5 payment result (billing: not rebuilt): b() is the result code,
 * a() the URL to return to. See PayTask.
 */
package com.alipay.sdk.util;

public class a {
    private final String resultCode;
    private final String returnUrl;

    public a(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String b() {
        return resultCode;
    }

    public String a() {
        return returnUrl;
    }
}
