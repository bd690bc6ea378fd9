/*
 * Holds the logged-in user's id, token and organisation id, with getters only.
 */
package com.ym.ecpark.logic.user.bean;

import com.ym.ecpark.logic.base.bean.BaseBean;

/**
 * The logged-in user as the page hands it over at login.
 */
public class UserInfo extends BaseBean {

    private String userId;
    private String token;
    private String orgId;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getOrgId() {
        return orgId;
    }
}
