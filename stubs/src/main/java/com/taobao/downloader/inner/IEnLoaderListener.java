// Stand-in for the Taobao downloader (com.taobao.downloader): download progress listener.
package com.taobao.downloader.inner;

public interface IEnLoaderListener {
    void onStart();

    void onError(int errorCode, String errorMsg);

    void onProgress(long soFar, long total);

    void onCompleted(boolean isReused, long size, String filePath);

    void onPaused(boolean userControl);

    void onCanceled();
}
