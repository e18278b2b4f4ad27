/*
 * Writes downloaded bytes into a file named by the CloudFile, inside the directory it names,
 * creating that directory first; DOWNLOAD_FILE_PATH is a default hmcp/download folder on external
 * storage.
 */
package com.privilin.hmcp.cloud;

import android.os.Environment;

import com.privilin.hmcp.beans.CloudFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把下载的内容写到 CloudFile 的目录
 */
public class DownloadTask {
    public static String DOWNLOAD_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "hmcp" + File.separator + "download" + File.separator;

    static void write(CloudFile file, byte[] content) throws IOException {
        File dir = new File(file.getPath());
        // A failed mkdirs throws before any write is tried.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("make dir failed: " + dir);
        }
        // An existing file of that name is overwritten, and the stream is closed even if the write
        // throws.
        try (FileOutputStream out = new FileOutputStream(new File(dir, file.getName()))) {
            out.write(content);
        }
    }
}
