/*
 * Delay stats read through getters; the fields are protected so subclasses can set them.
 */
package com.privilin.hmcp.beans;

/**
 * 一个统计周期内的视频延时信息
 */
public class VideoDelayInfo {
    protected long bitRate;
    protected long videoFps;
    protected int netDelay;

    public long getBitRate() {
        return bitRate;
    }

    public long getVideoFps() {
        return videoFps;
    }

    public int getNetDelay() {
        return netDelay;
    }
}
