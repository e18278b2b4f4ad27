/*
 * Called by the streaming monitor when a sustained freeze is detected.
 */
package com.privilin.hmcp.listeners;

/**
 * 检测到画面卡顿回调
 */
public interface StreamingCallback {
    void onFreeze();
}
