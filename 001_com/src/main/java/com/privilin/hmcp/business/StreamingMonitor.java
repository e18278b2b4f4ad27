/*
 * Detects sustained video freezes from periodic delay samples and reports them through a
 * StreamingCallback. put() posts each sample to a handler on a dedicated background thread, so
 * handleData and the counters it updates process one sample at a time, off the caller's thread. A
 * freeze is reported after 20 consecutive samples with zero decoded frames, provided all five
 * recent receive counts are nonzero. release() drops the callback and quits the thread.
 */
package com.privilin.hmcp.business;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.listeners.StreamingCallback;
import com.privilin.hmcp.rtc.widgets.beans.RtcVideoDelayInfo;
import com.privilin.hmcp.rtmp.widgets.beans.RtmpVideoDelayInfo;
import com.privilin.hmcp.utils.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;

/**
 * 流畅度监控
 */
class StreamingMonitor {

    public static final String TAG = "StreamingMonitor";

    /**
     * Ring of the last five receive frame counts. It is static, so every instance writes into the
     * same five slots.
     */
    private final static long[] LAST_RECEIVE_FRAMES_BUFFER = new long[5]; //记录近期收帧数量
    private int frameInsertIndex; // 缓存索引
    private HandlerThread mHandlerThread;
    private MonitorHandler mHandler;

    /** 画面连续卡顿计数 **/
    private int freezeCount;

    private StreamingCallback mStreamingCallback;

    /**
     * Starts the "streaming-monitor" thread at once, so the looper exists before the handler is
     * bound to it.
     */
    public StreamingMonitor() {
        LogUtils.d(TAG, "init...");
        mHandlerThread = new HandlerThread("streaming-monitor");
        mHandlerThread.start();
        mHandler = new MonitorHandler(mHandlerThread.getLooper());
        freezeCount = 0;
        frameInsertIndex = 0;
    }

    public void setStreamingCallback(StreamingCallback callback) {
        mStreamingCallback = callback;
    }

    /**
     * A sample is dropped when no callback is set, the bean is null, or release() has already
     * cleared the handler.
     */
    public void put(VideoDelayInfo bean) {
        if (mStreamingCallback == null) {
            return;
        }
        if (bean == null) {
            return;
        }
        if (mHandler == null) {
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.obj = bean;
        mHandler.sendMessage(msg);
    }

    /**
     * Once the thread quits, its looper stops and any sample still queued is not handled.
     */
    public void release() {
        mStreamingCallback = null;
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
        }
        mHandler = null;

        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        mHandlerThread = null;
    }

    class MonitorHandler extends Handler {

        public MonitorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoDelayInfo bean = (VideoDelayInfo) msg.obj;
            handleData(bean);
        }
    }

    /**
     * 处理和统计streaming 的流状态信息
     */
    private void handleData(VideoDelayInfo bean) {
        long receiveFrames;
        long decodeFrames;
        // Only RTC and RTMP samples count. Any other type returns before the ring or the counter
        // is touched.
        if (bean instanceof RtcVideoDelayInfo) {
            RtcVideoDelayInfo delayInfo = (RtcVideoDelayInfo) bean;
            receiveFrames = delayInfo.getFrameRateReceive();
            decodeFrames = delayInfo.getFrameRateDecode();
        } else if (bean instanceof RtmpVideoDelayInfo) {
            RtmpVideoDelayInfo delayInfo = (RtmpVideoDelayInfo) bean;
            receiveFrames = delayInfo.getReciveFrames();
            decodeFrames = delayInfo.getDecodeFrames();
        } else {
            LogUtils.d(TAG, "unknow delay info");
            return;
        }

        // The index wraps back to zero after slot 4, so a sixth sample overwrites the oldest slot.
        if (frameInsertIndex >= LAST_RECEIVE_FRAMES_BUFFER.length) {
            frameInsertIndex = 0;
        }
        LAST_RECEIVE_FRAMES_BUFFER[frameInsertIndex++] = receiveFrames;

        // freezeCount counts only consecutive samples with zero decoded frames. For example, 19
        // zero samples followed by one with 3 decoded frames bring it back to 0.
        if (decodeFrames == 0) {
            freezeCount += 1;
        } else {
            freezeCount = 0;
        }

        if (Constants.IS_DEBUG) { // 调试模式输出收帧记录
            StringBuffer framesBufferStr = new StringBuffer();
            for (long buff : LAST_RECEIVE_FRAMES_BUFFER) {
                framesBufferStr.append(buff);
                framesBufferStr.append(",");
            }
            // Drops the trailing comma. The ring always has five entries, so the string is never
            // empty.
            String buffer = framesBufferStr.toString().substring(0, framesBufferStr.toString().length() - 1);

            LogUtils.d(TAG, "freezeCount: " + freezeCount
             + "; receive frames: " + receiveFrames + "; decode frames: " + decodeFrames + "; frames buffer[" + buffer + "] ");
        }

        // Below 20 the sample ends here. Once the count reaches 20 but the check below fails, each
        // further zero sample (21, 22, …) tries again.
        if (freezeCount < 20) { // 连续20次卡顿
            return;
        }

        // A zero in any slot, including a slot not yet written since start, blocks the report.
        if (!checkReceiveFramesValid()) {  //检验缓存的收帧数据是否异常
            return;
        }

        // Read once, as release() may clear the field on another thread.
        StreamingCallback callback = mStreamingCallback;
        if (callback == null) {
            return;
        }
        CountlyUtil.recordEvent("12802");
        callback.onFreeze();
        // Clears the counter and the ring index but not the stored counts, so another report needs
        // 20 new consecutive zero samples.
        reset();  // 回调之后重置
    }

    /**
     * 检验确保缓存的收帧数据未被异常重置
     */
    private boolean checkReceiveFramesValid() {
        for (long receiveFrames : LAST_RECEIVE_FRAMES_BUFFER) {
            if (receiveFrames == 0) {
                return false;
            }
        }
        return true;
    }

    private void reset() {
        freezeCount = 0;
        frameInsertIndex = 0;
    }
}
