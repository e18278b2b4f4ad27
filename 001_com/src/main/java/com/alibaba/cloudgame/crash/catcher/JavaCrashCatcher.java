/*
 * Installs itself as the process-wide default uncaught-exception handler and turns each uncaught
 * throwable into a CrashReport. The report is built by CrashReportBuilder and checked with
 * CrashStrategy. Matching reports go to CrashReporter only when the strategy is enabled, and
 * reports that match nothing have their log file deleted. Afterwards the handler that was
 * installed before enable gets the same thread and throwable, so the usual crash handling still
 * follows.
 */
package com.alibaba.cloudgame.crash.catcher;

import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.crash.config.CrashStrategy;
import com.alibaba.cloudgame.crash.sender.CrashReporter;

import java.util.HashMap;

public class JavaCrashCatcher implements Thread.UncaughtExceptionHandler {
    private static String TAG = "AcgUncaughtExceptionCatcher";

    private Thread.UncaughtExceptionHandler defaultHandler;
    private CrashReportBuilder reportBuilder;
    private CrashReport crashReport;
    private CrashReporter sender;
    private CrashStrategy strategy;
    private volatile boolean enabled;

    public JavaCrashCatcher(CrashReportBuilder reportBuilder, CrashReporter sender, CrashStrategy strategy) {
        this.sender = sender;
        this.strategy = strategy;
        this.reportBuilder = reportBuilder;
    }

    public void enable() {
        if (!enabled) {
            // Saves the current handler before replacing it, so disable can restore it and
            // uncaughtException can pass crashes on. The enabled check stops a second enable from
            // saving this object as its own predecessor, which would make uncaughtException call
            // itself endlessly.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            enabled = true;
        }
        LogUtil.d(TAG, "enable");
    }

    public void disable() {
        if (enabled) {
            // When no handler was installed before, this object stays the default handler after
            // disable.
            if (null != defaultHandler) {
                Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
            }
            enabled = false;
        }
        LogUtil.d(TAG, "disable");
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtil.e(TAG, e.getMessage());
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            // params is passed to the builder empty.
            crashReport = reportBuilder.buildJavaCrashReport(e, t, params);
            LogUtil.d(TAG, "crashReport.getReportContent : " + crashReport.getReportContent());
            if (strategy.isFilteredCrash(crashReport)) {
                LogUtil.d(TAG, "hit filter rule : " + crashReport.getHintRule() + " : " + strategy.isEnabled());
                if (sender != null && strategy.isEnabled()) {
                    sender.report(crashReport);
                    LogUtil.d(TAG, "send success");
                } else {
                    LogUtil.e(TAG, "not send");
                }
            } else {
                crashReport.deleteLogFile();
            }
        } catch (Throwable target) {
            target.printStackTrace();
        }

        // This hand-off runs whether or not the report was sent.
        if (null != defaultHandler) {
            LogUtil.d(TAG, "mDefaultUncaughtExceptionHandler.uncaughtException exclude!!!");
            defaultHandler.uncaughtException(t, e);
        }
    }
}
