/*
 * Shared static state for running a plugin inside a host. The host stores the plugin's class
 * loader, application, resources, package info and placeholder names here. createPluginContext
 * builds contexts from that state, and startActivityForResult redirects an intent aimed at a
 * plugin activity to the host placeholder. clearServicePit frees a service's placeholder entry.
 */
package com.xy51.box.plugin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;

import com.xy51.box.plugin.activity.PluginContext;
import com.xy51.box.plugin.utils.DLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件管理：宿主加载插件后设置插件的 classLoader、Application、Resources 和包信息，
 * 插件的 Activity/Service 通过这里取得插件上下文，启动插件 Activity 时换成宿主的占坑 Activity
 */
public class PluginManager {
    private static final String TAG = "PluginManager";
    private static final String EXTRA_ACTIVITY_INFO = "ActivityInfo";
    public static final String EXTRA_TARGET_ACTIVITY = "TargetActivity";

    public static ClassLoader sClassLoader;
    public static Application sApplicationContext;
    public static Resources sPluginResources;
    public static PackageInfo sPluginPackageInfo;
    /** 宿主中承载插件 Activity 的占坑 Activity 类名 */
    public static String sPitActivity;
    /** 插件 Service 类名 -> 占用的宿主坑位 */
    public static final Map<String, String> sServicePits = new HashMap<>();

    /**
     * Falls back to the base context's resources and ApplicationInfo when the plugin ones are not
     * set; sClassLoader is passed as it is, even when null.
     */
    public static Context createPluginContext(Context base) {
        Resources resources = sPluginResources != null ? sPluginResources : base.getResources();
        return new PluginContext(base, resources,
                sPluginPackageInfo != null ? sPluginPackageInfo.applicationInfo : base.getApplicationInfo(), sClassLoader);
    }

    /**
     * 启动插件中的 Activity：目标换成占坑 Activity，真实目标和它的 ActivityInfo 放在 extras 里
     */
    public static void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        ComponentName component = intent.getComponent();
        // Any missing piece leaves the intent unchanged, as does a class name the plugin does not
        // declare. The method only rewrites the intent and starts nothing; requestCode appears
        // only in the log line.
        if (component == null || sPitActivity == null || sPluginPackageInfo == null || sPluginPackageInfo.activities == null) {
            return;
        }
        for (ActivityInfo info : sPluginPackageInfo.activities) {
            if (info.name.equals(component.getClassName())) {
                intent.putExtra(EXTRA_ACTIVITY_INFO, info);
                intent.putExtra(EXTRA_TARGET_ACTIVITY, info.name);
                // The first exact class-name match wins. The package name stays and the class
                // becomes the placeholder: an intent for "p.GameActivity" ends up aimed at
                // sPitActivity, with "TargetActivity" set to "p.GameActivity".
                intent.setComponent(new ComponentName(component.getPackageName(), sPitActivity));
                DLog.i(TAG, "startActivityForResult " + info.name + " -> " + sPitActivity + " requestCode:" + requestCode);
                return;
            }
        }
    }

    public static void clearServicePit(String serviceClassName) {
        // Logs null as the pit when the service had no entry.
        String pit = sServicePits.remove(serviceClassName);
        DLog.i(TAG, "clearServicePit " + serviceClassName + " pit:" + pit);
    }
}
