/*
 * Stand-in for the com.easypermission library's permission groups: d is location, i is external
 * storage. See a.
 */
package com.easypermission;

public class c {
    public static class a {
        public static final String[] d = {"android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"};
        public static final String[] i = {"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
    }
}
