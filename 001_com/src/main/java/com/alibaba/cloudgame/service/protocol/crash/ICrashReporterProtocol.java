/*
 * Crash-reporter contract: set up with SDK version and key, switch reporting on or off, take a
 * JSON config, and force a native crash.
 */
package com.alibaba.cloudgame.service.protocol.crash;

import android.content.Context;

public interface ICrashReporterProtocol {
    void initialize(Context context, String sdkVersion, String accessKey);

    void enable(boolean enable);

    void updateCrashConfig(String configJson);

    void testNativeCrash();
}
