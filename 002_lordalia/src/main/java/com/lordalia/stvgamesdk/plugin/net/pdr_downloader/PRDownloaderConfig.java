/*
 * Holds the download settings: read and connect timeouts in milliseconds, and whether a leftover
 * temp file is resumed. An instance can only be made through its Builder, and its fields cannot
 * change after build. Without any setter calls, a config has 20,000 ms timeouts and resume off.
 */
package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

/**
 * 下载器设置: 超时 (毫秒) 与是否记录断点
 */
public class PRDownloaderConfig {
    /**
     * When true, PRDownloader.fetch continues a leftover temp file; when false, it deletes that
     * file first.
     */
    private final boolean databaseEnabled;
    private final int readTimeout;
    private final int connectTimeout;

    private PRDownloaderConfig(Builder b) {
        databaseEnabled = b.databaseEnabled;
        readTimeout = b.readTimeout;
        connectTimeout = b.connectTimeout;
    }

    boolean isDatabaseEnabled() {
        return databaseEnabled;
    }

    int getReadTimeout() {
        return readTimeout;
    }

    int getConnectTimeout() {
        return connectTimeout;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean databaseEnabled;
        /**
         * Both timeouts are given to HttpURLConnection, where 0 means no timeout.
         */
        private int readTimeout = 20_000;
        private int connectTimeout = 20_000;

        public Builder setDatabaseEnabled(boolean enabled) {
            databaseEnabled = enabled;
            return this;
        }

        public Builder setReadTimeout(int ms) {
            readTimeout = ms;
            return this;
        }

        public Builder setConnectTimeout(int ms) {
            connectTimeout = ms;
            return this;
        }

        public PRDownloaderConfig build() {
            // The values are copied at this point, so changing the Builder afterwards does not
            // alter a config that was already built.
            return new PRDownloaderConfig(this);
        }
    }
}
