/*
 * Holds the one OkHttpClient shared by all callers. initClient replaces it for later calls, and
 * getClient creates a default client if none was set.
 */
package com.lordalia.stvgamesdk.plugin.net.okhttp;

import okhttp3.OkHttpClient;

/**
 * 插件共用的 OkHttpClient (Launcher 启动时设置超时与日志拦截器)
 */
public class OkHttpUtils {
    private static OkHttpClient client;

    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static synchronized OkHttpClient getClient() {
        // Without a prior initClient, this default client has no custom timeouts and no
        // interceptors.
        if (client == null) client = new OkHttpClient();
        return client;
    }
}
