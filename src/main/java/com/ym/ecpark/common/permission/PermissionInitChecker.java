/*
 * Asks at startup for the location group, phone-state and storage group permissions in one
 * EasyPermission request. It turns the outcome into one listener callback: success with the full
 * result map only when no entry is denied, or failure naming the permission that stopped it.
 */
package com.ym.ecpark.common.permission;

import android.app.Activity;

import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;

import java.util.Map;

/**
 * @Description: App启动时权限检查(电话，位置，存储)
 */
public class PermissionInitChecker {

    public static void check(Activity activity, final OnPermissionInitCheckListener listener) {

        if (activity == null && listener == null) {
            throw new RuntimeException("the activity or listener is not be null!!");
        }

        EasyPermission.with(activity)
                .addPermissions(Permission.Group.LOCATION) // 申请位置权限组
                .addPermissions(android.Manifest.permission.READ_PHONE_STATE)
                .addPermissions(Permission.Group.STORAGE) // 申请存储权限组
                .request(new PermissionRequestListener() {
            @Override
            public void onGrant(Map<String, GrantResult> permissions) {
                if(permissions != null && activity != null) {
                    for (Map.Entry<String, GrantResult> entry : permissions.entrySet()) {
                        // The first DENIED entry in map iteration order ends the check and is the
                        // only name reported, so if location and storage are both denied, only
                        // whichever the map yields first reaches onPermissionFailed.
                        if (entry.getValue() == GrantResult.DENIED) {
                            if (listener != null) {
                                listener.onPermissionFailed(entry.getKey());
                            }
                            return;
                        }
                    }
                    if (listener != null) {
                        listener.onPermissionSuccess(permissions);
                    }
                }else{
                    // A null result map or a missing activity is reported as a failure without
                    // naming a specific permission.
                    if (listener != null) {
                        listener.onPermissionFailed("");
                    }
                }
            }

            @Override
            public void onCancel(String stopPermission) {
                // Cancellation goes through the same failure callback, passing the permission at
                // which the request stopped.
                if(listener != null){
                    listener.onPermissionFailed(stopPermission);
                }
            }
        });
    }

    /**
     * With a listener given, each request outcome produces one callback: failure carries a single
     * permission name and success carries every result.
     */
    public interface OnPermissionInitCheckListener {
        void onPermissionSuccess(Map<String, GrantResult> permissions);

        void onPermissionFailed(String permission);
    }
}
