/*
 * Caches a user record as JSON in preferences under one key and restores it by parsing that JSON
 * back.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * 用户中心的用户信息, 本地缓存一份
 */
public class UCUserInfo {
    private static final String KEY_CACHE = "UCUserInfo_cache";
    private String userName;
    private String nickName;
    private String phone;
    private boolean bind;
    /** 注册至今的天数 */
    private int registerTimeInterval;

    /**
     * A null info stores an empty string instead of removing the key, so the cache entry exists
     * after this call.
     */
    public static void saveCache(Context context, UCUserInfo info) {
        PreferenceUitl.getInstance(context).saveString(KEY_CACHE, info == null ? "" : GsonUtil.bean2Json(info));
    }

    /**
     * The same empty default covers both a never-written key and a null save, so this method can't
     * tell the two cases apart.
     */
    public static UCUserInfo getUcUserInfo(Context context) {
        return GsonUtil.parseJsonToBean(PreferenceUitl.getInstance(context).getString(KEY_CACHE, ""), UCUserInfo.class);
    }

    public String getUserName() {
        return userName;
    }

    public boolean isBind() {
        return bind;
    }

    public int getRegisterTimeInterval() {
        return registerTimeInterval;
    }

    @Override
    public String toString() {
        return "UCUserInfo{userName=" + userName + ", nickName=" + nickName + ", phone=" + phone + ", bind=" + bind
                + ", registerTimeInterval=" + registerTimeInterval + "}";
    }
}
