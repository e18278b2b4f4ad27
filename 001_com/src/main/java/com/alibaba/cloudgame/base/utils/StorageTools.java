package com.alibaba.cloudgame.base.utils;

import android.content.Context;

import com.alibaba.cloudgame.jsupdate.PreferenceHelper;

/**
 * SDK 的 SharedPreferences 读写（环境开关、SLS 凭证缓存、崩溃配置），与 PreferenceHelper 同一文件
 */
public class StorageTools extends PreferenceHelper {

    /**
     * 0 when unset or without a context.
     */
    public static int getPreferenceInt(Context context, String key) {
        // A null context yields 0 instead of throwing. Callers cannot tell this from a stored 0.
        return context == null ? 0 : context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }
}
