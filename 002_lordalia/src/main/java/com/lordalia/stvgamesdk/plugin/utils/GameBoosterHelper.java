/*
 * Turns on sustained performance mode for the launcher activity's window when the OS is at API 24
 * or newer and the power manager reports support; otherwise it logs or returns silently.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.lordalia.stvgamesdk.plugin.Launcher;

/**
 * 游戏加速: 设备支持时让游戏窗口进入持续性能模式 (避免降频)
 */
public class GameBoosterHelper {
    private static final String TAG = "GameBoosterHelper";
    private static final GameBoosterHelper INSTANCE = new GameBoosterHelper();

    public static GameBoosterHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
        final Activity activity = Launcher.activity;
        // The API check must come before isSustainedPerformanceModeSupported, which only exists
        // from API 24.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return;
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (pm == null || !pm.isSustainedPerformanceModeSupported()) {
            LOG.i(TAG, "不支持持续性能模式");
            return;
        }
        // The window change is posted to the UI thread, so init can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().setSustainedPerformanceMode(true);
                LOG.i(TAG, "持续性能模式已开启");
            }
        });
    }
}
