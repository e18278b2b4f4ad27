/*
 * A null or empty list allows every channel; otherwise DatConfigManager's channel must equal an
 * entry, e.g. channel b passes [a, b].
 */
package com.lordalia.stvgamesdk.plugin.bean;

import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;

import java.util.List;

/**
 * 开关的渠道范围: 列表为空表示所有渠道
 */
public class SyncSwitch {
    public static boolean isAllow(List<String> allowChannels) {
        return allowChannels == null || allowChannels.isEmpty()
                || allowChannels.contains(DatConfigManager.getInstance().getChannel());
    }
}
