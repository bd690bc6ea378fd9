/*
 * Receives upload results: the sent bean with the result JSON, or an error code and message.
 */
package com.ym.ecpark.common.stat.helper;

import com.ym.ecpark.common.stat.bean.YmStatBean;

public interface IStatUploadListener {

    void onStatUploadSuccess(YmStatBean bean, String rstJson);
    void onStatUploadFailed(int errCode, String errStr);

}
