/*
 * Read-only userType integer, reading 0 when never assigned.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 云游戏会员信息: userType 1 为会员
 */
public class VipInfo {
    private int userType;

    public int getUserType() {
        return userType;
    }
}
