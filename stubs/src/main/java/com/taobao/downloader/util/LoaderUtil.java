// Stand-in for the Taobao downloader (com.taobao.downloader).
package com.taobao.downloader.util;

import java.io.Closeable;

public class LoaderUtil {
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
