/*
 * Read-only login outcome: account names, nickname, login type and user token, all printed by
 * toString.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 登录结果; loginType 与 UserLogin.callNativeLogin 的统计一致: 0 游客, 1 微信, 2 手机, 3 第三方
 */
public class LoginResult {
    private String xyAccount;
    private String gameAccount;
    private String gameNickName;
    private int loginType;
    private String userTk;

    public String getXyAccount() {
        return xyAccount;
    }

    public String getGameAccount() {
        return gameAccount;
    }

    public String getGameNickName() {
        return gameNickName;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getUserTk() {
        return userTk;
    }

    @Override
    public String toString() {
        // Fields print in declaration order; null strings print as null and loginType prints as a
        // number, e.g. loginType=2.
        return "LoginResult{" + "xyAccount=" + xyAccount + ", " + "gameAccount=" + gameAccount + ", " + "gameNickName=" + gameNickName + ", " + "loginType=" + loginType + ", " + "userTk=" + userTk + "}";
    }
}
