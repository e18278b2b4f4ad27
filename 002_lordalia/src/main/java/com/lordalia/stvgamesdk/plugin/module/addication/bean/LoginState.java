/*
 * Read-only holder for a login-limit report result: an integer status and a message, both printed
 * by toString.
 */
package com.lordalia.stvgamesdk.plugin.module.addication.bean;

/**
 * 防沉迷上报结果: userLoginStatus 2/3 禁止游戏
 */
public class LoginState {
    private int userLoginStatus;
    private String message;

    public int getUserLoginStatus() {
        return userLoginStatus;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoginState{" + "userLoginStatus=" + userLoginStatus + ", " + "message=" + message + "}";
    }
}
