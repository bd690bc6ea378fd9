/*
 * Persists push data in the "push" preference store: the device system code, plus the latest token
 * together with the push type that produced it.
 */
package com.ym.ecpark.common.push.manager;

import android.content.Context;

import com.ym.ecpark.common.appstate.AppContext;
import com.ym.ecpark.common.prefs.PrefStore;
import com.ym.ecpark.logic.base.misc.Marker;

/**
 * 推送缓存
 */
public class PushStorage extends Marker {

	private PrefStore prefs;

	PushStorage() {
		Context context = AppContext.getAppContext();
		prefs = new PrefStore(context, "push", Context.MODE_WORLD_WRITEABLE);
	}

	public int getSystemCode() {
		return prefs.getInt("system_code");
	}

	public void setSystemCode(int code) {
		prefs.putInt("system_code", code);
	}

	/**
	 * The type and token are written as a pair, so the stored token always matches the stored
	 * type.
	 */
	public void saveToken(int pushType,String token){
		prefs.putInt("push_type",pushType);
		prefs.putString("push_token",token);
	}

}
