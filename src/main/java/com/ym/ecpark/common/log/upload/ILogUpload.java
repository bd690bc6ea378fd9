package com.ym.ecpark.common.log.upload;

/**
 * 日志上传接口
 */
public interface ILogUpload {

}
