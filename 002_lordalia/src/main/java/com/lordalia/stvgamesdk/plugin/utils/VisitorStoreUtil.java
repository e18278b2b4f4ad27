/*
 * Reads and writes the visitor account as UTF-8 text in a file under external storage when it is
 * mounted, otherwise under the app's files directory.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.os.Environment;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 游客账号记在外部存储上, 卸载重装后还能找回
 */
public class VisitorStoreUtil {
    private static final VisitorStoreUtil INSTANCE = new VisitorStoreUtil();
    private static final String FILE = "xiaoy/visitor_account";

    public static VisitorStoreUtil getInstance() {
        return INSTANCE;
    }

    public boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private File file() {
        File root = existSDCard() ? Environment.getExternalStorageDirectory()
                : BaseApplication.getApplicationByReflection().getFilesDir();
        return new File(root, FILE);
    }

    public String getXyAccount() {
        File f = file();
        if (!f.isFile()) return "";
        try (FileInputStream in = new FileInputStream(f)) {
            // The buffer is sized from the file length and filled with a single read; a negative
            // count becomes 0, giving an empty string.
            byte[] b = new byte[(int) f.length()];
            int n = in.read(b);
            return new String(b, 0, Math.max(n, 0), "UTF-8").trim();
        } catch (Exception e) {
            // Any read failure is reported as an empty account, the same as a missing file.
            return "";
        }
    }

    /** 游客登录后记下服务端给本机的游客账号 */
    public void saveXyAccount(String xyAccount) {
        File f = file();
        // Creates the parent folder on first save; the write replaces any earlier account.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(xyAccount.getBytes("UTF-8"));
        } catch (Exception e) {
            LOG.e("VisitorStoreUtil", "游客账号保存失败: " + e.getMessage());
        }
    }
}
