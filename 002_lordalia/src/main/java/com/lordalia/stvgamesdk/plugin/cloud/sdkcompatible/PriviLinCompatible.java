/*
 * Passes the stream type reported by HmcpManager to a caller-supplied listener as its int value,
 * through one shared instance; the listener is called at once on the caller's thread, or not at
 * all.
 */
package com.lordalia.stvgamesdk.plugin.cloud.sdkcompatible;

import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.enums.StreamType;

/**
 * 海马云 SDK 各版本的差异: 取当前流类型
 */
public class PriviLinCompatible {
    private static final PriviLinCompatible INSTANCE = new PriviLinCompatible();

    public interface OnStreamListener {
        /** 0 RTMP, 1 WebRTC */
        void setStreamType(int streamType);
    }

    public static PriviLinCompatible getInstance() {
        return INSTANCE;
    }

    /** 把当前播放的流类型告诉 listener; 还没有流时不回调 */
    public void setStreamType(OnStreamListener listener) {
        // getStreamType can be null before a stream plays; then no callback happens, so callers
        // must not wait for one.
        StreamType streamType = HmcpManager.getInstance().getStreamType();
        if (streamType != null) {
            listener.setStreamType(streamType.getValue());
        }
    }
}
