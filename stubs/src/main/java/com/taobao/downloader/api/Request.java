// Stand-in for the Taobao downloader (com.taobao.downloader): one download request.
package com.taobao.downloader.api;

import com.taobao.downloader.inner.IEnLoaderListener;

public class Request {

    public enum Priority {
        IMMEDIATE
    }

    public enum Network {
        MOBILE
    }

    final String url;
    final String name;
    final String cachePath;
    final IEnLoaderListener listener;

    private Request(Build build) {
        url = build.url;
        name = build.name;
        cachePath = build.cachePath;
        listener = build.listener;
    }

    public static class Build {
        private String url;
        private String name;
        private String cachePath;
        private IEnLoaderListener listener;

        public Build setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Every request downloads afresh.
         */
        public Build setUseCache(boolean useCache) {
            return this;
        }

        /**
         * The queue runs requests in order.
         */
        public Build setPriority(Priority priority) {
            return this;
        }

        public Build setName(String name) {
            this.name = name;
            return this;
        }

        public Build setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        /**
         * Any network is used.
         */
        public Build setNetwork(Network network) {
            return this;
        }

        public Build setListener(IEnLoaderListener listener) {
            this.listener = listener;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
