/*
 * Shared flag that says whether a game launch is in progress: setCurrentAppid records the app id
 * and sets starting, setStartComplete clears it, and isStarting reads it.
 */
package com.lordalia.stvgamesdk.plugin.manager;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 游戏厅启动游戏的状态: 每次 launch 设置当前应用即进入"启动中", 串流开始播放后 setStartComplete 结束
 */
public class GameCenterManager {
    private static final String TAG = "GameCenterManager";
    private static final GameCenterManager INSTANCE = new GameCenterManager();
    private int currentAppid;
    private boolean starting;

    public static GameCenterManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentAppid(int appId) {
        LOG.i(TAG, "setCurrentAppid " + currentAppid + " -> " + appId);
        currentAppid = appId;
        // Each call restarts the starting state, even when the same id is set again.
        starting = true;
    }

    public boolean isStarting() {
        return starting;
    }

    public void setStartComplete() {
        LOG.i(TAG, "start complete, appId " + currentAppid);
        starting = false;
    }
}
