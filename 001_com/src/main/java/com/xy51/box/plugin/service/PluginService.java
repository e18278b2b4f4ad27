/*
 * Runs a plugin's service code against a plugin context from PluginManager, but only while
 * PluginManager.sClassLoader is set; otherwise every override falls back to the host's Service
 * behaviour. attachBaseContext builds and attaches that context and caches its resources and class
 * loader. onCreate then refreshes resources and theme from whichever base context was attached.
 * onDestroy releases the service's pit slot in PluginManager.
 */
package com.xy51.box.plugin.service;

import android.app.Service;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.Log;

import com.xy51.box.plugin.PluginManager;
import com.xy51.box.plugin.utils.DLog;

public abstract class PluginService extends Service {
    public final String TAG = getClass().getName();

    /**
     * Set only in attachBaseContext in plugin mode; it stays null if createPluginContext threw.
     */
    public ClassLoader mClassloader;
    public Resources pluginResources;
    public Resources.Theme mPluginTheme;
    private Context pluginContext;

    @Override
    public void onDestroy() {
        // The pit entry is keyed by this concrete class name and is cleared only in plugin mode.
        if (PluginManager.sClassLoader != null) {
            PluginManager.clearServicePit(getClass().getName());
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        if (PluginManager.sClassLoader == null) {
          	DLog.i(TAG, "attachBaseContext sClassLoader is null");
            super.attachBaseContext(newBase);
        } else {
            //创建插件的上下文对象
            try {
                pluginContext = PluginManager.createPluginContext(newBase);
                pluginResources = pluginContext.getResources();
                mClassloader = pluginContext.getClassLoader();
                Log.i(TAG, "attachBaseContext mResources:" + pluginResources + " mClassloader:"
                        + mClassloader);
            } catch (Exception e) {
                e.printStackTrace();
          			DLog.i(TAG, "attachBaseContext error:" + e.getMessage());
            }
            // If createPluginContext throws, pluginContext is still null here and the host context
            // is attached instead.
            super.attachBaseContext(pluginContext != null ? pluginContext : newBase);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after attachBaseContext, so the base context here is the plugin context when one
        // was attached, or the host context if creation failed.
        pluginResources = getBaseContext().getResources();
        mPluginTheme = getBaseContext().getTheme();
    }

    @Override
    public Resources getResources() {
        // Decided by sClassLoader rather than by pluginContext, unlike getApplicationInfo.
        if (PluginManager.sClassLoader != null)
            return pluginResources;
        else
            return super.getResources();
    }

    @Override
    public ClassLoader getClassLoader() {
        if (PluginManager.sClassLoader != null)
            return mClassloader;
        else
            return super.getClassLoader();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        // Decided by pluginContext, so a failed context creation falls back to the host's info
        // even in plugin mode.
        if (pluginContext != null)
            return pluginContext.getApplicationInfo();
        else
            return super.getApplicationInfo();
    }
}
