/*
 * Filled by MainPresenter.getCloudGameConfig; gameSession stays null when there is no activity.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * 云游戏启动参数
 */
public class CloudGameConfig {
    public int userLevel;
    public String thirdAppId;
    public String gameSession;
}
