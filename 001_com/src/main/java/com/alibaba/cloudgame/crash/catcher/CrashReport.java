/*
 * Holds one crash's metadata (type, time, process and thread) along with the log file that holds
 * its text. Only createReport can build an instance, because the constructor is private.
 * createReport stamps the current time and the calling process and thread. getReportContent reads
 * the log file and caches the text in a field, and toString writes that field with the metadata as
 * JSON. So stack_trace stays null until getReportContent has run. deleteLogFile removes the file
 * once the report is done with.
 */
package com.alibaba.cloudgame.crash.catcher;

import com.alibaba.cloudgame.crash.CrashContext;
import com.alibaba.cloudgame.crash.utils.CrashPaths;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

public class CrashReport {
    public static final String JAVA_CRASH = "JavaCrash";
    public static final String NATIVE_CRASH = "NativeCrash";
    public static final String ANR = "ANR";

    private File logFile;
    private String reportContent;

    private String crashType;
    private long crashTime;

    private String mProcessName;
    private long processId;
    private String threadName;
    private long threadId;
    private String hintRule;

    /**
     * Set by createReport but never read within this class.
     */
    CrashContext sdkContext;

    /**
     * Joins a prefix, the crash type, the time formatted by CrashPaths.getGMT8Time and the process
     * name. For example, type "JavaCrash" in process p gives "PaaSCrashSDK_JavaCrash_<formatted
     * time>_p.log".
     */
    public static String buildLogFileName(String crashType, long time, String processName) {
        return "PaaSCrashSDK_" + crashType + "_" + CrashPaths.getGMT8Time(time) + "_" + processName + ".log";
    }

    /**
     * crashTime is the moment this method runs, not the moment of the fault. t must not be null,
     * since its name and id are read.
     */
    public static CrashReport createReport(CrashContext context, String crashType, File logFile, Thread t) {
        CrashReport report = new CrashReport();
        report.sdkContext = context;
        report.logFile = logFile;
        report.crashType = crashType;
        report.crashTime = System.currentTimeMillis();
        report.mProcessName = CrashPaths.getProcessName(context.getContext());
        report.processId = android.os.Process.myPid();
        report.threadName = t.getName();
        report.threadId = t.getId();
        return report;
    }

    private CrashReport() {

    }

    public String getCrashType() {
        return crashType;
    }

    public String getProcessName() {
        return mProcessName;
    }

    public String getThreadName() {
        return threadName;
    }


    /**
     * A report without a file is skipped, and the boolean from delete is ignored.
     */
    public void deleteLogFile(){
        if(logFile != null){
            logFile.delete();
        }
    }


    /**
     * Reads the file again on every call and overwrites the cached text that toString uses.
     */
    public String getReportContent() {
        reportContent = CrashPaths.readFully(logFile);
        return reportContent;
    }

    public long getCrashTime() {
        return crashTime;
    }

    public String getHintRule() {
        return hintRule;
    }

    public void setHintRule(String hintRule) {
        this.hintRule = hintRule;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        json.put("crash_type", crashType);
        json.put("crash_time", crashTime);
        json.put("process_name", mProcessName);
        json.put("process_id", processId);
        json.put("thread_name", threadName);
        json.put("thread_id", threadId);
        // hint_rule stays null unless setHintRule was called first.
        json.put("hint_rule", hintRule);
        json.put("stack_trace", reportContent);
        return json.toString();
    }
}
