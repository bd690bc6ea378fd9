package com.ym.ecpark.common.framework.logic;

/**
 * 异步回调定义
 */
public interface BaseLogicManagerDelegate {
}
