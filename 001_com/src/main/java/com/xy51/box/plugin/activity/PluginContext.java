/*
 * Context wrapper that answers resource, asset, application-info and class-loader queries from the
 * plugin and passes every other call to the host context.
 */
package com.xy51.box.plugin.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * 插件的上下文：宿主的 Context 加上插件的 Resources、ApplicationInfo 和 classLoader
 */
public class PluginContext extends ContextWrapper {
    private Resources mPluginResources;
    private ApplicationInfo mApplicationInfo;
    private ClassLoader mClassLoader;
    private Resources.Theme mTheme;

    public PluginContext(Context base, Resources resources, ApplicationInfo applicationInfo, ClassLoader classLoader) {
        super(base);
        mPluginResources = resources;
        mApplicationInfo = applicationInfo;
        mClassLoader = classLoader;
    }

    @Override
    public Resources getResources() {
        return mPluginResources;
    }

    /**
     * Assets come from the plugin resources, so they match what getResources returns.
     */
    @Override
    public AssetManager getAssets() {
        return mPluginResources.getAssets();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return mApplicationInfo;
    }

    @Override
    public ClassLoader getClassLoader() {
        return mClassLoader;
    }

    /**
     * Built on the first call from the plugin resources, applying the application theme when it is
     * non-zero. It is then cached, so every later call returns the same Theme.
     */
    @Override
    public Resources.Theme getTheme() {
        if (mTheme == null) {
            mTheme = mPluginResources.newTheme();
            if (mApplicationInfo.theme != 0) {
                mTheme.applyStyle(mApplicationInfo.theme, true);
            }
        }
        return mTheme;
    }
}
