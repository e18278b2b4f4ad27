/*
 * Holds one marquee entry and one display listener in a process-wide singleton. Each run() passes
 * the stored entry to the listener, so callers set both before scheduling the instance as a
 * Runnable.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;

/**
 * 登录后的跑马灯 (availableFlag 2): FloatMenuTaskManager 每到间隔运行一次, 交给监听者显示
 */
public class MarqueeLoginTask implements Runnable {
    private static final MarqueeLoginTask INSTANCE = new MarqueeLoginTask();
    private OnShowLoginTipsListener listener;
    private MarqueeBean.MarqueeBeanData data;

    public interface OnShowLoginTipsListener {
        void onShowLoginTips(MarqueeBean.MarqueeBeanData marqueeBeanData);
    }

    public static MarqueeLoginTask getInstance() {
        return INSTANCE;
    }

    public void setOnShowloginTips(OnShowLoginTipsListener listener) {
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
        // Nothing happens until both the listener and the data are set. A run scheduled before
        // setup is skipped without error.
        if (listener != null && data != null) listener.onShowLoginTips(data);
    }
}
