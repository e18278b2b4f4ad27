/*
 * Builds a Resources object over the resource package at filesDir/plugin_res/res.dat, using the
 * host's display metrics and configuration. The file's last-modified time is recorded, so a
 * replaced file causes a rebuild and an unchanged one returns the cached object. The instance is
 * tied to one Context, and access to it is synchronized.
 */
package com.lordalia.stvgamesdk.plugin.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 插件的外置资源文件 (ResUpgradeManager 下载的资源包) 与其上的 Resources; 没有资源文件时 getResources 为 null
 */
public class ResHelper {
    private static final String TAG = "ResHelper";
    private static final String RES_DIR = "plugin_res";
    private static final String RES_NAME = "res.dat";
    private static ResHelper instance;
    private final Context context;
    private Resources resources;
    private long loadedStamp;

    private ResHelper(Context context) {
        this.context = context;
    }

    public static synchronized ResHelper getInstance(Context context) {
        // A different Context replaces the instance, which drops the cached Resources.
        if (instance == null || instance.context != context) instance = new ResHelper(context);
        return instance;
    }

    public static File resFile(Context context) {
        return new File(new File(context.getFilesDir(), RES_DIR), RES_NAME);
    }

    /** 资源文件换过后重新建 */
    public synchronized Resources getResources() {
        File file = resFile(context);
        // A missing or zero-length file returns null and leaves the cache alone.
        if (!file.isFile() || file.length() == 0) return null;
        // The cache is used only while the file time matches the time recorded at the last
        // successful build.
        if (resources != null && loadedStamp == file.lastModified()) return resources;
        try {
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            Object cookie = addAssetPath.invoke(assetManager, file.getAbsolutePath());
            // addAssetPath gives 0 when the path cannot be added; null is returned and loadedStamp
            // is not updated.
            if (cookie instanceof Integer && (Integer) cookie == 0) {
                LOG.e(TAG, "资源文件无法加载: " + file);
                return null;
            }
            Resources host = context.getResources();
            resources = new Resources(assetManager, host.getDisplayMetrics(), host.getConfiguration());
            // The stamp is set only after a successful build, so after a failure the next call
            // tries again.
            loadedStamp = file.lastModified();
        } catch (Throwable e) {
            LOG.e(TAG, "create resources failed: " + e);
            resources = null;
        }
        return resources;
    }
}
