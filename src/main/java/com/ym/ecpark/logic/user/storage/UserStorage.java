/*
 * Persists the current user in a PrefStore file named "user" under the key "user_info", read back
 * as a UserInfo.
 */
package com.ym.ecpark.logic.user.storage;

import android.content.Context;

import com.ym.ecpark.common.appstate.AppContext;
import com.ym.ecpark.common.prefs.PrefStore;
import com.ym.ecpark.logic.base.misc.Marker;
import com.ym.ecpark.logic.user.bean.UserInfo;

/**
 * @Description:    用户数据本地缓存
 */
public class UserStorage extends Marker {

    private static final String KEY = "user_info";

    private PrefStore cache;

    public UserStorage() {
        Context context = AppContext.getAppContext();
        cache = new PrefStore(context, "user", Context.MODE_WORLD_WRITEABLE);
    }

    public UserInfo loadUserInfo() {
        return cache.get(KEY, UserInfo.class);
    }

    public void saveUserInfo(UserInfo info) {
        cache.put(KEY, info);
    }

    public void clearUserInfo() {
        // Overwrites the key with an empty string instead of deleting it.
        cache.put(KEY, (Object) "");
    }
}
