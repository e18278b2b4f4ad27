/*
 * Reads a whole file into memory and returns it as Base64 without line breaks, or null on any
 * exception.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FileUtil {
    /** 整个文件转 base64 (无大小限制) */
    public static String fileToBase64NoLimit(String path) {
        File file = new File(path);
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from file.length(), so the whole file must fit in one array.
            byte[] data = new byte[(int) file.length()];
            int off = 0, n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) off += n;
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
