/*
 * Records the running game in a JSON map kept in preferences under KEY, with one entry per appId.
 * addAppInfo fills the fields from Launcher's statics, the package manager and InitInfo, stamps
 * the current time, then reads the map, puts this object in it and writes the map back. context is
 * transient, so Gson leaves it out of the JSON.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 本机运行过的游戏: 每次登录后记下本游戏的包名, 版本, 渠道, 账号与时间 (偏好 app_runtime_info, 按 appId)
 */
public class AppRuntimeInfo {
    private static final String TAG = "AppRuntimeInfo";
    public static final String KEY = "app_runtime_info";

    private transient Context context;
    private String appId;
    private String appName;
    private String packageName;
    private String versionName;
    private int versionCode;
    private String channel;
    private String userName;
    private long lastLoginTime;

    public AppRuntimeInfo(Context context) {
        this.context = context;
    }

    public void addAppInfo() {
        appId = String.valueOf(Launcher.mAppId);
        channel = Launcher.mChannel;
        appName = DeviceState.getAppName(context);
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            LOG.e(TAG, "package info: " + e.getMessage());
        }
        userName = InitInfo.getUserName(context);
        lastLoginTime = System.currentTimeMillis();

        PreferenceUitl pref = PreferenceUitl.getInstance(context);
        // The read-modify-write runs under the class lock, so two adds in this process cannot
        // overwrite each other's entries.
        synchronized (AppRuntimeInfo.class) {
            Map<String, Object> all = GsonUtil.parseJsonToMap(pref.getString(KEY, ""),
                    new com.google.gson.reflect.TypeToken<LinkedHashMap<String, Object>>() {
                    }.getType());
            // A stored string that parses to null, such as one that has not been saved yet, starts
            // a fresh map.
            if (all == null) {
                all = new LinkedHashMap<>();
            }
            // An existing entry for the same appId is replaced, and the LinkedHashMap keeps the
            // key at its original position.
            all.put(appId, this);
            pref.saveString(KEY, GsonUtil.bean2Json(all));
        }
        LOG.i(TAG, "addAppInfo " + appId + " " + packageName);
    }
}
