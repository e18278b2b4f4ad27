/*
 * Puts Java and native crash catching behind one object. The constructor builds one
 * CrashReportBuilder, gives it to both a JavaCrashCatcher and a NativeCrashCatcher with the same
 * reporter and strategy, and the public methods pass calls on to them. enable and disable act on
 * both catchers, while scanning and the crash test go only to the native one. Scanning finds
 * nothing until enable has been called.
 */
package com.alibaba.cloudgame.crash.catcher;

import com.alibaba.cloudgame.crash.CrashContext;
import com.alibaba.cloudgame.crash.settings.CrashConfig;
import com.alibaba.cloudgame.crash.config.CrashStrategy;
import com.alibaba.cloudgame.crash.sender.CrashReporter;

public class CrashCatcher {

    private JavaCrashCatcher javaCatcher;
    private NativeCrashCatcher nativeCatcher;

    private CrashReportBuilder reportBuilder;

    public CrashCatcher(CrashContext sdkContext,
                        CrashReporter crashReporter,
                        CrashConfig crashConfig,
                        CrashStrategy crashStrategy) {
        reportBuilder = new CrashReportBuilder(sdkContext, crashConfig);
        javaCatcher = new JavaCrashCatcher(reportBuilder, crashReporter, crashStrategy);
        // The native catcher creates its log directory and sets up the native side here, during
        // construction rather than on enable.
        nativeCatcher = new NativeCrashCatcher(sdkContext.getContext(), reportBuilder, crashConfig, crashReporter, crashStrategy);
    }

    public void enable() {
        if (javaCatcher != null) {
            javaCatcher.enable();
        }
        if (nativeCatcher != null) {
            nativeCatcher.enable();
        }
    }

    public void disable() {
        if (javaCatcher != null) {
            javaCatcher.disable();
        }
        if (nativeCatcher != null) {
            nativeCatcher.disable();
        }
    }

    public void scanNativeCrashes() {
        if (nativeCatcher != null) {
            nativeCatcher.scanNativeCrashes();
        }
    }

    public void testNativeCrash(){
        if (nativeCatcher != null) {
            nativeCatcher.testNativeCrash();
        }
    }
}
