/*
 * Gives subclasses such as BaseApi a Handler on the main looper, made when each object is built.
 */
package com.ym.ecpark.common.network;

import android.os.Handler;
import android.os.Looper;

abstract class HandlerHolder {
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
}
