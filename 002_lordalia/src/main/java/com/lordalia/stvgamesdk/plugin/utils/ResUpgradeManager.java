/*
 * Checks for a newer resource package and downloads it in place of the current one. Callers set
 * the context with init, optionally the registration distance and a listener, then call
 * checkUpdate; it sends the stored version and distance, and when the reply has hasNew and a
 * non-empty url the file is fetched to ResHelper.resFile's location. Every path, including a
 * missing context and a failed request or download, ends in complete(), which notifies the
 * listener if one is set.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.bean.UpgradeInfo;
import com.lordalia.stvgamesdk.plugin.core.ResHelper;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;

import java.io.File;

/**
 * 资源包升级: 把本地资源包版本和注册天数报给服务端, 有新资源包时下载到 ResHelper.resFile (下次启动注入).
 * 无论结果如何, 最后都回调 onComplete.
 */
public class ResUpgradeManager {
    private static final String TAG = "ResUpgradeManager";
    private static final String KEY_RES_VERSION = "res_upgrade_version";
    private static final ResUpgradeManager INSTANCE = new ResUpgradeManager();
    private Context context;
    private int registerDistance;
    private OnCheckListener onCheckListener;

    public interface OnCheckListener {
        void onComplete();
    }

    public static ResUpgradeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    /** 注册天数; 0 表示未知 */
    public void setRegisterDistance(int registerDistance) {
        this.registerDistance = registerDistance;
    }

    public void setOnCheckListener(OnCheckListener listener) {
        onCheckListener = listener;
    }

    public void checkUpdate() {
        if (context == null) {
            complete();
            return;
        }
        // 0 when no package has been downloaded yet.
        final int current = PreferenceUitl.getInstance(context).getInt(KEY_RES_VERSION, 0);
        Api.checkResUpgrade(current, registerDistance, new JsonCallback<UpgradeInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "检查资源更新失败: " + e.getMessage());
                complete();
            }

            @Override
            public void onResponse(UpgradeInfo info) {
                LOG.i(TAG, "检查资源更新: " + info);
                if (info == null || !info.isHasNew() || StringUtils.isEmpty(info.getUrl())) {
                    complete();
                    return;
                }
                download(info);
            }
        });
    }

    private void download(final UpgradeInfo info) {
        File target = ResHelper.resFile(context);
        // Directory and file name are taken from resFile, so the download lands exactly where
        // ResHelper will look.
        PRDownloader.download(info.getUrl(), target.getParent(), target.getName()).start(new PRDownloader.OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // The version is stored only after a finished download, so a failed one is
                // requested again on the next check.
                PreferenceUitl.getInstance(context).saveInt(KEY_RES_VERSION, info.getVersionCode());
                LOG.i(TAG, "资源包已更新到 " + info.getVersionCode());
                complete();
            }

            @Override
            public void onError(Exception e) {
                complete();
            }
        });
    }

    private void complete() {
        // Without a listener nothing is signalled.
        if (onCheckListener != null) onCheckListener.onComplete();
    }
}
