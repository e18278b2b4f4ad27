/*
 * Reads and writes string values in the private SharedPreferences file NAME_ACG_PAAS.
 */
package com.alibaba.cloudgame.jsupdate;

import android.content.Context;
import android.text.TextUtils;

public class PreferenceHelper {

    protected final static String PREFERENCE_NAME = "NAME_ACG_PAAS";
    public final static String UUID_FOR_UTDID_KEY = "UUID_FOR_UTDID";

    /**
     * 保存字符串类型的KV到SharedPreferences
     */
    public static void savePreference(Context context, String key, String value) {
        if (context != null) {
            // apply() writes to disk asynchronously; with a null context the save does nothing.
            context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    /**
     * 获取字符串类型的KV的SharedPreferences
     */
    public static String getPreference(Context context, String key) {
        String ret = "";
        // A null context, an empty key or a missing entry each give an empty string.
        if (context != null && context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE) != null && !TextUtils.isEmpty(key)) {
            ret = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, "");
        }
        return ret;
    }

}
