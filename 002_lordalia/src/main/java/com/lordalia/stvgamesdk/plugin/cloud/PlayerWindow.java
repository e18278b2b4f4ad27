/*
 * Contract that each streaming backend's window fulfils: start and stop a game by package name,
 * change resolution or stream type, toggle the stopped-stream background, push messages to the
 * cloud game, and follow the host activity's lifecycle.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.listeners.OnSwitchStreamTypeListener;

/**
 * 云游戏播放窗口对外的操作 (PlayerViewManager 通过它驱动各家 SDK 的窗口)
 */
public interface PlayerWindow {
    void playGame(String packageName);

    void stopGame();

    void switchResolution(int index);

    void switchStreamType(StreamType streamType, OnSwitchStreamTypeListener listener);

    boolean isNotOldSdk();

    void onShowLoading();

    void onStreamStopBackground(boolean visible);

    void sendCloudMessage(String message);

    // 宿主 Activity 的生命周期
    void onRestart();

    void onStarted();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
