/*
 * Turns crashes into CrashReport objects. For a Java throwable, it first writes a log file under
 * the configured directory, named by CrashReport from the crash kind, the current time and the
 * process name. For a native crash, the log file already exists and is passed through. Both paths
 * end in CrashReport.createReport with the crash context and the crashing thread.
 */
package com.alibaba.cloudgame.crash.catcher;

import com.alibaba.cloudgame.crash.CrashContext;
import com.alibaba.cloudgame.crash.settings.CrashConfig;
import com.alibaba.cloudgame.crash.utils.CrashPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成崩溃报告：Java 崩溃先把堆栈写入日志文件，Native 崩溃使用已有的日志文件
 */
public class CrashReportBuilder {

    private final CrashContext mContext;
    private final CrashConfig mConfig;

    public CrashReportBuilder(CrashContext context, CrashConfig config) {
        mContext = context;
        mConfig = config;
    }

    /**
     * Writes params (one "key=value" line each) and the stack trace to the log dir.
     */
    public CrashReport buildJavaCrashReport(Throwable e, Thread t, HashMap<String, Object> params) throws Exception {
        File logDir = new File(mConfig.getLogDirPath());
        // The mkdirs result is ignored; if the directory cannot be made, opening the file below
        // throws and the exception leaves the method.
        logDir.mkdirs();
        String processName = CrashPaths.getProcessName(mContext.getContext());
        File logFile = new File(logDir, CrashReport.buildLogFileName(CrashReport.JAVA_CRASH, System.currentTimeMillis(), processName));
        // Try-with-resources flushes and closes the writer before createReport sees the file.
        try (PrintWriter writer = new PrintWriter(new FileOutputStream(logFile))) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                writer.println(entry.getKey() + "=" + entry.getValue());
            }
            writer.println("thread=" + t.getName());
            // The trace follows the params and thread name. For example, params {pid=123} on
            // thread main give "pid=123", then "thread=main", then the trace lines.
            e.printStackTrace(writer);
        }
        return CrashReport.createReport(mContext, CrashReport.JAVA_CRASH, logFile, t);
    }

    public CrashReport buildNativeCrashReport(File logFile, Map<String, Object> params, Thread t) {
        return CrashReport.createReport(mContext, CrashReport.NATIVE_CRASH, logFile, t);
    }
}
