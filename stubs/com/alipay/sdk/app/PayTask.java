/*
 * Stand-in for the Alipay SDK's payment task. Billing is not rebuilt: every URL handed to it is
 * taken as an order that stays unpaid, answered at once with the cancel code "6001" and no
 * return URL.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.a;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        if (callback != null) {
            callback.onPayResult(new a("6001", ""));
        }
        return true;
    }
}
