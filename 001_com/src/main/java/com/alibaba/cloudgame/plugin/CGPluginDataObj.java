/*
 * Tracks one plugin's install state for the retry logic: whether it is ready, excluded or not
 * needed, how many install attempts have run, and the init and update listeners attached to it.
 */
package com.alibaba.cloudgame.plugin;

import com.aliott.agileplugin.PluginInitListener;
import com.aliott.agileplugin.update.PluginUpdateListener;

import java.io.Serializable;

/**
 * paas安装重试逻辑
 */
public class CGPluginDataObj implements Serializable {

    public static final int MAX_TRY_INIT_PLUGIN_COUNT = 2;//插件安装重试次数

    public String mPluginName;
    public boolean mIsPluginReady = false;
    public int mCurrentInstallCount = 1; //paas插件的当前重试次数,当前是1次,还不会重新安装
    public boolean mExcludePlugin = false;
    /**
     * Both listeners are transient, so a serialized copy of this object comes back with them null.
     */
    private transient PluginInitListener pluginInitListener;
    private transient PluginUpdateListener pluginUpdateListener;

    public boolean mNotDependentPlugin = false;

    /**
     * The count starts at 1 and the limit is 2, so this is true at first and turns false once the
     * count reaches 2.
     */
    public boolean needTryAgain() {
        return mCurrentInstallCount < MAX_TRY_INIT_PLUGIN_COUNT;
    }

    public boolean isPluginReady() {
        // An excluded or not-dependent plugin counts as ready even if it was never installed.
        return mExcludePlugin || mIsPluginReady||mNotDependentPlugin;
    }

    public PluginInitListener getPluginInitListener() {
        return pluginInitListener;
    }

    public void setPluginInitListener(PluginInitListener pluginInitListener) {
        this.pluginInitListener = pluginInitListener;
    }

    public PluginUpdateListener getPluginUpdateListener() {
        return pluginUpdateListener;
    }

    public void setPluginUpdateListener(PluginUpdateListener pluginUpdateListener) {
        this.pluginUpdateListener = pluginUpdateListener;
    }
}
