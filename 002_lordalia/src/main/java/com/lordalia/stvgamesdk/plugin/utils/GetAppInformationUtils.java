/*
 * Static queries for device details: brand, model, primary ABI, external storage space, screen
 * pixels and connected gamepads. Each is read straight from Build, StatFs, DisplayMetrics or
 * InputDevice.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.InputDevice;

public class GetAppInformationUtils {
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getCpuInfo() {
        // The first supported ABI is the preferred one; the hardware name is used only when the
        // list is empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.HARDWARE;
    }

    /** 外部存储 总量/可用 (MB) */
    public static String getSDCardInfo() {
        try {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Returns "total/available" in MB: 64 GB total with 10 GB free gives "65536/10240".
            // Any error yields "".
            return fs.getTotalBytes() / 1024 / 1024 + "/" + fs.getAvailableBytes() / 1024 / 1024;
        } catch (Exception e) {
            return "";
        }
    }

    public static int[] getScreenPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** 已连接手柄的名字, 逗号分隔 */
    public static String getGamePad() {
        StringBuilder sb = new StringBuilder();
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice d = InputDevice.getDevice(id);
            // Comparing the full mask requires every bit of the gamepad source, not just one
            // overlapping bit.
            if (d != null && (d.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
                // Commas go only between names, as in "Pad A,Pad B"; the result is empty when no
                // gamepad is connected.
                if (sb.length() > 0) sb.append(',');
                sb.append(d.getName());
            }
        }
        return sb.toString();
    }
}
