/*
 * Stand-in for the com.easypermission library's permission groups: LOCATION and STORAGE (external
 * storage). See EasyPermission.
 */
package com.easypermission;

public class Permission {
    public static class Group {
        public static final String[] LOCATION = {"android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"};
        public static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
    }
}
