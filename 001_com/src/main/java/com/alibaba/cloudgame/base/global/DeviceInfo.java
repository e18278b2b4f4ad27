/*
 * Adds the current network type to SystemInfo's device map. getDeviceInfo returns that same map,
 * so run addRuntimeInfo before each read that needs fresh network data.
 */
package com.alibaba.cloudgame.base.global;

import android.content.Context;

import com.alibaba.cloudgame.SystemInfo;
import com.alibaba.cloudgame.base.utils.NetworkUtil2;

import java.util.Map;

/**
 * 埋点公共设备信息：即 SystemInfo 的设备信息，运行时信息（网络）每次上报前刷新
 */
public class DeviceInfo extends SystemInfo {

    public DeviceInfo(Context context) {
        super(context);
    }

    public void addRuntimeInfo(Context context) {
        // Overwrites the previous "network" entry with one of the NetworkUtil2.getNetworkType
        // strings.
        systemInfo.put("network", NetworkUtil2.getNetworkType(context));
    }

    public Map<String, Object> getDeviceInfo() {
        return systemInfo;
    }
}
