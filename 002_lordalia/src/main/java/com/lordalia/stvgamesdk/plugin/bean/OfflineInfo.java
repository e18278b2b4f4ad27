/*
 * Read-only pair of the closeLogin flag and a message string, defaulting to false and null.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 应用下线配置: closeLogin 为 true 时不再自动登录
 */
public class OfflineInfo {
    private boolean closeLogin;
    private String message;

    public boolean isCloseLogin() {
        return closeLogin;
    }

    public String getMessage() {
        return message;
    }
}
