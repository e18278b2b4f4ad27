package com.privilin.hmcp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名字管理的倒计时
 */
public class CountDownUtil {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Map<String, Runnable> sTimers = new HashMap<>();

    public static synchronized void start(final String name, long delayMs, Context context, final Runnable onFinish) {
        cancel(name, context);
        Runnable timer = new Runnable() {
            @Override
            public void run() {
                synchronized (CountDownUtil.class) {
                    sTimers.remove(name);
                }
                onFinish.run();
            }
        };
        sTimers.put(name, timer);
        sHandler.postDelayed(timer, delayMs);
    }

    public static synchronized void cancel(String name, Context context) {
        Runnable timer = sTimers.remove(name);
        if (timer != null) {
            sHandler.removeCallbacks(timer);
        }
    }

    public static synchronized void cancelAll() {
        for (Runnable timer : sTimers.values()) {
            sHandler.removeCallbacks(timer);
        }
        sTimers.clear();
    }
}
