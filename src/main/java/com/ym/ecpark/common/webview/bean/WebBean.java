/*
 * An empty class whose only trait is being Serializable.
 */
package com.ym.ecpark.common.webview.bean;

import java.io.Serializable;

public class WebBean implements Serializable {
}
