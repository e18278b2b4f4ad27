/*
 * Holds the role details the game reports and keeps the latest report in one static slot, which
 * GameAccountEvent fills and readers fetch through getAccountInfo.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 游戏角色信息 (由游戏上报), 下单时带上
 */
public class GameAccount {
    /**
     * Null until a report has been stored; each setAccountInfo call replaces the whole object,
     * with no merging of fields.
     */
    private static GameAccount accountInfo;
    private String roleName;
    private String roleId;
    private String serverId;
    private String serverName;

    public GameAccount(String roleName, String roleId, String serverId, String serverName) {
        this.roleName = roleName;
        this.roleId = roleId;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public static GameAccount getAccountInfo() {
        return accountInfo;
    }

    public static void setAccountInfo(GameAccount account) {
        accountInfo = account;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }
}
