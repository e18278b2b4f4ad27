/*
 * Holds the server's closeLogin switch in one process-wide instance: init starts one async fetch
 * and closeLogin() reads the latest result.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.bean.OfflineInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

/**
 * 应用下线: 服务端把应用设为下线 (closeLogin) 时不再用记住的账号直接登录
 */
public class OfflineManager {
    private static final String TAG = "OfflineManager";
    private static final OfflineManager INSTANCE = new OfflineManager();
    /**
     * false until a response arrives; a failed request leaves the previous value, and a null
     * response sets it to false.
     */
    private boolean closeLogin;

    public static OfflineManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads of closeLogin() made before the callback arrives see false.
     */
    public void init() {
        Api.getOfflineConfig(new JsonCallback<OfflineInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "offline config failed: " + e.getMessage());
            }

            @Override
            public void onResponse(OfflineInfo info) {
                closeLogin = info != null && info.isCloseLogin();
                LOG.i(TAG, "closeLogin: " + closeLogin + (info == null ? "" : " " + info.getMessage()));
            }
        });
    }

    public boolean closeLogin() {
        return closeLogin;
    }
}
