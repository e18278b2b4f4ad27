/*
 * Keeps one process-wide crash reporter that wires a shared CrashContext into a
 * DefaultCrashStrategy, a sender, a CrashConfig built from the crash paths, and a CrashCatcher.
 * initialize builds these in that order, reapplies the last remote config saved in preferences,
 * and then scans for native crashes. After that, enable, disable and updateCrashConfig pass state
 * on to the catcher and strategy. updateCrashConfig reads crashContext, so initialize must run
 * first, while enable and disable only touch the parts that already exist.
 */
package com.alibaba.cloudgame.crash;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.base.utils.StorageTools;
import com.alibaba.cloudgame.crash.catcher.CrashCatcher;
import com.alibaba.cloudgame.crash.config.CrashStrategy;
import com.alibaba.cloudgame.crash.config.DefaultCrashStrategy;
import com.alibaba.cloudgame.crash.settings.CrashConfig;
import com.alibaba.cloudgame.crash.utils.CrashPaths;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ut.device.UTDevice;

/**
 * 崩溃捕获类
 */
public final class CrashReporter {

    /**
     * Created eagerly with the class; getInstance hands out this one object, and the constructor
     * is private.
     */
    static final CrashReporter INSTANCE = new CrashReporter();
    private static final String REMOTE_CONFIG_KEY = "crash_remote_config";
    private static final String ENABLE_CRASH_REPORT_KEY = "enableCrashReport";
    private static final String CRASH_REPORT_LEVEL_KEY = "crashReportLevel";
    private static final String JAVA_CRASH_FILTER_KEY = "javaCrashFilter";
    private static final String NATIVE_CRASH_FILTER_KEY = "nativeCrashFilter";
    private CrashContext crashContext;
    private CrashConfig crashConfig;
    private CrashCatcher crashMonitor;
    private CrashStrategy strategy;
    /**
     * Fully qualified because the sender class has the same simple name as this class.
     */
    private com.alibaba.cloudgame.crash.sender.CrashReporter crashSender;
    /**
     * Recorded even before initialize, when the catcher and strategy are still null and a call
     * changes only this flag.
     */
    private boolean enabled;

    private CrashReporter() {

    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String sdkVersion, String accessKey) {
        LogUtil.d("AcgCrashReporter", "initialize crash sdk ");
        crashContext = new CrashContext(context);
        crashContext.setUtdid(UTDevice.getUtdid(context));
        crashContext.setSdkVersion(sdkVersion);
        crashContext.setAccessKey(accessKey);
        strategy = new DefaultCrashStrategy(crashContext);
        crashSender = new com.alibaba.cloudgame.crash.sender.CrashReporter(crashContext, strategy);
        crashConfig = new CrashConfig(context, CrashPaths.getCrashPaths(crashContext.getContext()));
        crashMonitor = new CrashCatcher(crashContext, crashSender, crashConfig, strategy);
        // Applied only after crashMonitor exists, so that an enableCrashReport value in the stored
        // JSON reaches the catcher through enable().
        String storedConfig = StorageTools.getPreference(crashContext.getContext(), REMOTE_CONFIG_KEY);
        if (!TextUtils.isEmpty(storedConfig)) {
            updateCrashConfig(storedConfig);
        }
        scanNativeCrashes();
    }

    public void enable() {
        enabled = true;
        if (crashMonitor != null) {
            crashMonitor.enable();
        }
        if (strategy != null) {
            strategy.enable();
        }
    }

    public void disable() {
        enabled = false;
        if (crashMonitor != null) {
            crashMonitor.disable();
        }
        if (strategy != null) {
            strategy.disable();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void updateCrashConfig(String configJson) {
        if (!TextUtils.isEmpty(configJson)) {
            LogUtil.e("AcgCrashReporter", "configJson : " + configJson);
            // The raw JSON is saved only once it parses, so a malformed config is not stored to
            // fail again on the next initialize.
            JSONObject jsonObject = JSON.parseObject(configJson);
            StorageTools.savePreference(crashContext.getContext(), REMOTE_CONFIG_KEY, configJson);
            if (jsonObject != null) {
                if (jsonObject.containsKey(ENABLE_CRASH_REPORT_KEY)) {
                    // When the key is present it switches reporting on or off; when the key is
                    // absent the current enabled state is left as it is.
                    boolean ret = jsonObject.getBoolean(ENABLE_CRASH_REPORT_KEY);
                    if (ret == true) {
                        enable();
                    } else {
                        disable();
                    }
                }
                if (strategy != null) {
                    if (jsonObject.containsKey(CRASH_REPORT_LEVEL_KEY)) {
                        int value = jsonObject.getIntValue(CRASH_REPORT_LEVEL_KEY);
                        strategy.setReportLevel(value);
                    }
                    // 设置 Java Crash 过滤列表
                    if (jsonObject.containsKey(JAVA_CRASH_FILTER_KEY)) {
                        String value = jsonObject.getString(JAVA_CRASH_FILTER_KEY);
                        // Split on commas with no trimming: "a,b" gives ["a", "b"], while "a, b"
                        // gives ["a", " b"], whose second entry keeps the leading space.
                        String[] split = value.split(",");
                        strategy.setJavaCrashFilters(split);
                    }
                    // 设置 Native Crash 过滤列表
                    if (jsonObject.containsKey(NATIVE_CRASH_FILTER_KEY)) {
                        String value = jsonObject.getString(NATIVE_CRASH_FILTER_KEY);
                        // Split the same way as the Java filter list, so spaces around commas stay
                        // part of each entry.
                        String[] split = value.split(",");
                        strategy.setNativeCrashFilters(split);
                    }
                }
            }
        }
    }

    private void scanNativeCrashes() {
        if (crashMonitor != null) {
            crashMonitor.scanNativeCrashes();
        }
    }

    public void testNativeCrash() {
        if (crashMonitor != null) {
            crashMonitor.testNativeCrash();
        }
    }

    private void clearState() {

    }
}
