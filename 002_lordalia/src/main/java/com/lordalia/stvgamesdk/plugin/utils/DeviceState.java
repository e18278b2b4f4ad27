/*
 * Reads the app label, total and available memory in whole megabytes, and a two-value orientation
 * code from the given context.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;

public class DeviceState {
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    private static ActivityManager.MemoryInfo memory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** 单位 MB */
    public static String getTotalMemory(Context context) {
        // Integer division truncates: 3,999,000,000 bytes gives 3813 MB.
        return String.valueOf(memory(context).totalMem / 1024 / 1024);
    }

    public static String getFreeMemory(Context context) {
        return String.valueOf(memory(context).availMem / 1024 / 1024);
    }

    /** 1 竖屏, 2 横屏 */
    public static int getOrientation(Context context) {
        // Any orientation other than portrait, including undefined, maps to 2.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
    }
}
