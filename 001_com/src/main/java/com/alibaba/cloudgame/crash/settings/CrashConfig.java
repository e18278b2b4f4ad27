/*
 * Fixes the crash log directory path once, at construction, from CrashPaths.getLogDir, as an
 * absolute path string.
 */
package com.alibaba.cloudgame.crash.settings;

import android.content.Context;

import com.alibaba.cloudgame.crash.utils.CrashPaths;

/**
 * 崩溃采集配置：日志目录
 */
public class CrashConfig {

    private final String mLogDirPath;

    public CrashConfig(Context context, CrashPaths crashPaths) {
        mLogDirPath = crashPaths.getLogDir().getAbsolutePath();
    }

    public String getLogDirPath() {
        return mLogDirPath;
    }
}
