/*
 * Reads the visitorBindHint switch from MainConfigManager's online config, using the application
 * obtained from BaseApplication, and exposes it through one process-wide instance.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;

/**
 * 游客绑定提示: main_config 的 visitorBindHint 开关打开时, 未绑定手机的提醒由游客绑定提示负责, 登录后不再弹账号绑定提示
 */
public class VisitorBindHintUitl {
    private static final String KEY_VISITOR_BIND_HINT = "visitorBindHint";
    private static final VisitorBindHintUitl INSTANCE = new VisitorBindHintUitl();

    public static VisitorBindHintUitl getInstance() {
        return INSTANCE;
    }

    public boolean getVisitorBindStatus() {
        return MainConfigManager.getIns().isConfigOpen(BaseApplication.getApplicationByReflection(), KEY_VISITOR_BIND_HINT);
    }
}
