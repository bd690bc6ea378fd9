/*
 * Stand-in for the com.easypermission library's result callback: onGrant(Map) when every
 * permission is granted, onCancel(String) with the first one denied. See EasyPermission.
 */
package com.easypermission;

import java.util.Map;

public abstract class PermissionRequestListener {
    public abstract void onGrant(Map<String, GrantResult> grantResults);

    public abstract void onCancel(String permission);
}
