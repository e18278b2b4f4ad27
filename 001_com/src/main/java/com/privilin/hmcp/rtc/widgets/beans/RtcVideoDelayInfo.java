/*
 * Latency record for a WebRTC stream, built by getClockDiffVideoLatencyInfo from the render view's
 * current receive and decode counts.
 */
package com.privilin.hmcp.rtc.widgets.beans;

import com.privilin.hmcp.beans.VideoDelayInfo;

/**
 * WebRTC 流一个统计周期的延时信息
 */
public class RtcVideoDelayInfo extends VideoDelayInfo {
    private final long frameRateReceive;
    private final long frameRateDecode;

    public RtcVideoDelayInfo(long frameRateReceive, long frameRateDecode) {
        this.frameRateReceive = frameRateReceive;
        this.frameRateDecode = frameRateDecode;
        // Reported fps is the decode count, e.g. 60 received and 55 decoded gives videoFps 55.
        this.videoFps = frameRateDecode;
    }

    public long getFrameRateReceive() {
        return frameRateReceive;
    }

    public long getFrameRateDecode() {
        return frameRateDecode;
    }
}
