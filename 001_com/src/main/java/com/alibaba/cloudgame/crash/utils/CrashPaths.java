/*
 * Helpers for crash logs: locating the log directory under the app's files dir, formatting
 * timestamps, naming the current process, and reading a log file back as text. An instance only
 * carries the directory path and does not create the folder on disk; CrashReportBuilder does that
 * before writing.
 */
package com.alibaba.cloudgame.crash.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 崩溃日志目录与文件工具
 */
public class CrashPaths {

    private static final String LOG_DIR_NAME = "PaaSCrashSDK";

    private final File mLogDir;

    private CrashPaths(File logDir) {
        mLogDir = logDir;
    }

    /**
     * The crash logs live in filesDir/PaaSCrashSDK.
     */
    public static CrashPaths getCrashPaths(Context context) {
        return new CrashPaths(new File(context.getFilesDir(), LOG_DIR_NAME));
    }

    public File getLogDir() {
        return mLogDir;
    }

    public static String getGMT8Time(long time) {
        // A new formatter is built on each call, because one SimpleDateFormat must not be shared
        // by threads running at once. For example, time 0 formats as 19700101080000000 in GMT+8.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(time);
    }

    public static String getProcessName(Context context) {
        String name = null;
        // Application.getProcessName exists from API 28 on. Older releases, or an empty name, fall
        // back to the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        return TextUtils.isEmpty(name) ? context.getPackageName() : name;
    }

    /**
     * The whole file as UTF-8; "" when it cannot be read.
     */
    public static String readFully(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
