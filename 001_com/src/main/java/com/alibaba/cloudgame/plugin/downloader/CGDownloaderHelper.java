/*
 * Downloads plugin packages through the shared downloader queue and reports the result to a
 * DownloadCallback. The constructor sets up the downloader with a queue config that uses
 * CGDownloaderConnection for network access. startDownload picks a private cache directory on
 * first use and queues a request whose file name is the url's MD5 plus .apk. On completion it
 * copies the cached file to savePath/fileName and then reports success. Static helpers delete a
 * file, delete a directory tree and copy a file.
 */
package com.alibaba.cloudgame.plugin.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.plugin.network.ErrorResponseException;
import com.aliott.agileplugin.download.callback.DownloadCallback;
import com.taobao.downloader.api.DLFactory;
import com.taobao.downloader.api.QueueConfig;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.inner.IEnLoaderListener;
import com.taobao.downloader.inner.IRetryPolicy;
import com.taobao.downloader.util.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * download helper
 */
public class CGDownloaderHelper {
  private static final String TAG = "CGDownloaderHelper";
  private final String downloadDirName = "acgdownload";
  private String cacheDir;
  Context mContext;

  /**
   * 删除文件
   *
   * @param filePath
   */
  public static boolean deleteFile(String filePath) {
    // Any exception, such as one from a null path, is turned into false.
    try {
      File file = new File(filePath);
      return file.delete();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public void clearCacheDir() {
    // cacheDir is set only by startDownload, so before the first download this does nothing.
    if (TextUtils.isEmpty(cacheDir)) {
      return;
    }
    deleteDirectory(cacheDir);
  }

  /**
   * 根据路径删除指定的目录
   *
   * @param fileDir 要删除的目录的文件路径
   * @return 目录删除成功返回true，否则返回false
   */
  public static boolean deleteDirectory(String fileDir) {
    // 如果fileDir不以文件分隔符（File.separator）结尾，自动添加文件分隔符
    if (!fileDir.endsWith(File.separator)) {
      fileDir = fileDir + File.separator;
    }
    File dirFile = new File(fileDir);
    // 如果fileDir对应的文件不存在，或者不是一个目录，则退出
    if (!dirFile.exists() || !dirFile.isDirectory()) {
      return false;
    }
    boolean flag = true;
    // 删除文件夹中的所有文件包括子目录
    File[] files = dirFile.listFiles();
    if (files != null) {
      // Stops at the first entry that cannot be deleted and leaves the rest, so a failed call can
      // leave the tree partly removed.
      for (int i = 0; i < files.length; i++) {
        // 删除子文件
        if (files[i].isFile()) {
          flag = deleteFile(files[i].getAbsolutePath());
          if (!flag) {
            break;
          }
        }
        // 删除子目录
        else if (files[i].isDirectory()) {
          flag = deleteDirectory(files[i].getAbsolutePath());
          if (!flag) {
            break;
          }
        }
      }
    }
    if (!flag) {
      LogUtil.e("CGDownloaderHelper", "删除目录失败！");
      return false;
    }
    // 删除当前目录
    if (dirFile.delete()) {
      LogUtil.e("CGDownloaderHelper", "删除目录" + fileDir + "成功！");
      return true;
    } else {
      return false;
    }
  }

  public CGDownloaderHelper(Context context) {
    // The downloader is set up only when the context is usable, but the context is stored either
    // way for the cache directory lookup.
    if (context != null && context.getApplicationContext() != null) {
      DLFactory.getInstance().init(context, buildQueueConfig());
    }
    mContext = context;
  }

  private String getDownloadDir(Context context) {
    try {
      // An app-private directory named acgdownload. Any exception returns null, which makes
      // downloads go straight to savePath.
      File dir = new File(context.getDir(downloadDirName, Context.MODE_PRIVATE), "");
      if (!dir.exists()) {
        dir.mkdir();
      }
      return dir.getAbsolutePath();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private QueueConfig buildQueueConfig() {
    return new QueueConfig.Build()
            // 是否允许下载暂停
            .setAllowStop(false)
            .setAutoResumeLimitReq(true)
            .setNetworkConnection(CGDownloaderConnection.class)
            // 是否允许在移动网络下载
            .setNetwork(Request.Network.MOBILE)
            // 定义一个重试策略
            .setRetryPolicy(new IRetryPolicy() {
              @Override
              public int getConnectTimeout() {
                // Connect and read timeouts are 20000 ms, that is 20 seconds each, with one retry.
                return 20000;
              }

              @Override
              public int getReadTimeout() {
                return 20000;
              }

              @Override
              public int getRetryCount() {
                return 1;
              }
            }).build();
  }

  public void startDownload(final String url, final String savePath, final String fileName, final DownloadCallback listener) {
    // The cache directory is looked up once and reused. While it stays empty, for example after a
    // failed lookup, files are written to savePath.
    if (TextUtils.isEmpty(cacheDir)) {
      cacheDir = getDownloadDir(mContext);
    }
    // Named by the url's MD5, so the same url always maps to the same file name in the cache.
    String name = Md5Util.computeMD5(url) + ".apk";
    IEnLoaderListener loaderListener = new IEnLoaderListener() {
      @Override
      public void onStart() {
        LogUtil.e(TAG, "onStart");
      }

      //report results progress = 100*soFar/total
      @Override
      public void onProgress(long soFar, long total) {
        // Percent done by integer division, e.g. 512 of 2048 bytes gives 25.
        int progress = (int) (soFar * 100 / total);
        LogUtil.e(TAG, url + " onProgress = " + progress);
      }

      @Override
      public void onPaused(boolean userControl) {

      }

      @Override
      public void onCanceled() {
        if (listener != null) {
          listener.onFailure(new ErrorResponseException(-55, "downloadCancel"));
        }
      }

      @Override
      public void onError(int errorCode, String errorInfo) {
        if (listener != null) {
          listener.onFailure(new ErrorResponseException(errorCode, errorInfo));
        }
      }

      @Override
      public void onCompleted(boolean isReused, long size, String filePath) {
        // Without a listener nothing happens here, not even the copy.
        if (listener != null) {
          LogUtil.e(TAG, "onCompleted:");
          if (TextUtils.isEmpty(cacheDir)) {
            // With no cache directory the request used savePath as its cache path, so the
            // downloader's own file path is passed on as is.
            listener.onSuccess(new File(filePath));
          } else {
            String destFile = savePath + File.separator + fileName;
            LogUtil.e(TAG, "onCompleted:startcopy" + " from:" + filePath + " to:" + destFile);
            // A failed copy is reported to onFailure instead of a file that is missing or partial.
            if (copyFile(filePath, destFile) != 0) {
              listener.onFailure(new ErrorResponseException(-1, "copyFail"));
              return;
            }
            LogUtil.e(TAG, "onCompleted:endcopy");
            listener.onSuccess(new File(savePath + File.separator + fileName));
          }
        }
      }
    };

    Request request = new Request.Build()
            .setUrl(url)
            .setUseCache(false)
            .setPriority(Request.Priority.IMMEDIATE)
            .setName(name)
            .setCachePath(TextUtils.isEmpty(cacheDir) ? savePath : cacheDir)
            .setNetwork(Request.Network.MOBILE)
            .setListener(loaderListener)
            .build();
    DLFactory.getInstance().getRequestQueue().add(request);
  }

  /**
   *
   * @param sourcePath 源文件路径
   * @param targetPath 目标文件路径
   * @return 0-copy success -1-copy failed
   */
  public static int copyFile(String sourcePath, String targetPath) {
    int ret = 0;
    FileInputStream inFile = null;
    FileOutputStream outFile = null;
    try {
      inFile = new FileInputStream(sourcePath);
      // FileOutputStream replaces any existing target. An exception at any step returns -1 and
      // leaves whatever was already written in place.
      outFile = new FileOutputStream(targetPath);
      byte[] buffer = new byte[1024];
      int len;
      // Copies in 1024-byte chunks until read returns -1 at end of file.
      while ((len = inFile.read(buffer)) > 0) {
        outFile.write(buffer, 0, len);
      }
    } catch(Exception e) {
      LogUtil.e(TAG, "copySdcardFile: toFile " + targetPath + " ex  " + e.getMessage());
      ret = -1;
    }
    finally {
      // Each stream is closed on its own, so a failed close of one does not skip the other.
      if (inFile != null) {
        try {
          inFile.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (outFile != null) {
        try {
          outFile.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return ret;
  }
}
