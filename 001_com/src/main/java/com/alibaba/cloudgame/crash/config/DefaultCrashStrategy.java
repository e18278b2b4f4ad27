/*
 * Holds the crash reporting settings: an on/off flag that starts off, keyword lists for Java and
 * native stack traces, and a report level that starts at NOT_SEND. isFilteredCrash picks the
 * keyword list by the report's crash type and marks the report with the first keyword found in its
 * content. setReportLevel maps an integer onto a sender level, which CrashReporter later reads
 * through getReportLevel to decide what the sender includes.
 */
package com.alibaba.cloudgame.crash.config;

import android.text.TextUtils;

import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.crash.catcher.CrashReport;
import com.alibaba.cloudgame.crash.CrashContext;
import com.alibaba.cloudgame.crash.sender.AcgCrashSenderType;

/**
 * 默认的上报策略
 */
public class DefaultCrashStrategy implements CrashStrategy {

    private String TAG = "AcgCrashDefaultStrategy";

    // 是否开启捕获异常功能
    private boolean enabled;

    // Java崩溃堆栈的过滤关键字
    private String[] javaCrashFilters = {
            "com.alibaba.cloudgame",
            "com.aliott.agileplugin",
            "anet.channel",
            "anetwork.channel",
            "com.taobao.accs",
            "com.taobao.downloader",
            "com.taobao.tlog",
            "com.ut.device",
            "com.google.protobuf",
            "com.alicloudgame.engine",
            "de.tavendo.autobahn",
            "org.appspot.apprtc",
            "org.webrtc",
            "com.google.gson",
    };

    // Native崩溃堆栈的过滤关键字
    private String[] nativeCrashFilters = {
            "libcg.so",
            "libtnet-3.1.14.so",
            "libsls_producer.so",
            "libquiking.so",
            "libquikjs-android.so",
            "libcrashsdk.so",
            "libnative-lib.so",
            "libcg-paas.so"
    };
    // 上报crash堆栈信息级别
    private AcgCrashSenderType reportLevel = AcgCrashSenderType.NOT_SEND;

    private CrashContext crashContext;


    public DefaultCrashStrategy(CrashContext crashContext) {
        this.crashContext = crashContext;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void enable() {
        enabled = true;
    }

    @Override
    public void disable() {
        enabled = false;
    }

    @Override
    public void setJavaCrashFilters(String[] filters) {
        // The caller's array is kept as is, not copied, so changing its elements afterwards
        // changes which stacks match; the same holds for the native setter below.
        this.javaCrashFilters = filters;
    }

    @Override
    public void setNativeCrashFilters(String[] filters) {
        this.nativeCrashFilters = filters;
    }

    @Override
    public AcgCrashSenderType getReportLevel() {
        return reportLevel;
    }

    /**
     * Matching is a plain substring test over the report content, tried in array order, so the
     * first keyword that appears wins and becomes the hint rule; for example a Java stack
     * containing org.webrtc.PeerConnection matches "org.webrtc" unless an earlier keyword such as
     * "com.alibaba.cloudgame" also appears in it.
     */
    @Override
    public boolean isFilteredCrash(CrashReport crashReport) {
        // A null report, empty or null content, or any crash type other than Java or native is not
        // filtered and leaves the hint rule untouched.
        if (crashReport != null) {
            String crashType = crashReport.getCrashType();
            switch (crashType) {
                case CrashReport.JAVA_CRASH:
                    String stackTrace = crashReport.getReportContent();
                    if (!TextUtils.isEmpty(stackTrace)) {
                        for (String javaCrashFilter : javaCrashFilters) {
                            if (stackTrace.contains(javaCrashFilter)) {
                                crashReport.setHintRule(javaCrashFilter);
                                return true;
                            }
                        }
                    }
                    break;
                case CrashReport.NATIVE_CRASH:
                    String nativeStackTrace = crashReport.getReportContent();
                    // Unlike the Java branch, the native branch logs the content and each keyword
                    // it tries, which helps see why a native crash did or did not match.
                    LogUtil.d(TAG, "isFilterCrash nativeStackTrace is :" + nativeStackTrace);
                    if (!TextUtils.isEmpty(nativeStackTrace)) {
                        for (String nativeCrashFilter : nativeCrashFilters) {
                            LogUtil.d(TAG, "isFilterCrash nativeCrashFilter is :" + nativeCrashFilter);
                            if (nativeStackTrace.contains(nativeCrashFilter)) {
                                crashReport.setHintRule(nativeCrashFilter);
                                return true;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void setReportLevel(int level) {
        // Only 0, 1 and 2 change the level, to SEND_ALL, SEND_STACK and SEND_CRASH_EVENT; any
        // other value, including 3, keeps the previous level, so NOT_SEND can only come from the
        // initial value.
        switch (level) {
            case 0:
                reportLevel = AcgCrashSenderType.SEND_ALL;
                break;
            case 1:
                reportLevel = AcgCrashSenderType.SEND_STACK;
                break;
            case 2:
                reportLevel = AcgCrashSenderType.SEND_CRASH_EVENT;
                break;
            default:
                break;
        }
        // The log shows the level in effect after the call, which for an ignored value is the old
        // one.
        LogUtil.d(TAG, "reportLevel : " + reportLevel.getDescribe());
    }
}
