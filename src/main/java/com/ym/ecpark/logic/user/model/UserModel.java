/*
 * Stores the current user's info as JSON, and the phone number, in the user preferences file
 * through one PreferencesHelper built from the application context.
 */
package com.ym.ecpark.logic.user.model;

import android.content.Context;

import com.ym.ecpark.common.framework.foundation.ApplicationHolder;
import com.ym.ecpark.common.helper.PreferencesHelper;
import com.ym.ecpark.logic.base.model.BaseModel;
import com.ym.ecpark.logic.user.bean.UserInfo;

/**
 * 用户model
 */

public class UserModel extends BaseModel {

    private static final String KEY_USER_INFO= "user_info";
    private static final String KEY_PHONE_NUMBER = "phone_number";
    private static final String PREFERENCE_NAME_USER = "user";

    private PreferencesHelper mPreferencesHelper;

    /**
     * Requires ApplicationHolder to already hold the application context when a UserModel is
     * constructed.
     */
    public UserModel(){
        Context context = ApplicationHolder.getContext();
        mPreferencesHelper = new PreferencesHelper(context, PREFERENCE_NAME_USER, 2);
    }

    public UserInfo getUserInfo(){
        return mPreferencesHelper.getJsonObject(KEY_USER_INFO, UserInfo.class);
    }

    public void setUserInfo(UserInfo userInfo){
        mPreferencesHelper.putJsonObject(KEY_USER_INFO, userInfo);
    }

    public void clearUserInfo(){
        // Clearing writes an empty string under the user info key instead of removing the key.
        mPreferencesHelper.putJsonObject(KEY_USER_INFO, "");
    }

    public void setPhoneNumber(String phone) {
        mPreferencesHelper.putString(KEY_PHONE_NUMBER, phone);
    }

    public String getPhoneNumber() {
        // Returns an empty string when no phone number has been saved.
        return mPreferencesHelper.getString(KEY_PHONE_NUMBER, "");
    }

}
