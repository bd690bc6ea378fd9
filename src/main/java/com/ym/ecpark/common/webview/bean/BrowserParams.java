/*
 * Holds the URL and type of the page the browser view opens; the type can be set but has no getter
 * here.
 */
package com.ym.ecpark.common.webview.bean;

/**
 * What the browser view opens.
 */
public class BrowserParams {

    private String browserUrl;
    private int browserType;

    public String getBrowserUrl() {
        return browserUrl;
    }

    public void setBrowserUrl(String browserUrl) {
        this.browserUrl = browserUrl;
    }

    public void setBrowserType(int browserType) {
        this.browserType = browserType;
    }
}
