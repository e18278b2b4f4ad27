/*
 * Latency record for an RTMP stream holding one period's received and decoded frame counts.
 */
package com.privilin.hmcp.rtmp.widgets.beans;

import com.privilin.hmcp.beans.VideoDelayInfo;

/**
 * RTMP 流一个统计周期的延时信息
 */
public class RtmpVideoDelayInfo extends VideoDelayInfo {
    private final long reciveFrames;
    private final long decodeFrames;

    public RtmpVideoDelayInfo(long reciveFrames, long decodeFrames) {
        this.reciveFrames = reciveFrames;
        this.decodeFrames = decodeFrames;
        // videoFps takes the decoded count, e.g. 30 received and 28 decoded reports 28.
        this.videoFps = decodeFrames;
    }

    public long getReciveFrames() {
        return reciveFrames;
    }

    public long getDecodeFrames() {
        return decodeFrames;
    }
}
