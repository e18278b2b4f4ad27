/*
 * Runs at most one repeating task on the main looper; starting a new task cancels the old one, and
 * stopTimer ends it.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.os.Handler;
import android.os.Looper;

/**
 * 播流期间的定时任务 (心跳): 在主线程上按周期执行, stopTimer 停止
 */
public class ThreadUtils {
    private static final ThreadUtils INSTANCE = new ThreadUtils();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    public static ThreadUtils getInstance() {
        return INSTANCE;
    }

    /** 先等一个周期再第一次执行; 已有定时任务时先停掉它 */
    public synchronized void startTimer(final long periodMillis, final Runnable task) {
        stopTimer();
        tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                synchronized (ThreadUtils.this) {
                    // removeCallbacks cannot cancel a run already in progress, so this check stops
                    // a task that was stopped or replaced mid-run from posting itself again.
                    if (tick == this) {
                        handler.postDelayed(this, periodMillis);
                    }
                }
            }
        };
        handler.postDelayed(tick, periodMillis);
    }

    public synchronized void stopTimer() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
