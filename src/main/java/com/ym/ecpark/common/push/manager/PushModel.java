/*
 * Keeps push settings in the private "push" preferences file: a system code, plus the push type
 * with its registration token. setPushToken writes type and token together, so getPushType and
 * getPushToken describe the same registration.
 */
package com.ym.ecpark.common.push.manager;

import android.content.Context;

import com.ym.ecpark.common.framework.foundation.ApplicationHolder;
import com.ym.ecpark.common.helper.PreferencesHelper;
import com.ym.ecpark.logic.base.model.BaseModel;

public class PushModel extends BaseModel {

    private static final String PREFERENCE_NAME_PUSH = "push";

    private static final String KEY_SYSTEM_CODE = "system_code";
    private static final String KEY_PUSH_TYPE = "push_type";
    private static final String KEY_PUSH_TOKEN = "push_token";

    private PreferencesHelper mPreferencesHelper;

    /**
     * Package-private, so only code in this package creates it. It uses the application-wide
     * context from ApplicationHolder rather than one passed in by a caller.
     */
    PushModel() {
        Context context = ApplicationHolder.getContext();
        mPreferencesHelper = new PreferencesHelper(context, PREFERENCE_NAME_PUSH, Context.MODE_PRIVATE);
    }

    public int getSystemCode() {
        return mPreferencesHelper.getInt(KEY_SYSTEM_CODE);
    }

    public void setSystemCode(int systemCode) {
        mPreferencesHelper.putInt(KEY_SYSTEM_CODE, systemCode);
    }

    public void setPushToken(int pushType, String token) {
        mPreferencesHelper.putInt(KEY_PUSH_TYPE, pushType);
        mPreferencesHelper.putString(KEY_PUSH_TOKEN, token);
    }

    public String getPushToken() {
        return mPreferencesHelper.getString(KEY_PUSH_TOKEN);
    }

    public int getPushType() {
        return mPreferencesHelper.getInt(KEY_PUSH_TYPE);
    }
}
