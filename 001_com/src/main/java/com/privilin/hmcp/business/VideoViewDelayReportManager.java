/*
 * Samples the video view's latency info at a fixed interval on the main thread. Each sample is
 * reported through the player listener's onPlayStatus and, when monitoring was enabled at start,
 * also fed to a StreamingMonitor. startCollectionReport always cancels any earlier run first, so
 * only one sampling loop is ever scheduled.
 */
package com.privilin.hmcp.business;

import android.os.Handler;
import android.os.Looper;

import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.StreamingCallback;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.widgets.inner.AbsIjkVideoView;

/**
 * 按间隔采集视图的延时信息并上报给应用（onPlayStatus），开启流畅度监控时交给 StreamingMonitor
 */
public class VideoViewDelayReportManager {
    private static final String TAG = "DelayReport";
    private static final int DEFAULT_INTERVAL = 1000;
    /** onPlayStatus 的状态：一次延时采集，value 为网络延时，data 为延时信息 */
    private static final int PLAY_STATUS_DELAY_INFO = 1;
    private final AbsIjkVideoView mVideoView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mStreamingMonitorEnable;
    private StreamingCallback mStreamingCallback;
    private StreamingMonitor mStreamingMonitor;
    private int mInterval = DEFAULT_INTERVAL;

    /**
     * Reschedules itself after every tick, including ticks where the view has no info, so only
     * stopCollectionReport ends the loop.
     */
    private final Runnable mCollect = new Runnable() {
        @Override
        public void run() {
            // The monitor and the listener both receive the same sample.
            VideoDelayInfo info = mVideoView.getClockDiffVideoLatencyInfo();
            if (info != null) {
                String data = JsonUtil.toJsonString(info);
                LogUtils.d(TAG, "delay info: " + data);
                if (mStreamingMonitor != null) {
                    mStreamingMonitor.put(info);
                }
                HmcpPlayerListener listener = mVideoView.getHmcpPlayerListener();
                if (listener != null) {
                    listener.onPlayStatus(PLAY_STATUS_DELAY_INFO, info.getNetDelay(), data);
                }
            }
            mHandler.postDelayed(this, mInterval);
        }
    };

    public VideoViewDelayReportManager(AbsIjkVideoView videoView) {
        mVideoView = videoView;
    }

    public void setStreamingMonitorEnable(boolean enable) {
        mStreamingMonitorEnable = enable;
    }

    public void setStreamingCallback(StreamingCallback callback) {
        mStreamingCallback = callback;
    }

    public void startCollectionReport(int intervalMs) {
        // Cancels any running loop and releases its monitor, so a restart never posts the runnable
        // twice.
        stopCollectionReport();
        // A zero or negative interval falls back to 1000 ms.
        mInterval = intervalMs > 0 ? intervalMs : DEFAULT_INTERVAL;
        // The enable flag and callback are read only here; later changes take effect on the next
        // start.
        if (mStreamingMonitorEnable) {
            mStreamingMonitor = new StreamingMonitor();
            mStreamingMonitor.setStreamingCallback(mStreamingCallback);
        }
        // The first sample comes one interval after start, not immediately.
        mHandler.postDelayed(mCollect, mInterval);
    }

    public void stopCollectionReport() {
        mHandler.removeCallbacks(mCollect);
        if (mStreamingMonitor != null) {
            mStreamingMonitor.release();
            mStreamingMonitor = null;
        }
    }
}
