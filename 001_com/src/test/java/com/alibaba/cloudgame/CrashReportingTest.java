/*
 * Exercises crash reporting on the ACG cluster, both through the ICrashReporterProtocol service
 * and through the crash classes directly. Config is pushed as JSON with updateCrashConfig, and a
 * crash on a fresh thread is then checked. Such a crash leaves a log under files/PaaSCrashSDK and
 * becomes an SLS record in files/log.dat, with 2809011 for Java and 2809012 for native crashes,
 * and the directory must end up empty once a log is sent. The process-wide uncaught handler is
 * swapped for a collecting one in setUp and restored in tearDown.
 */
package com.alibaba.cloudgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;

import com.alibaba.cloudgame.base.analytics.impl.sls.SlsAnalyticsService;
import com.alibaba.cloudgame.crash.CrashContext;
import com.alibaba.cloudgame.crash.catcher.CrashReport;
import com.alibaba.cloudgame.crash.catcher.CrashReportBuilder;
import com.alibaba.cloudgame.crash.catcher.NativeCrashCatcher;
import com.alibaba.cloudgame.crash.config.DefaultCrashStrategy;
import com.alibaba.cloudgame.crash.sender.AcgCrashSenderType;
import com.alibaba.cloudgame.crash.sender.DefaultReportSender;
import com.alibaba.cloudgame.crash.settings.CrashConfig;
import com.alibaba.cloudgame.crash.utils.CrashPaths;
import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.model.CGServiceClusterType;
import com.alibaba.cloudgame.service.protocol.crash.ICrashReporterProtocol;
import com.alibaba.fastjson.JSONException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A Java crash is written to a log, sent as the SLS crash event at the configured level when it
 * hits a filter, and its log is deleted once sent; native logs are picked up at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {

    private Context context;
    private Thread.UncaughtExceptionHandler savedHandler;
    /**
     * Throwables that reach the default handler, which lets a test check that a crash is still
     * passed on after being reported.
     */
    private final List<Throwable> passedOn = new ArrayList<>();
    private File slsLog;
    private File crashDir;

    @Before
    public void setUp() throws Exception {
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Set before initSdk; the first test expects the crash to reach this handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        context = RuntimeEnvironment.getApplication();
        // The cluster is ACG, yet the assertions read crash records from the SLS log file.
        CloudGameTestSupport.initSdk(context, "ak1", CGServiceClusterType.CLUSTER_ACG);
        slsLog = new File(context.getFilesDir(), "log.dat");
        crashDir = new File(context.getFilesDir(), "PaaSCrashSDK");
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
    }

    private static ICrashReporterProtocol crashReporter() {
        return CloudGameService.getService(ICrashReporterProtocol.class);
    }

    /**
     * join returns only after the thread has ended, which is after its uncaught exception has gone
     * through the handlers.
     */
    private static void crashAThread() throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
    }

    @Test
    public void javaCrashIsSentWithItsStackAndItsLogDeleted() throws Exception {
        // Level 0 keeps the stack in the record, so crash_stack and the message "boom" appear.
        crashReporter().updateCrashConfig("{\"enableCrashReport\":true,\"crashReportLevel\":0}");
        crashAThread();

        CloudGameTestSupport.await(() -> CloudGameTestSupport.line(slsLog, "2809011") != null);
        String event = CloudGameTestSupport.line(slsLog, "2809011");
        assertTrue(event.contains("crash_stack") && event.contains("boom") && event.contains("JavaCrash"));
        // The log is deleted only once its record has been sent, so the directory empties after
        // the event shows up.
        CloudGameTestSupport.await(() -> crashDir.list().length == 0);
        assertEquals("boom", passedOn.get(0).getMessage());
    }

    @Test
    public void eventLevelLeavesOutTheStackAndUnmatchedCrashesAreNotSent() throws Exception {
        crashReporter().updateCrashConfig("{\"enableCrashReport\":true,\"crashReportLevel\":2,\"javaCrashFilter\":\"com.nomatch\"}");
        crashAThread();
        // With a filter that does not match, no log is written and nothing is sent.
        assertEquals(0, crashDir.list().length);
        assertNull(CloudGameTestSupport.line(slsLog, "2809011"));

        // The filter is a comma-separated list and one matching entry is enough; enableCrashReport
        // is left out, yet the crash is still sent.
        crashReporter().updateCrashConfig("{\"crashReportLevel\":2,\"javaCrashFilter\":\"com.nomatch,IllegalStateException\"}");
        crashAThread();
        CloudGameTestSupport.await(() -> CloudGameTestSupport.line(slsLog, "2809011") != null);
        String event = CloudGameTestSupport.line(slsLog, "2809011");
        // Level 2 drops the stack but keeps the exception class name.
        assertFalse(event.contains("crash_stack"));
        assertTrue(event.contains("IllegalStateException"));
    }

    @Test
    public void nativeCrashLogIsReportedAtTheNextStartAndOtherFilesCleared() throws Exception {
        crashReporter().updateCrashConfig("{\"enableCrashReport\":true,\"crashReportLevel\":1}");
        // A file ending in _NativeCrash.log, written before initialize, stands for a crash from an
        // earlier run.
        Files.write(new File(crashDir, "PaaSCrashSDK_1_NativeCrash.log").toPath(),
                "#00 pc 0001 /data/app/lib/libcg-paas.so".getBytes(StandardCharsets.UTF_8));
        File stale = new File(crashDir, "stale.txt");
        Files.write(stale.toPath(), new byte[]{1});

        // Starting the reporter scans the directory: it reports the native log, removes unrelated
        // files such as stale.txt, and then deletes the log.
        crashReporter().initialize(context, "2.9.1.22120522", "ak1");

        CloudGameTestSupport.await(() -> CloudGameTestSupport.line(slsLog, "2809012") != null);
        assertTrue(CloudGameTestSupport.line(slsLog, "2809012").contains("libcg-paas.so"));
        assertFalse(stale.exists());
        CloudGameTestSupport.await(() -> crashDir.list().length == 0);
    }

    @Test
    public void nativeLogsAfterOneWhoseReportIsNotBuiltAreStillHandled() throws Exception {
        CrashContext crashContext = new CrashContext(context);
        CrashConfig config = new CrashConfig(context, CrashPaths.getCrashPaths(context));
        // The builder returns no report for the first log it scans, and the empty directory at the
        // end shows the scan still goes on to the next log and removes both files.
        CrashReportBuilder builder = new CrashReportBuilder(crashContext, config) {
            private boolean skipped;

            @Override
            public CrashReport buildNativeCrashReport(File logFile, Map<String, Object> params, Thread t) {
                // The first log scanned gets no report.
                if (!skipped) {
                    skipped = true;
                    return null;
                }
                return super.buildNativeCrashReport(logFile, params, t);
            }
        };
        NativeCrashCatcher catcher = new NativeCrashCatcher(context, builder, config, null, new DefaultCrashStrategy(crashContext));
        Files.write(new File(crashDir, "a_NativeCrash.log").toPath(), new byte[]{1});
        Files.write(new File(crashDir, "b_NativeCrash.log").toPath(), new byte[]{1});

        catcher.enable();
        catcher.scanNativeCrashes();
        assertEquals(0, crashDir.list().length);
    }

    @Test
    public void reportsSentInQuickSuccessionEachHaveTheirOwnLogDeleted() throws Exception {
        // The sender's SLS service and its log-thread handler are read by reflection, so the test
        // can send from that thread.
        DefaultReportSender sender = new DefaultReportSender(new CrashContext(context));
        File first = new File(crashDir, "first.log");
        File second = new File(crashDir, "second.log");
        Files.write(first.toPath(), new byte[]{1});
        Files.write(second.toPath(), new byte[]{1});
        Object sls = CloudGameTestSupport.field(DefaultReportSender.class, "analyticsService").get(sender);
        Handler logThread = (Handler) CloudGameTestSupport.field(SlsAnalyticsService.class, "logHandler").get(sls);

        // Both are sent from the log thread, so neither upload has finished before the second send.
        logThread.post(() -> {
            sender.send(AcgCrashSenderType.SEND_CRASH_EVENT, report(first));
            sender.send(AcgCrashSenderType.SEND_CRASH_EVENT, report(second));
        });
        // Each send must delete its own log, even though the second send starts before the first
        // upload has finished.
        CloudGameTestSupport.await(() -> !first.exists() && !second.exists());
    }

    @Test
    public void aMalformedConfigIsNotKeptForTheNextStart() throws Exception {
        // A truncated JSON config throws JSONException to the caller.
        assertThrows(JSONException.class, () -> crashReporter().updateCrashConfig("{\"enableCrashReport\":"));

        // Passes only if initialize does not throw, which shows the broken config was not kept.
        crashReporter().initialize(context, "2.9.1.22120522", "ak1");
    }

    private CrashReport report(File logFile) {
        return CrashReport.createReport(new CrashContext(context), CrashReport.JAVA_CRASH, logFile, Thread.currentThread());
    }

    @Test
    public void reportHoldsTheProcessId() throws Exception {
        CrashReport report = CrashReport.createReport(new CrashContext(context), CrashReport.JAVA_CRASH,
                new File(crashDir, "x.log"), Thread.currentThread());
        // The process id is written as a bare JSON number followed by a comma, not as a quoted
        // string.
        assertTrue(report.toString().contains("\"process_id\":" + android.os.Process.myPid() + ","));
    }
}
