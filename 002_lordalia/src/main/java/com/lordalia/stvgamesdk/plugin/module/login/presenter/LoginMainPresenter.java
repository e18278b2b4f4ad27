/*
 * Keeps the type of the most recent login for this process in a volatile static field; it stays
 * NO_LOGIN_TYPE (-1) until saveLoginTypeCache is first called.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

/**
 * 登录界面的数据: 本进程里最近一次登录的类型 (内存缓存, -1 为还没有登录过; UserLoginEvent 据此决定是否给游客按钮)
 */
public class LoginMainPresenter {
    public static final int NO_LOGIN_TYPE = -1;
    private static volatile int loginTypeCache = NO_LOGIN_TYPE;

    public static int getLoginTypeCache() {
        return loginTypeCache;
    }

    public static void saveLoginTypeCache(int loginType) {
        loginTypeCache = loginType;
    }
}
