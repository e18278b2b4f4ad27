/*
 * Process-wide wrapper over one private SharedPreferences file that stores long values by key.
 */
package com.privilin.hmcp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DataUtils {
    private static final String PREFERENCES_NAME = "hmcp_sdk_data";
    private static DataUtils sInstance;
    private final SharedPreferences mPreferences;

    /**
     * Uses the application context, so the long-lived singleton does not keep an activity alive.
     */
    private DataUtils(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context builds the instance; contexts passed on later calls are ignored.
     */
    public static synchronized DataUtils getSharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataUtils(context);
        }
        return sInstance;
    }

    public long getPreferences(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after this call already sees the new value.
     */
    public void putPreferences(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }
}
