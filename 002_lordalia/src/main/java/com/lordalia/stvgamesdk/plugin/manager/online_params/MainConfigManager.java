/*
 * Reads the main_config online parameter as JSON that maps switch names to MainConfig. It reports
 * which switches are open for the running channel. Each query parses the JSON again, so a changed
 * online parameter takes effect on the next call.
 */
package com.lordalia.stvgamesdk.plugin.manager.online_params;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.bean.SyncSwitch;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能开关 (wallet, sync…): 在线参数 main_config 为 {开关名: MainConfig}
 */
public class MainConfigManager {
    public static final String KEY_MAIN_CONFIG = "main_config";
    private static final MainConfigManager INSTANCE = new MainConfigManager();

    public static MainConfigManager getIns() {
        return INSTANCE;
    }

    /** 对当前渠道打开的开关 */
    public Map<String, MainConfig> getCurrentChannelOpenConfig(Context context) {
        // The result starts empty and is returned even when the parameter is missing or fails to
        // parse. Callers therefore get an empty map, not null.
        Map<String, MainConfig> open = new HashMap<>();
        String json = OnlineConfigHelper.getInstance().getOnlineConfigParams(KEY_MAIN_CONFIG);
        Map<String, MainConfig> all = json == null ? null
                : GsonUtil.<MainConfig>parseJsonToMap(json, new TypeToken<Map<String, MainConfig>>() {
        }.getType());
        if (all == null) return open;
        for (Map.Entry<String, MainConfig> e : all.entrySet()) {
            MainConfig c = e.getValue();
            // A switch counts only if its entry is non-null, flagged open, and accepted by
            // SyncSwitch.isAllow for its allowed channels. For example, {"wallet": open, "sync":
            // closed} yields only wallet.
            if (c != null && c.isOpen() && SyncSwitch.isAllow(c.getAllowChannels())) {
                open.put(e.getKey(), c);
            }
        }
        return open;
    }

    public boolean isConfigOpen(Context context, String key) {
        // A key missing from main_config reads as closed, the same as a switch that is turned off.
        return getCurrentChannelOpenConfig(context).containsKey(key);
    }
}
