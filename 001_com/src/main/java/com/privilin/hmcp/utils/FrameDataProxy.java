/*
 * Holds the app's frame callback until reset() sets it back to null.
 */
package com.privilin.hmcp.utils;

import com.privilin.hmcp.listeners.HmFrameCallback;

/**
 * 把解码后的帧数据转给应用
 */
public class FrameDataProxy {
    private HmFrameCallback mCallback;

    public void setHmFrameCallback(HmFrameCallback callback) {
        mCallback = callback;
    }

    public void reset() {
        mCallback = null;
    }
}
