// Stand-in for the Taobao downloader (com.taobao.downloader): timeouts and retries of a queue.
package com.taobao.downloader.inner;

public interface IRetryPolicy {
    int getConnectTimeout();

    int getReadTimeout();

    int getRetryCount();
}
