/*
 * Removes the cached account-sync entry stored under KEY_CACHE in the plugin preferences.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * 账号同步 (扫码同步到其他设备) 的本地缓存
 */
public class AsyncAccount {
    private static final String KEY_CACHE = "AsyncAccount_cache";

    public static void removeCache(Context context) {
        PreferenceUitl.getInstance(context).remove(KEY_CACHE);
    }
}
