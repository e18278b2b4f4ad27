/*
 * Mutable login record that MainPresenter stores in onLoginComplete and later reads for the
 * heartbeat's userName and xyAccount. Every field has a plain getter and setter with no checks;
 * the ints default to 0, so a fresh instance reports loginStatus 0.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * 播流端的登录信息; loginStatus 1 表示云端已请求登录
 */
public class LoginInfo4Cloud {
    private int loginType;
    private String userName;
    private String accessToken;
    private String xyAccount;
    private int loginStatus;

    public int getLoginType() {
        return loginType;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getXyAccount() {
        return xyAccount;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setXyAccount(String xyAccount) {
        this.xyAccount = xyAccount;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    @Override
    public String toString() {
        // Prints every field, accessToken included; MainPresenter.onLoginComplete logs this text.
        return "LoginInfo4Cloud{" + "loginType=" + loginType + ", " + "userName=" + userName + ", " + "accessToken=" + accessToken + ", " + "xyAccount=" + xyAccount + ", " + "loginStatus=" + loginStatus + "}";
    }
}
