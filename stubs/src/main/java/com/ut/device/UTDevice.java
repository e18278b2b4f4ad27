// Stand-in for the utdid SDK (com.ut.device): a per-install device id kept in this app's preferences.
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.UUID;

public class UTDevice {

    private static final String PREFERENCE_NAME = "utdid_standin";
    private static final String KEY_UTDID = "utdid";

    private static volatile String sExtendFactor;

    /**
     * The id is made once (from the extend factor when one is set) and then read back.
     */
    public static synchronized String getUtdid(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String utdid = preferences.getString(KEY_UTDID, "");
        if (utdid.isEmpty()) {
            String seed = sExtendFactor != null ? sExtendFactor : UUID.randomUUID().toString();
            utdid = digest(seed + context.getPackageName());
            preferences.edit().putString(KEY_UTDID, utdid).apply();
        }
        return utdid;
    }

    public static void setExtendFactor(String extendFactor) {
        sExtendFactor = extendFactor;
    }

    private static String digest(String seed) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
            return Base64.encodeToString(hash, 0, 18, Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
