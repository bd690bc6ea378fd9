/*
 * Empty interface declaring no methods, so implementing it adds no behaviour.
 */
package com.ym.ecpark.common.webview;

public interface IWebView {

}
