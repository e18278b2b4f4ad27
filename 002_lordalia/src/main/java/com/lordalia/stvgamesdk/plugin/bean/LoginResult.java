package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 登录结果; loginType 6 手机, 8 游客, 3 第三方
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
        return "LoginResult{" + "xyAccount=" + xyAccount + ", " + "gameAccount=" + gameAccount + ", " + "gameNickName=" + gameNickName + ", " + "loginType=" + loginType + ", " + "userTk=" + userTk + "}";
    }
}
