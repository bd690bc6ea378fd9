/*
 * Base class for server answers, filled by Gson since it has no setters; a field missing from the
 * answer reads as 0 or null.
 */
package com.ym.ecpark.logic.base.bean;

/**
 * The status every server answer carries: sta 200 or code 0 is a success.
 */
public class BaseResponseBean extends BaseBean {

    private int sta;
    private int code;
    private String msg;

    public int getSta() {
        return sta;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
