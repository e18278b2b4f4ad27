/*
 * Holds the host Application in a static field set by setApplication; when that field is unset,
 * the getter asks ActivityThread by reflection.
 */
package com.lordalia.stvgamesdk.plugin.framework;

import android.app.Application;

/**
 * 插件持有的宿主 Application
 */
public class BaseApplication {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    /** 未设置时从 ActivityThread 取当前 Application; 取不到返回 null */
    public static Application getApplicationByReflection() {
        if (application != null) return application;
        try {
            // ActivityThread is a hidden platform class; any reflection failure gives null instead
            // of an exception. The result is not stored, so each call made before setApplication
            // reflects again.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
