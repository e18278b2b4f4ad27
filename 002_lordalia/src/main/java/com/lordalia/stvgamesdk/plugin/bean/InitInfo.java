/*
 * Serves two separate roles. Static methods persist login strings (user token, phone user token,
 * auto login name, user name, cloud user name) under fixed preference keys through PreferenceUitl.
 * Instances hold the current user's fields in memory. The two sides never touch each other: saving
 * a user name to preferences leaves an instance's userName field unchanged, and the reverse holds
 * too. Every static getter returns an empty string when its key was never saved.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * 当前登录用户的信息; 静态方法读写本地保存的账号与令牌
 */
public class InitInfo {
    /**
     * Every key carries the InitInfo_ prefix; renaming one orphans any value already saved under
     * the old key.
     */
    private static final String KEY_USER_TK = "InitInfo_userTk";
    private static final String KEY_PHONE_USER_TK = "InitInfo_phoneUserTk";
    private static final String KEY_AOTU_LOGINNAME = "InitInfo_aotuLoginname";
    private static final String KEY_USER_NAME = "InitInfo_userName";
    private static final String KEY_XY_CLOUD_USERNAME = "InitInfo_xyCloudUsername";

    private String userName;
    private String accessToken;
    private String userNickName;
    private String xyCloudUserName;
    private int userType;
    private int fastLogin;
    private int vMacNum;
    private int uuidInt;

    /**
     * Overwrites any stored token; getUserTk returns an empty string rather than null when nothing
     * was saved.
     */
    public static void saveUserTk(Context context, String userTk) {
        PreferenceUitl.getInstance(context).saveString(KEY_USER_TK, userTk);
    }

    public static String getUserTk(Context context) {
        return PreferenceUitl.getInstance(context).getString(KEY_USER_TK, "");
    }

    public static void savePhoneUserTk(Context context, String phoneUserTk) {
        PreferenceUitl.getInstance(context).saveString(KEY_PHONE_USER_TK, phoneUserTk);
    }

    public static String getPhoneUserTk(Context context) {
        return PreferenceUitl.getInstance(context).getString(KEY_PHONE_USER_TK, "");
    }

    public static void saveAotuLoginname(Context context, String name) {
        PreferenceUitl.getInstance(context).saveString(KEY_AOTU_LOGINNAME, name);
    }

    public static String getAotuLoginname(Context context) {
        return PreferenceUitl.getInstance(context).getString(KEY_AOTU_LOGINNAME, "");
    }

    public static void saveUserName(Context context, String name) {
        PreferenceUitl.getInstance(context).saveString(KEY_USER_NAME, name);
    }

    public static String getUserName(Context context) {
        return PreferenceUitl.getInstance(context).getString(KEY_USER_NAME, "");
    }

    /**
     * Removes the key entirely, so a later getUserName(context) falls back to the empty-string
     * default.
     */
    public static void deleteUserName(Context context) {
        PreferenceUitl.getInstance(context).remove(KEY_USER_NAME);
    }

    public static void saveXyCloudUsername(Context context, String name) {
        PreferenceUitl.getInstance(context).saveString(KEY_XY_CLOUD_USERNAME, name);
    }

    public static String getXyCloudUsername(Context context) {
        return PreferenceUitl.getInstance(context).getString(KEY_XY_CLOUD_USERNAME, "");
    }

    /**
     * Instance field only; it is unrelated to the static getUserName(Context), which reads
     * preferences.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getXyCloudUserName() {
        return xyCloudUserName;
    }

    public void setXyCloudUserName(String xyCloudUserName) {
        this.xyCloudUserName = xyCloudUserName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * This class has no setters for fastLogin, vMacNum and uuidInt, so on an instance built with
     * new they read 0.
     */
    public int getFastLogin() {
        return fastLogin;
    }

    public int getVMacNum() {
        return vMacNum;
    }

    public int getUuidInt() {
        return uuidInt;
    }
}
