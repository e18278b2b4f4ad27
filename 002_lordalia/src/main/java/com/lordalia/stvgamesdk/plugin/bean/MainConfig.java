/*
 * Read-only switch state: an open flag and a channel list in the form SyncSwitch.isAllow accepts.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * 主配置中的一个开关: 是否打开, 以及允许的渠道 (为空表示全部渠道)
 */
public class MainConfig {
    private boolean open;
    private List<String> allowChannels;

    public boolean isOpen() {
        return open;
    }

    public List<String> getAllowChannels() {
        return allowChannels;
    }
}
