/*
 * Requests the location group, phone-state and storage permissions in one request through
 * EasyPermission. The outcome is reduced to a single callback: granted with the full result map
 * only if no entry is DENIED, otherwise denied with the first denied permission name met while
 * iterating. Cancellation is also reported as denial.
 */
package com.ym.ecpark.common.permission;

import android.app.Activity;

import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;

import java.util.Map;

public class PermissionHelper {

    /**
     * 申请读取手机状态权限
     *
     * @param activity
     */
    public static void requestPhoneStatePermission(final Activity activity, final
    PermissionCallback callback) {
        // The exception is thrown only when both arguments are null. If only one is null, the
        // request still proceeds.
        if (activity == null && callback == null) {
            throw new RuntimeException("the activity or listener is not be null!!");
        }
        EasyPermission.with(activity).addPermissions(Permission.Group.LOCATION).addPermissions(new String[]{"android.permission.READ_PHONE_STATE"}).addPermissions(Permission.Group
                .STORAGE).request(new PermissionRequestListener() {

            @Override
            public void onGrant(Map<String, GrantResult> result) {
                // A missing result or activity is reported as a denial without a permission name.
                if (result == null || activity == null) {
                    if (callback != null)
                        callback.onPermissionDenied("");
                    return;
                }
                // The map's iteration order decides which denied permission is reported, and the
                // method stops at the first one.
                for (Map.Entry<String, GrantResult> entry : result.entrySet()) {
                    if (entry.getValue() == GrantResult.DENIED) {
                        if (callback != null) callback.onPermissionDenied(entry.getKey());
                        return;
                    }
                }
                if (callback != null) callback.onPermissionGranted(result);
            }

            @Override
            public void onCancel(String data) {
                // Cancellation data is forwarded as if it were a denial.
                if (callback != null) callback.onPermissionDenied(data);
            }
        });

    }

    public interface PermissionCallback {

        void onPermissionGranted(Map<String, GrantResult> result);

        void onPermissionDenied(String data);
    }
}
