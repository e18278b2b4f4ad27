package com.alibaba.cloudgame.service.protocol.jsbridge;

import android.content.Context;

/**
 * Takes the Android Context through initContext; refreshing the runtime takes no arguments.
 */
public interface CGJSRuntimeEnvProtocol {
    void initContext(Context context);

    /**
     * Picks the JS runtime the environment offers (CGConfig's JS runtime type).
     */
    void refreshJSRuntimeEnv();
}
