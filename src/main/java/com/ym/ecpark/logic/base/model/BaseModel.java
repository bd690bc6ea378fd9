package com.ym.ecpark.logic.base.model;

/**
 * Model 基类
 * <p>
 * 没有额外业务，暂不定义
 */
public class BaseModel {

}
