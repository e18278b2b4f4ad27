/*
 * File helpers: make sure a directory exists, and open the system package installer for an APK
 * path using the host Application.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.content.Intent;
import android.net.Uri;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

import java.io.File;

public class FileUtil {
    public static boolean createDirs(File dir) {
        // True if the directory already exists or was just created; false for null, or when mkdirs
        // fails, as it does when a regular file holds that path.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /** 调起系统安装界面 */
    public static void install(String apkPath) {
        android.app.Application app = BaseApplication.getApplicationByReflection();
        if (app == null || apkPath == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // Needed because the start comes from an Application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }
}
