/*
 * Tells the player listener that the scene changed to startPlayingTitles, as a JSON string; a null
 * listener does nothing.
 */
package com.privilin.hmcp.business;

import android.content.Context;

import com.privilin.hmcp.listeners.HmcpPlayerListener;

/**
 * 场景切换通知
 */
public class SendSceneState {
    public static void startPlayingTitles(Context context, HmcpPlayerListener listener) {
        if (listener != null) {
            listener.onSceneChanged("{\"sceneId\":\"startPlayingTitles\"}");
        }
    }
}
