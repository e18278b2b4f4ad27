// Stand-in for the Taobao downloader (com.taobao.downloader): settings of the download queue.
package com.taobao.downloader.api;

import com.taobao.downloader.inner.INetConnection;
import com.taobao.downloader.inner.IRetryPolicy;

public class QueueConfig {

    final Class<? extends INetConnection> netConnection;
    final IRetryPolicy retryPolicy;

    private QueueConfig(Build build) {
        netConnection = build.netConnection;
        retryPolicy = build.retryPolicy;
    }

    public static class Build {
        private Class<? extends INetConnection> netConnection;
        private IRetryPolicy retryPolicy;

        /**
         * Requests are never paused here.
         */
        public Build setAllowStop(boolean allowStop) {
            return this;
        }

        public Build setAutoResumeLimitReq(boolean autoResume) {
            return this;
        }

        public Build setNetworkConnection(Class<? extends INetConnection> netConnection) {
            this.netConnection = netConnection;
            return this;
        }

        public Build setNetwork(Request.Network network) {
            return this;
        }

        public Build setRetryPolicy(IRetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public QueueConfig build() {
            return new QueueConfig(this);
        }
    }
}
