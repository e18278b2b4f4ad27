package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

import android.content.Context;

/**
 * 文件下载器 (升级包, 资源包)
 */
public class PRDownloader {
    private static PRDownloaderConfig config;

    public static void initialize(Context ctx, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }
}
