/*
 * Process-wide wrapper over one SharedPreferences file named by PREF_NAME, with typed getters and
 * savers. Every save uses apply, so the value is visible to later reads at once while the disk
 * write happens in the background.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 插件唯一的偏好存储; paylib 的 PreferenceUitl 与 InitInfo 都读写这里
 */
public class PreferenceUitl {
    private static final String PREF_NAME = "stv_plugin_pref";
    private static PreferenceUitl instance;
    private final SharedPreferences sp;

    private PreferenceUitl(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUitl getInstance(Context context) {
        // The instance is rebuilt whenever the SharedPreferences object obtained for PREF_NAME is
        // not the very one it holds; otherwise the existing wrapper is returned.
        if (instance == null || instance.sp != context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)) {
            instance = new PreferenceUitl(context);
        }
        return instance;
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    /**
     * Ignores this instance's store and reads through getInstance(context), which may replace the
     * shared instance.
     */
    public String getString(Context context, String key, String def) {
        return getInstance(context).getString(key, def);
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void saveLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Removing a missing key changes nothing.
     */
    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
