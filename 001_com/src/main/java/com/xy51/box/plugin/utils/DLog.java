/*
 * Info logging for the plugin framework; the one-argument form uses the fixed tag "PluginBox".
 */
package com.xy51.box.plugin.utils;

import android.util.Log;

/**
 * 插件框架的日志
 */
public class DLog {
    private static final String TAG = "PluginBox";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
