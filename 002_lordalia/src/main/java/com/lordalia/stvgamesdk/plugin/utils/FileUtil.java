/*
 * Computes a file's MD5 hex by streaming it in 8 KB blocks, and copies an asset to a path on disk.
 * Both report failure through the return value, an empty string or false, instead of throwing.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileUtil {
    public static String getFileMD5ToString(String path) {
        return path == null ? "" : getFileMD5ToString(new File(path));
    }

    public static String getFileMD5ToString(File file) {
        // Missing paths and directories give "" without opening anything.
        if (file == null || !file.isFile()) return "";
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) md.update(buf, 0, n);
            return Encrypt.hex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean copyFileFromAssets(Context context, String asset, String destPath) {
        File dest = new File(destPath);
        // Parent directories are created first so the output stream can open. A mkdirs failure is
        // not checked; it shows up as the exception caught below.
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(asset); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            LOG.e("FileUtil", "copy " + asset + " failed: " + e.getMessage());
            return false;
        }
    }
}
