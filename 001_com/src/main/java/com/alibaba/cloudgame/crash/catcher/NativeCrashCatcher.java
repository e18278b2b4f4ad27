/*
 * Turns native crash logs, written by an AcgNativeCrash instance into a configured directory, into
 * reports. The constructor creates the directory when it is missing and sets up the native side
 * with its path, so that setup happens even if enable is never called. enable and disable only
 * flip a flag that scanNativeCrashes checks. A scan lists the directory, deletes each entry whose
 * name lacks the log suffix or that cannot be read, and passes each remaining file to
 * handleNativeLog. handleNativeLog treats each log like a Java crash. Logs that match no strategy
 * rule are deleted, and matched ones are sent only when the strategy is enabled.
 */
package com.alibaba.cloudgame.crash.catcher;

import android.content.Context;

import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.breakpad.AcgNativeCrash;
import com.alibaba.cloudgame.crash.settings.CrashConfig;
import com.alibaba.cloudgame.crash.config.CrashStrategy;
import com.alibaba.cloudgame.crash.sender.CrashReporter;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;

public class NativeCrashCatcher {
    private final String TAG = "AcgNativeCrashCatcher";
    /**
     * Name ending a scan keeps; any other entry in the directory is deleted during a scan.
     */
    private final String crashLogSuffix = "NativeCrash.log";
    private Context mContext;
    private CrashReportBuilder reportBuilder;
    private CrashStrategy strategy;
    private CrashReporter sender;
    private volatile boolean enabled;
    private String logDirPath;
    private File logDir;
    //C++信息
    private AcgNativeCrash nativeCrash;

    public NativeCrashCatcher(Context context, CrashReportBuilder reportBuilder, CrashConfig config, CrashReporter sender, CrashStrategy strategy) {
        mContext = context;
        this.reportBuilder = reportBuilder;
        this.strategy = strategy;
        this.sender = sender;
        logDirPath = config.getLogDirPath();
        LogUtil.d(TAG, "mAcgCrashsdkLogsDirPath : " + logDirPath);
        logDir = new File(logDirPath);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        nativeCrash = new AcgNativeCrash();
        // The native side gets the same directory path that scanNativeCrashes later reads.
        nativeCrash.initWithFileDirectory(mContext, logDirPath);
        LogUtil.d(TAG, "default cache dir : " + logDirPath);
        LogUtil.d(TAG, "native crash mAcgCrashsdkLogsDirPath : " + logDirPath);
    }

    public void enable() {
        if (!enabled) {
            enabled = true;
        }
        LogUtil.d(TAG, "enable");
    }

    public void disable() {
        if (enabled) {
            enabled = false;
        }
        LogUtil.d(TAG, "disable");
    }

    /**
     * Unlike scanning, this does not check the enabled flag.
     */
    public void testNativeCrash() {
        nativeCrash.runNativeCrashTest();
    }

    private void handleNativeLog(File jniLogFile, Map<String, Object> params) {
        LogUtil.d(TAG, "sendNativeCrash jniLogFile is :" + jniLogFile.getAbsolutePath());
        // The thread passed here is the one running the scan, not the thread that crashed.
        CrashReport crashReport = reportBuilder.buildNativeCrashReport(jniLogFile, params, Thread.currentThread());
        LogUtil.d(TAG, "mCrashStrategy.isFilterCrash() : " + strategy.isFilteredCrash(crashReport));
        // A report that matches no filter rule, or that could not be built, is dropped and its log
        // file deleted.
        if (crashReport == null || !strategy.isFilteredCrash(crashReport)) {
            LogUtil.d(TAG, "miss hit filter rule : ");
            jniLogFile.delete();
            return;
        }

        LogUtil.e(TAG, "hit filter rule : " + crashReport.getHintRule() + " : " + strategy.isEnabled());
        // This path leaves the log file on disk, whether or not it is sent.
        if (sender != null && strategy.isEnabled()) {
            sender.report(crashReport);
            LogUtil.e(TAG, "send success");
        } else {
            LogUtil.e(TAG, "not send");
        }
    }

    public void scanNativeCrashes() {
        LogUtil.d(TAG, "doScan enable is " + enabled);
        // While disabled, a scan does nothing and every log stays where it is.
        if (!enabled) {
            LogUtil.e(TAG, "doscan fail, enable is false!");
            return;
        }
        final long startTime = System.currentTimeMillis();
        try {
            LogUtil.d(TAG, "mAcgCrashsdkLogsDir : " + logDir.getAbsolutePath());
            LogUtil.d(TAG, "mAcgCrashsdkLogsDir.exists : " + logDir.exists());
            if (logDir.exists()) {
                // The filter has a side effect: each entry it rejects is deleted while the
                // directory is being listed.
                File[] files = logDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        LogUtil.d(TAG, "accept file : " + pathname.getAbsolutePath());
                        if (pathname.getName().endsWith(crashLogSuffix) && pathname.canRead()) {
                            return true;
                        } else {
                            pathname.delete();
                            return false;
                        }
                    }
                });
                // listFiles returns null when the directory cannot be read, and then nothing is
                // handled.
                if (null != files && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        File jniLogFile = files[i];
                        // Each file gets its own empty params map.
                        Map<String, Object> params = new HashMap<String, Object>();
                        LogUtil.d(TAG, "doScan jniLogFile is :" + jniLogFile.getAbsolutePath());
                        handleNativeLog(jniLogFile, params);
                    }
                }
            }
        } catch (Exception e) {
            // An exception from one file ends the loop, so later files wait for the next scan, but
            // the elapsed time below is still logged.
            e.printStackTrace();
        }

        // Elapsed time is in milliseconds, measured from startTime, which is taken after the
        // enabled check passes.
        LogUtil.d(TAG, "doScan find native log complete elapsed time:" + (System.currentTimeMillis() - startTime)
                + ".ms");
    }
}
