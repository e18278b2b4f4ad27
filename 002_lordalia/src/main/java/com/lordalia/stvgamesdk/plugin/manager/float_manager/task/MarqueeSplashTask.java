/*
 * Keeps a single marquee entry and a listener in a shared singleton. Every run() forwards that
 * entry to the listener, so the entry can be replaced between runs without rescheduling the task.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;

/**
 * 游戏中轮播的跑马灯 (availableFlag 1): FloatMenuTaskManager 每到间隔运行一次, 交给监听者显示
 */
public class MarqueeSplashTask implements Runnable {
    private static final MarqueeSplashTask INSTANCE = new MarqueeSplashTask();
    private OnShowSplashTipsListener listener;
    private MarqueeBean.MarqueeBeanData data;

    public interface OnShowSplashTipsListener {
        void onShowSplashTips(MarqueeBean.MarqueeBeanData marqueeBeanData);
    }

    public static MarqueeSplashTask getInstance() {
        return INSTANCE;
    }

    public void setOnShowSplashTips(OnShowSplashTipsListener listener) {
        this.listener = listener;
    }

    public void setData(MarqueeBean.MarqueeBeanData data) {
        this.data = data;
    }

    public MarqueeBean.MarqueeBeanData getData() {
        return data;
    }

    @Override
    public void run() {
        // A run with no listener or no data yet is a no-op. The next run after setData will
        // deliver the entry.
        if (listener != null && data != null) listener.onShowSplashTips(data);
    }
}
