/*
 * Passes each crash report to a DefaultReportSender built from the crash context, together with
 * the level the strategy returns at the moment of sending.
 */
package com.alibaba.cloudgame.crash.sender;

import com.alibaba.cloudgame.crash.catcher.CrashReport;
import com.alibaba.cloudgame.crash.CrashContext;
import com.alibaba.cloudgame.crash.config.CrashStrategy;

/**
 * 崩溃上报
 */
public class CrashReporter {

    private ReportSender sender;

    private CrashStrategy crashStrategy;

    public CrashReporter(CrashContext crashContext, CrashStrategy crashStrategy) {
        this.sender = new DefaultReportSender(crashContext);
        this.crashStrategy = crashStrategy;
    }

    public void report(CrashReport crashReport) {
        // Without a strategy nothing is sent; the strategy's enabled flag and keyword filter are
        // not checked here.
        if (crashStrategy != null) {
            AcgCrashSenderType reportLevel = crashStrategy.getReportLevel();
            sender.send(reportLevel, crashReport);
        }
    }

    public void release() {

    }
}
