package com.lordalia.stvgamesdk.plugin.core;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

/**
 * 宿主插件框架 (com.xy51.box 容器) 的版本号, 即宿主应用的 versionCode (容器 BuildConfig.VERSION_CODE 的来源);
 * 取不到时为 0
 */
public class PluginFrameworkInfo {
    public static int getFrameworkVersion() {
        Context context = BaseApplication.getApplicationByReflection();
        // 0 means no Application could be found, so callers must treat 0 as unknown.
        return context == null ? 0 : Utils.appVersionCode(context);
    }
}
