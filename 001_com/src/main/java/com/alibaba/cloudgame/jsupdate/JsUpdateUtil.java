/*
 * Fetches a zipped H5 SDK patch and unpacks it into the app cache directory. downloadPatch queues
 * a request with the downloader library. When the download completes, its listener hands the saved
 * file to unzipPatch, which extracts it on AsyncTask's shared thread pool. Failures along the way
 * are only logged, so callers get no result or failure signal.
 */
package com.alibaba.cloudgame.jsupdate;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.cloudgame.base.global.CGConfig;
import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.service.model.CGServiceClusterType;
import com.taobao.downloader.api.DLFactory;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.inner.IEnLoaderListener;

public class JsUpdateUtil {

    private static final String TAG = "JSUpdateUtil";
    /**
     * Holds only the most recent unzip task; each completed download replaces it.
     */
    private static AsyncTask patchTask;

    /**
     * 更新当前H5游戏的方法
     */
    public static void updateJsPatch(Context context) {
        LogUtil.e(TAG, "begin update patch js");
        if (TextUtils.isEmpty("")) {
            LogUtil.e(TAG, "未配置jsUpdateVer");
            return;
        }
        String jsUpdateUrl = "https://cdn.example/cgsdk/cg-h5-sdk/" + "" + "/native-android/" + "native.jpg";
        CGServiceClusterType cgServiceClusterType = CGConfig.getInstance().getServiceClusterType();
        if (cgServiceClusterType.equals(CGServiceClusterType.CLUSTER_YUANJING)) {
            jsUpdateUrl = "https://cdn.example/cgsdk/cg-h5-sdk/" + "" + "/native-android/" + "native.jpg";
        }
        LogUtil.e(TAG, "jsUpdateUrl:" + jsUpdateUrl);
        downloadPatch(context, jsUpdateUrl);
    }

    /**
     * 下载 patch 压缩包到缓存目录
     */
    private static void downloadPatch(final Context context, final String url) {
        // Caching is off, so each call downloads the file again. The file is saved as temp.zip
        // under the app cache directory, the same directory the archive is later extracted into.
        Request request = new Request.Build()
                .setUrl(url)
                .setUseCache(false)
                .setPriority(Request.Priority.IMMEDIATE)
                .setName("temp.zip")
                .setCachePath(context.getCacheDir().toString())
                .setNetwork(Request.Network.MOBILE)
                .setListener(
                        new IEnLoaderListener() {
                            @Override
                            public void onStart() {
                                LogUtil.e(TAG, "hotPatchJs download onStart");
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                                LogUtil.e(TAG, "onError:errorcode=" + errorCode + ",message=" + message);
                            }

                            @Override
                            public void onProgress(long current, long total) {
                                //download Process
                                int pro = (int) ((current * 100) / total);
                                LogUtil.e(TAG, url + " onProgress = " + pro);
                            }

                            @Override
                            public void onCompleted(final boolean redownload, long l, String path) {
                                LogUtil.e(TAG, "hotPatchJs download onCompleted:" + path);
                                // Extracts into the cache directory that also holds temp.zip, so
                                // the archive and its contents share one folder.
                                String destDir = context.getCacheDir().toString();
                                unzipPatch(path, destDir);
                            }

                            @Override
                            public void onPaused(boolean b) {

                            }

                            @Override
                            public void onCanceled() {

                            }
                        })
                .build();

        /*
         * 添加 request 到请求队列.
         */
        DLFactory.getInstance().getRequestQueue().add(request);
    }

    /**
     * unzip patch zip file
     */
    private static void unzipPatch(String zipPath, String destDir) {
        patchTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // Runs off the caller's thread; a failed extraction is printed and logged, and
                    // the task returns null either way.
                    ZipUtils.unzip(zipPath, destDir);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "unzip Error:" + e.toString());
                }
                return null;
            }
        };
        // executeOnExecutor uses the shared pool, so several unzip tasks can run at once instead
        // of one at a time on AsyncTask's serial default.
        patchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
