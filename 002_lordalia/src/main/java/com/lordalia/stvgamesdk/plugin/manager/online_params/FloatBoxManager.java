/*
 * Answers the floatBox switch by delegating to MainConfigManager with the application context. The
 * answer is recomputed from the online parameter on every call, not cached here.
 */
package com.lordalia.stvgamesdk.plugin.manager.online_params;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

/**
 * 悬浮球开关: main_config 里的 floatBox 开关对当前渠道打开时显示悬浮菜单按钮
 */
public class FloatBoxManager {
    private static final String KEY_FLOAT_BOX = "floatBox";
    private static final FloatBoxManager INSTANCE = new FloatBoxManager();

    public static FloatBoxManager getIns() {
        return INSTANCE;
    }

    public boolean isFloatBoxOpen() {
        return MainConfigManager.getIns().isConfigOpen(BaseApplication.getApplicationByReflection(), KEY_FLOAT_BOX);
    }
}
