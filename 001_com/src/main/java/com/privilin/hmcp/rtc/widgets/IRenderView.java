/*
 * Render views take a stream URL, signal the first frame through FrameListener, and expose frame
 * counters read for latency reports.
 */
package com.privilin.hmcp.rtc.widgets;

/**
 * 渲染视图：拉流、解码并显示画面，统计最近一秒的收帧、解码帧数
 */
public interface IRenderView {

    interface FrameListener {
        void onFirstFrame();
    }

    void startRender(String streamUrl, FrameListener listener);

    void stopRender();

    long getReceiveFrames();

    long getDecodeFrames();
}
