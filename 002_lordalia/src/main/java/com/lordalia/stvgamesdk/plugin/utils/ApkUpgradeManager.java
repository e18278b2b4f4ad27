/*
 * Asks the server whether a newer build of the host app exists for the current version code, and
 * if so shows a dialog that can download the package into app-private storage and pass its path to
 * FileUtil.install. init must run first; without an Activity, checkUpgrade reports failure at
 * once. The callback reports only whether the check itself worked: onSuccess fires whether or not
 * a dialog was shown, so startup continues while the dialog stays up. The stored Activity is used
 * for the dialog, the toasts and the download directory.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UpgradeInfo;
import com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;

import java.io.File;

/**
 * 宿主安装包升级: 把当前版本号报给服务端, 有新版本时询问用户, 下载后调起安装.
 * 检查结果只决定是否提示, 回调后启动流程照常继续.
 */
public class ApkUpgradeManager {
    private static final String TAG = "ApkUpgradeManager";
    /**
     * Created eagerly; the Activity passed to init is held here for the life of the process.
     */
    private static final ApkUpgradeManager INSTANCE = new ApkUpgradeManager();
    private Activity activity;

    public interface ApkUpgradeCallback {
        void onSuccess();

        void onFailed();
    }

    public static ApkUpgradeManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void checkUpgrade(final ApkUpgradeCallback callback) {
        if (activity == null) {
            callback.onFailed();
            return;
        }
        Api.checkApkUpgrade(Utils.appVersionCode(activity), new JsonCallback<UpgradeInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "检查更新失败: " + e.getMessage());
                callback.onFailed();
            }

            @Override
            public void onResponse(UpgradeInfo info) {
                LOG.i(TAG, "检查更新: " + info);
                // A dialog needs all three: a non-null response, the new-version flag, and a
                // non-empty URL. Any other response counts as success with nothing to do.
                if (info != null && info.isHasNew() && !StringUtils.isEmpty(info.getUrl())) {
                    showUpgrade(info);
                }
                // Reached on both branches, so the caller goes on even when a forced-upgrade
                // dialog is still on screen.
                callback.onSuccess();
            }
        });
    }

    private void showUpgrade(final UpgradeInfo info) {
        // Does nothing when the activity is closing, so no dialog is attached to a window that is
        // going away.
        if (activity.isFinishing()) return;
        // For a forced upgrade, back-button cancel is off and the later button is left out, so the
        // download button is the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.util_upgrade_title, info.getVersionName()))
                .setMessage(info.getDesc())
                .setCancelable(!info.isForce())
                .setPositiveButton(R.string.util_upgrade_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(info);
                    }
                });
        if (!info.isForce()) builder.setNegativeButton(R.string.util_upgrade_later, null);
        builder.show();
    }

    private void download(UpgradeInfo info) {
        // The file name joins the package name and the server version code. For example, package
        // com.example.game with version 12 gives com.example.game_12.apk, so each version gets its
        // own file.
        final File dir = new File(activity.getFilesDir(), "xiaoy/sdk/download/apks");
        final String name = activity.getPackageName() + "_" + info.getVersionCode() + ".apk";
        ToastUtil.show(activity, activity.getString(R.string.util_upgrade_downloading));
        PRDownloader.download(info.getUrl(), dir.getAbsolutePath(), name).start(new PRDownloader.OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                LOG.i(TAG, "下载完成: " + name);
                // Builds the path from the same dir and name given to the downloader, so it points
                // at the finished file.
                FileUtil.install(new File(dir, name).getAbsolutePath());
            }

            @Override
            public void onError(Exception e) {
                // A failed download only shows a toast; no retry is made here.
                ToastUtil.show(activity, activity.getString(R.string.util_upgrade_failed));
            }
        });
    }
}
