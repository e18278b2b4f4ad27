/*
 * Builds the parameters that every request carries. appId and channel come from DatConfigManager;
 * they are read once and kept until reset. userTk is read again from InitInfo on every call.
 * getInstance replaces the singleton when a different application context is passed in, and Api
 * reads it through get, which returns null until getInstance has run.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个请求都带的公共参数 (appId, 渠道, 当前用户令牌); 启动参数变化后 reset
 */
public class ApiContext {
    private static ApiContext instance;
    private final Context context;
    private Map<String, String> common;

    private ApiContext(Context context) {
        // The application context is stored, so an Activity passed in is not kept alive by the
        // static instance.
        this.context = context.getApplicationContext();
    }

    public static synchronized ApiContext getInstance(Context context) {
        // A call with a different application context discards the old instance and its cached
        // parameters.
        if (instance == null || instance.context != context.getApplicationContext()) instance = new ApiContext(context);
        return instance;
    }

    /** 未初始化时为 null */
    static synchronized ApiContext get() {
        return instance;
    }

    public synchronized Map<String, String> getCommonParams() {
        if (common == null) {
            common = new HashMap<>();
            DatConfigManager config = DatConfigManager.getInstance();
            // A null appId or channel is stored as an empty string, since every value in the map
            // must be text.
            common.put("appId", config.getAppId() == null ? "" : config.getAppId());
            common.put("channel", config.getChannel() == null ? "" : config.getChannel());
        }
        // A copy is returned so callers can add keys freely; userTk is put only into the copy, so
        // a new token applies on the very next request.
        Map<String, String> params = new HashMap<>(common);
        params.put("userTk", InitInfo.getUserTk(context));
        return params;
    }

    public synchronized void reset() {
        // The next getCommonParams call reads appId and channel from DatConfigManager again.
        common = null;
    }
}
