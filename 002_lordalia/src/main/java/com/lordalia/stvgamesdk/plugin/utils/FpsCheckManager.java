/*
 * Decides once per device whether the app starts locally or streams from the cloud. init finishes
 * at once when an online parameter forces either mode, when a start type is already saved, or when
 * no application context exists. Otherwise it counts frames on the main thread for one second,
 * then saves the choice through CloudUtil.switchLauncherType before calling back. Each path calls
 * the callback exactly once. Later starts find the saved type and skip the measurement.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

/**
 * 分包串流 / 盒子应用的启动方式 (本地运行或云端串流): 在线参数可强制; 否则用本机保存的选择;
 * 都没有时测一秒帧率, 帧率够就本地运行, 并保存为本机的启动方式.
 */
public class FpsCheckManager {
    private static final String TAG = "FpsCheckManager";
    private static final String PARAM_FORCED_TYPE = "fps_forced_type";
    private static final String PARAM_CLOUD_DEFAULT_FORCED = "cloud_default_forced";
    private static final long MEASURE_NANOS = 1_000_000_000L;
    private static final int MIN_NATIVE_FPS = 45;
    private static final FpsCheckManager INSTANCE = new FpsCheckManager();

    public interface RunTypeChangeCallback {
        void onFinish();
    }

    public static FpsCheckManager getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return BaseApplication.getApplicationByReflection();
    }

    /** 1: 在线参数强制本地运行 */
    public int getForcedType() {
        try {
            // String.valueOf turns a null parameter into "null", which fails parsing and yields 0,
            // as does any other non-number.
            return Integer.parseInt(String.valueOf(OnlineConfigHelper.getInstance().getOnlineConfigParams(PARAM_FORCED_TYPE)).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 在线参数强制云端串流 */
    public boolean isCloudDefaultForced() {
        return "true".equalsIgnoreCase(OnlineConfigHelper.getInstance().getOnlineConfigParams(PARAM_CLOUD_DEFAULT_FORCED));
    }

    /** 本机启动方式 (CloudUtil.switchLauncherType 保存): "cloud", "native", 未定为空串 */
    public String getLocalStartType() {
        Context context = context();
        return context == null ? "" : PreferenceUitl.getInstance(context).getString(CloudUtil.LOCAL_START_TYPE, "");
    }

    public void init(final RunTypeChangeCallback callback) {
        if (getForcedType() == 1 || isCloudDefaultForced() || !StringUtils.isEmpty(getLocalStartType()) || context() == null) {
            LOG.i(TAG, "forcedType=" + getForcedType() + " cloudForced=" + isCloudDefaultForced()
                    + " local=" + getLocalStartType());
            callback.onFinish();
            return;
        }
        // Measuring is posted to the main looper because Choreographer.getInstance needs a looper
        // thread; this lets init be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                measure(callback);
            }
        });
    }

    private void measure(final RunTypeChangeCallback callback) {
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            private long start;
            private int frames;

            @Override
            public void doFrame(long frameTimeNanos) {
                // The first frame sets the start time and, since zero time has passed, is counted
                // too.
                if (start == 0) start = frameTimeNanos;
                long elapsed = frameTimeNanos - start;
                if (elapsed < MEASURE_NANOS) {
                    frames++;
                    Choreographer.getInstance().postFrameCallback(this);
                    return;
                }
                // Long arithmetic keeps frames * 1e9 from overflowing int. For example, 50 frames
                // over 1,016,000,000 ns gives 49 fps, which is at least 45, so the device runs
                // natively and 0 is saved.
                int fps = (int) (frames * 1_000_000_000L / elapsed);
                boolean cloud = fps < MIN_NATIVE_FPS;
                LOG.i(TAG, "fps " + fps + " -> " + (cloud ? "cloud" : "native"));
                CloudUtil.switchLauncherType(cloud ? 1 : 0);
                callback.onFinish();
            }
        });
    }
}
