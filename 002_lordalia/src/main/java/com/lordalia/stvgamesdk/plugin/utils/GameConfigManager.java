/*
 * Fetches the current game's config as a string map from the server and keeps the latest non-null
 * response, swapping the whole map at once.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前游戏的配置 (服务端按 appId 下发)
 */
public class GameConfigManager {
    private static final GameConfigManager INSTANCE = new GameConfigManager();
    /**
     * Starts as an empty map, so it is never null. volatile makes a map swapped in by the network
     * callback visible to other threads.
     */
    private volatile Map<String, String> config = new HashMap<>();

    public static GameConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only makes sure the shared API context exists for this context; the returned instance is
        // unused.
        ApiContext.getInstance(context);
    }

    public void checkGameConfig() {
        Api.getGameConfig(new JsonCallback<Map<String, String>>() {
            @Override
            public void onError(Exception e) {
                // On error the previous map is kept.
                LOG.e("GameConfigManager", "game config failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Map<String, String> response) {
                if (response != null) config = response;
            }
        });
    }
}
