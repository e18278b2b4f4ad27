package com.alibaba.cloudgame.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences 读写（环境开关、SLS 凭证缓存、崩溃配置）
 */
public class StorageTools {

    private static final String PREFERENCE_NAME = "ACG_PAAS_STORAGE";

    private static SharedPreferences getPreferences(Context context) {
        return context == null ? null : context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 0 when unset or without a context.
     */
    public static int getPreferenceInt(Context context, String key) {
        SharedPreferences preferences = getPreferences(context);
        return preferences == null ? 0 : preferences.getInt(key, 0);
    }

    /**
     * "" when unset or without a context.
     */
    public static String getPreference(Context context, String key) {
        SharedPreferences preferences = getPreferences(context);
        return preferences == null ? "" : preferences.getString(key, "");
    }

    public static void savePreference(Context context, String key, String value) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }
}
