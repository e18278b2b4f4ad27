/*
 * Implements ICrashReporterProtocol by forwarding every call to the process-wide CrashReporter
 * singleton, so all instances of this service share one reporter state. enable(boolean) maps true
 * to enable() and false to disable().
 */
package com.alibaba.cloudgame.reporter;

import android.content.Context;

import com.alibaba.cloudgame.crash.CrashReporter;
import com.alibaba.cloudgame.service.protocol.crash.ICrashReporterProtocol;

public class CrashReporterService implements ICrashReporterProtocol {

    @Override
    public void initialize(Context context, String sdkVersion, String accessKey) {
        // Must run before updateCrashConfig, which reads the context set here.
        CrashReporter.getInstance().initialize(context, sdkVersion, accessKey);
    }

    @Override
    public void enable(boolean enable) {
        if (enable) {
            CrashReporter.getInstance().enable();
        } else {
            CrashReporter.getInstance().disable();
        }
    }

    @Override
    public void updateCrashConfig(String configJson) {
        CrashReporter.getInstance().updateCrashConfig(configJson);
    }

    @Override
    public void testNativeCrash() {
        CrashReporter.getInstance().testNativeCrash();
    }
}
