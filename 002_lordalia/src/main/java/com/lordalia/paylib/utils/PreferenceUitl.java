/*
 * Wraps the plugin's preference store so the payment module reads and writes the same data. Each
 * getInstance call builds a new wrapper around whatever the plugin's getInstance returns.
 */
package com.lordalia.paylib.utils;

import android.content.Context;

/**
 * 支付模块的偏好读写, 与插件共用一个存储
 */
public class PreferenceUitl {
    private final com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl store;

    private PreferenceUitl(Context context) {
        store = com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl.getInstance(context);
    }

    public static PreferenceUitl getInstance(Context context) {
        return new PreferenceUitl(context);
    }

    public String getString(String key, String def) {
        return store.getString(key, def);
    }

    public void saveString(String key, String value) {
        store.saveString(key, value);
    }
}
