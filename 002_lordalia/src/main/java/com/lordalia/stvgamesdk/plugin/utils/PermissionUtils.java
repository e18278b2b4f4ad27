/*
 * Requests only the runtime permissions an Activity doesn't yet hold, in one batch.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /** 只申请还没授予的权限 */
    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> need = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) need.add(p);
        }
        // When all are already granted no request is made, so onRequestPermissionsResult is not
        // called for this requestCode.
        if (!need.isEmpty()) activity.requestPermissions(need.toArray(new String[0]), requestCode);
    }
}
