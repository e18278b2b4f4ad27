// Stand-in for the Taobao downloader (com.taobao.downloader): entry point holding the one request queue.
package com.taobao.downloader.api;

import android.content.Context;

import com.taobao.downloader.engine.LoaderEngine;

public class DLFactory {

    private static final DLFactory INSTANCE = new DLFactory();

    private final RequestQueue mRequestQueue = new RequestQueue();

    public static DLFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Later requests use this config's connection class and retry policy.
     */
    public void init(Context context, QueueConfig config) {
        mRequestQueue.config = config;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public static class RequestQueue {
        volatile QueueConfig config;

        /**
         * Downloads run one at a time on the queue's thread.
         */
        public void add(Request request) {
            LoaderEngine.enqueue(request.url, request.cachePath, request.name, request.listener, config == null ? null : config.netConnection,
                    config == null ? null : config.retryPolicy);
        }
    }
}
