/*
 * Stand-in for the com.easypermission library's result callback: a(Map) when every permission is
 * granted, a(String) with the first one denied. See a.
 */
package com.easypermission;

import java.util.Map;

public abstract class e {
    public abstract void a(Map<String, GrantResult> grantResults);

    public abstract void a(String permission);
}
