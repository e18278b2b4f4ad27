/*
 * Caches the server's string parameter map in one process-wide instance; requestOnlineConfigParams
 * fetches it asynchronously and getOnlineConfigParams reads from whatever map is current.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 在线参数 (服务端按应用与渠道下发的开关和参数)
 */
public class OnlineConfigHelper {
    private static final OnlineConfigHelper INSTANCE = new OnlineConfigHelper();
    /**
     * Replaced as a whole rather than edited, and volatile so readers on other threads see the new
     * map; empty until the first successful response.
     */
    private volatile Map<String, String> params = new HashMap<>();

    public static OnlineConfigHelper getInstance() {
        return INSTANCE;
    }

    public void requestOnlineConfigParams() {
        Api.getOnlineConfig(new JsonCallback<Map<String, String>>() {
            @Override
            public void onError(Exception e) {
                LOG.e("OnlineConfigHelper", "online params failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Map<String, String> response) {
                if (response != null) params = response;
            }
        });
    }

    /** 没有该参数时返回 null */
    public String getOnlineConfigParams(String key) {
        return params.get(key);
    }
}
