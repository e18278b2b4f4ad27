/*
 * Downloads a URL to a file on a two-thread pool and reports the result on the main thread. fetch
 * writes into fileName.temp. When resume is enabled in the config, it continues a leftover temp
 * file with an HTTP Range request; otherwise it starts again. When the body is complete, any
 * existing target is replaced by renaming the temp file.
 */
package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载器 (升级包, 资源包)
 */
public class PRDownloader {
    private static final String TAG = "PRDownloader";
    /**
     * Set by initialize; config() builds a default config if initialize was never called.
     */
    private static PRDownloaderConfig config;
    /**
     * At most two downloads run at once; further start calls wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface OnDownloadListener {
        void onDownloadComplete();

        void onError(Exception e);
    }

    public static void initialize(Context ctx, PRDownloaderConfig downloaderConfig) {
        // Affects only fetches that begin after this call, since each fetch reads the config once
        // at its start.
        config = downloaderConfig;
    }

    private static PRDownloaderConfig config() {
        if (config == null) config = PRDownloaderConfig.newBuilder().build();
        return config;
    }

    /** 下载 url 到 dirPath/fileName; 先写 fileName.temp, 完成后改名 */
    public static DownloadRequest download(String url, String dirPath, String fileName) {
        return new DownloadRequest(url, dirPath, fileName);
    }

    public static class DownloadRequest {
        private final String url;
        private final String dirPath;
        private final String fileName;

        DownloadRequest(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public void start(final OnDownloadListener listener) {
            // Each start call schedules one fetch, and the listener gets exactly one callback on
            // the main thread: complete or error.
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        fetch();
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadComplete();
                            }
                        });
                    } catch (final Exception e) {
                        LOG.e(TAG, "download " + url + " failed: " + e.getMessage());
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                }
            });
        }

        private void fetch() throws IOException {
            PRDownloaderConfig cfg = config();
            File dir = new File(dirPath);
            // Missing parent directories are created; the download fails if they cannot be.
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            File temp = new File(dir, fileName + ".temp");
            File target = new File(dir, fileName);
            // 开启记录时, 上次没下完的 temp 文件从断点接着下
            long offset = cfg.isDatabaseEnabled() && temp.isFile() ? temp.length() : 0;
            // With resume off, any old temp file is deleted so it cannot be mixed into a fresh
            // download.
            if (!cfg.isDatabaseEnabled()) temp.delete();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(cfg.getConnectTimeout());
            conn.setReadTimeout(cfg.getReadTimeout());
            // Example: a 1000-byte temp file sends "Range: bytes=1000-".
            if (offset > 0) conn.setRequestProperty("Range", "bytes=" + offset + "-");
            try {
                int code = conn.getResponseCode();
                // 416 with a nonzero offset means the server has nothing past the temp file's
                // length, so the temp file is taken as complete and renamed below.
                if (code == 416 && offset > 0) {
                    LOG.i(TAG, "temp 已是完整文件: " + temp);
                } else if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("http " + code);
                } else {
                    boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                    // A 200 reply means the server sent the whole file instead of the range, so
                    // the temp file is overwritten from the start rather than appended to.
                    if (!append) offset = 0;
                    long length = conn.getContentLengthLong();
                    // The expected total counts bytes already on disk. Example: offset 1000 plus
                    // Content-Length 4000 gives 5000. An unknown length gives -1, and the
                    // completeness check is then skipped.
                    long total = length < 0 ? -1 : length + offset;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp, append)) {
                        byte[] buf = new byte[8192];
                        long done = offset;
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                        }
                        // A short body throws and leaves the partial temp file in place; with
                        // resume on, the next attempt continues from it.
                        if (total > 0 && done < total) throw new IOException("incomplete: " + done + "/" + total);
                    }
                }
            } finally {
                conn.disconnect();
            }
            // An existing target file is removed first so the rename can take its name.
            if (target.exists() && !target.delete()) throw new IOException("cannot replace " + target);
            // If the rename fails, this throws and the temp file is kept.
            if (!temp.renameTo(target)) throw new IOException("cannot rename " + temp);
        }
    }
}
