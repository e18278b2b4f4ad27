package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;

/**
 * 宿主当前在前台的界面 (Activity 类名), 由 ActivityLifeCallback 记录
 */
public class UiName {
    /**
     * volatile, so a read on another thread sees the latest name written by the lifecycle
     * callback.
     */
    private static volatile String current;

    public static void setCurrent(String name) {
        current = name;
    }

    /** 前台仍是启动插件的游戏入口界面: 登录完成后在这一屏给出 "进入游戏" 按钮 */
    public static boolean isEnterIntoGame() {
        // Compares full class names. Returns false while Launcher.activity is null or no name has
        // been recorded yet.
        return Launcher.activity != null && Launcher.activity.getClass().getName().equals(current);
    }
}
