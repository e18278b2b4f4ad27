package com.privilin.hmcp.listeners;

public interface HmFrameCallback {
    void onFrame(byte[] data, int width, int height);
}
