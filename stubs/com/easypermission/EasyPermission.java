/*
 * Stand-in for the com.easypermission library's request builder, which no package registry
 * serves. with(activity) starts a request, addPermission and addPermissions add permissions and
 * request(listener) runs it: granted permissions answer at once, otherwise the system is asked
 * through a headless fragment (the activity forwards no permission results) and its answer is
 * handed to the callback.
 */
package com.easypermission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EasyPermission {

    public static final String FRAGMENT_TAG = "easypermission_request";
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private EasyPermission(Activity activity) {
        this.activity = activity;
    }

    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }

    public EasyPermission addPermission(String permission) {
        return addPermissions(permission);
    }

    public EasyPermission addPermissions(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(PermissionRequestListener callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            deliver(callback, permissions.toArray(new String[0]), new int[permissions.size()]);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    static void deliver(PermissionRequestListener callback, String[] permissions, int[] results) {
        Map<String, GrantResult> map = new LinkedHashMap<>();
        for (int k = 0; k < permissions.length; k++) {
            if (results[k] != PackageManager.PERMISSION_GRANTED) {
                callback.onCancel(permissions[k]);
                return;
            }
            map.put(permissions[k], GrantResult.GRANT);
        }
        callback.onGrant(map);
    }

    public static class RequestFragment extends Fragment {
        PermissionRequestListener callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                deliver(callback, permissions, grantResults);
            }
        }
    }
}
