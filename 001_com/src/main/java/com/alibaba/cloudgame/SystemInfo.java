/*
 * Gathers device, OS and app details once, in the constructor, into a map that callers attach to
 * requests. The constructor reads each value through its helpers and stores it under a fixed key,
 * and getSystemInfoMap hands out that same map. The device model goes through a normalisation step
 * that falls back to system properties read by reflection and adds extra identifiers for some TV
 * models.
 */
package com.alibaba.cloudgame;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.base.utils.NetworkUtil2;
import com.ut.device.UTDevice;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SystemInfo {
    public String os;
    public String osVersion;
    /**
     * Filled only by the constructor; getSystemInfoMap returns this same mutable map, so a
     * caller's changes are seen by every other holder.
     */
    public Map<String, Object> systemInfo = new HashMap<String, Object>();
    /**
     * Cache for getDeviceType, so the model and property lookups run at most once per instance.
     */
    private String deviceType = null;
    public String appPackageKey;
    public String utdid;

    public SystemInfo(Context context) {
        utdid = UTDevice.getUtdid(context);
        LogUtil.e("SystemInfo", "SystemInfo utdid:" + utdid);
        appPackageKey = getAppPackageKey(context);
        os = "Android";
        osVersion = Build.VERSION.RELEASE;
        systemInfo.put("appPackageKey", appPackageKey);
        systemInfo.put("brand", Build.BRAND);
        systemInfo.put("btype", getDeviceType());
        systemInfo.put("utdid", utdid);
        systemInfo.put("network", NetworkUtil2.getNetworkType(context));
        systemInfo.put("os", os);
        systemInfo.put("osVer", osVersion);
        systemInfo.put("resolution", getResolution(context));
        // Needs ACGGamePaaSService's util manager at construction time; a null manager makes this
        // line throw NullPointerException.
        systemInfo.put("sdkVersion", ACGGamePaaSService.getUtilManager().getVersion());
        // The API level is stored as a string, while "dpi" below is stored as an int.
        systemInfo.put("apiLevel", String.valueOf(Build.VERSION.SDK_INT));
        systemInfo.put("from", "android");
        // getDpi does not check for null, so a null context fails here even though getResolution
        // tolerates it.
        systemInfo.put("dpi", getDpi(context));
    }

    public Map<String, Object> getSystemInfoMap() {
        return systemInfo;
    }

    public static String getAppPackageKey(Context context) {
        // An empty string, not null, comes back when the package lookup fails.
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            return packageInfo.packageName;
        } else {
            return "";
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo info = null;
        try {
            // Only packageName is read from the result; any lookup exception is printed and null
            // is returned.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    private static String getResolution(Context context) {
        if (context == null) {
            return "";
        }
        int width = 0;
        int height = 0;
        // From API 17, getRealSize gives the full physical display size including system bars;
        // older devices use display metrics, which can leave those out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();
            Point outPoint = new Point();
            display.getRealSize(outPoint);
            width = outPoint.x;
            height = outPoint.y;
        } else {
            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            width = metric.widthPixels;  // 屏幕宽度（像素）
            height = metric.heightPixels;  // 屏幕高度（像素）
        }
        // The larger side comes first whatever the orientation, so a portrait 1080 by 2340 screen
        // yields "2340x1080"; a zero side yields "".
        return ((width > 0 && height > 0) ? (Math.max(width, height) + "x" + Math.min(width, height)) : "");
    }

    public static int getDpi(Context context) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        return metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）
    }

    private String getDeviceType() {
        if (deviceType == null) {
            deviceType = Build.MODEL;
            // An empty or "unknown" Build.MODEL falls back to the ro.product.model property, which
            // defaults to "".
            if (TextUtils.isEmpty(deviceType) || "unknown".equalsIgnoreCase(deviceType)) {
                deviceType = getSystemProperty("ro.product.model", "");
            }
            // Some TV model names are shared across hardware, so an extra property is appended,
            // for example model "VIDAA_TV" with device "X" becomes "VIDAA_TV_prefix_X".
            if ("VIDAA_TV".equalsIgnoreCase(deviceType)) {
                String s = getSystemProperty("ro.product.device", "");
                deviceType = deviceType + "_prefix_" + s;
            } else if ("长虹智能电视".equalsIgnoreCase(deviceType)
                    || "ChangHong Android TV".equalsIgnoreCase(deviceType)) {
                String s = getSystemProperty("ro.build.id", "");
                // For these two names the model text is dropped and replaced with
                // "changhong_prefix_" plus the build id.
                deviceType = "changhong_prefix_" + s;
            } else if ("FFALCON Android TV".equalsIgnoreCase(deviceType)
                    || "TCL Android TV".equalsIgnoreCase(deviceType)) {
                String s = getSystemProperty("ro.hardware.version_id", "");
                // An empty hardware version id falls back to the build id, so the suffix is the
                // build id or "".
                if (TextUtils.isEmpty(s)) {
                    s = getSystemProperty("ro.build.id", "");
                }
                deviceType = deviceType + "_prefix_" + s;
            }
        }
        return deviceType;
    }

    //通过反射获取系统属性
    private String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            // Any failure in the reflective lookup, such as the class or method being unavailable,
            // leaves the caller's default as the result.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) get.invoke(null, propName, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
