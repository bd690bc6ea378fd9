/*
 * Holds the version check's answer, read with Gson, with the status fields inherited from
 * BaseResponseBean; it has getters only.
 */
package com.ym.ecpark.logic.config.bean;

import com.ym.ecpark.logic.base.bean.BaseResponseBean;

/**
 * The version check's answer: isNew 1 when a newer version exists; updateType 1 forces the
 * update; downloadType 1 updates through the app market, else through downLoadUrl.
 */
public class UpdateInfoBean extends BaseResponseBean {

    /**
     * A missing field reads as 0, so an answer without isNew means no newer version.
     */
    private int isNew;
    private int updateType;
    private String content;
    private int downloadType;
    private String downLoadUrl;

    public int getIsNew() {
        return isNew;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getContent() {
        return content;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }
}
