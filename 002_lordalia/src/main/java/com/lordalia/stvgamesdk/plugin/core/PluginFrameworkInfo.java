package com.lordalia.stvgamesdk.plugin.core;

/**
 * 宿主插件框架 (com.xy51.box) 的版本号; 取不到时为 0
 */
public class PluginFrameworkInfo {
    public static int getFrameworkVersion() {
        try {
            return Class.forName("com.xy51.box.container.BuildConfig").getField("VERSION_CODE").getInt(null);
        } catch (Throwable e) {
            return 0;
        }
    }
}
