/*
 * Captures the render view named in the config into a bitmap by drawing it onto a canvas, then
 * hands the bitmap to a callback. A singleton keeps the config from the setConfig call until
 * screenShot needs it.
 */
package com.privilin.hmcp.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截取渲染视图的当前画面
 */
public class ScreenShotManager {

    public interface IScreenShotCallback {
        void onScreenShot(Bitmap bitmap);

        void onScreenShotFailed(String reason);
    }

    public static class ScreenShotConfig {
        /** 要截取的渲染视图 */
        public View renderView;
    }

    private static ScreenShotManager sInstance;
    private ScreenShotConfig mConfig;

    public static synchronized ScreenShotManager getInstance() {
        if (sInstance == null) {
            sInstance = new ScreenShotManager();
        }
        return sInstance;
    }

    /**
     * Drops the singleton, so the next getInstance returns a new manager with no config and
     * setConfig must be called again.
     */
    public static synchronized void release() {
        sInstance = null;
    }

    public void setConfig(ScreenShotConfig config) {
        mConfig = config;
    }

    public void screenShot(IScreenShotCallback callback) {
        View view = mConfig == null ? null : mConfig.renderView;
        // A missing config, a missing view or a view not yet laid out (zero width or height) fails
        // with a reason instead of creating an empty bitmap.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            callback.onScreenShotFailed("render view is not ready");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The callback runs synchronously and the bitmap is recycled as soon as it returns, so a
        // callback that needs the image later must copy it.
        callback.onScreenShot(bitmap);
        bitmap.recycle();
    }
}
