/*
 * Receives an upload result: the sent batch (null when nothing was pending) and the URL, or an
 * error code and message.
 */
package com.ym.ecpark.common.stat.upload;

import com.ym.ecpark.common.stat.bean.YmStatBean;

public interface UploadCallback {
    void onSuccess(YmStatBean ymStatBean, String uploadUrl);
    void onFailure(int errorCode, String errorMsg);
}
