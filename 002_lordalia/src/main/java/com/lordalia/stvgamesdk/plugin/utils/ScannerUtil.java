/*
 * Launches an installed scanning app through the scan intent action, or toasts a message when no
 * app can handle it.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Intent;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * 扫码: 调起设备上的扫码应用, 结果回到宿主 Activity 的 onActivityResult
 */
public class ScannerUtil {
    /**
     * Request code that the scan result comes back with.
     */
    private static final int REQUEST_SCAN = 0x5CA;
    private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

    public static void intentScanner(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(ACTION_SCAN);
        // Checking resolveActivity first avoids ActivityNotFoundException when no app handles the
        // action.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtil.show(activity, activity.getString(R.string.util_no_scanner));
            return;
        }
        activity.startActivityForResult(intent, REQUEST_SCAN);
    }
}
