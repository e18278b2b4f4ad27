/*
 * Stream protocols with their play-request number.
 */
package com.privilin.hmcp.enums;

/**
 * 流类型，value 为 play bundle 中 "streamType" 的取值
 */
public enum StreamType {
    RTMP(0),
    WEBRTC(1);

    private final int value;

    StreamType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static StreamType valueOf(int value) {
        // Maps 0 to RTMP and every other number, unknown ones included, to WEBRTC.
        return value == RTMP.value ? RTMP : WEBRTC;
    }
}
