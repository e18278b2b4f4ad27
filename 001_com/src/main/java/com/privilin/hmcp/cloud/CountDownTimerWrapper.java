/*
 * Runs one main-thread timeout at a time: starting a countdown cancels any pending one, and after
 * ms milliseconds onTimeOut receives the id unless cancelTimeCountDown removes it first.
 */
package com.privilin.hmcp.cloud;

import android.os.Handler;
import android.os.Looper;

/**
 * 超时计时：到时回调 onTimeOut(id)
 */
public abstract class CountDownTimerWrapper<T> {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mTimeOut;

    public void startTimeCountDown(long ms, final T id) {
        cancelTimeCountDown();
        mTimeOut = new Runnable() {
            @Override
            public void run() {
                // Cleared before the callback, so a countdown started inside onTimeOut keeps its
                // own runnable.
                mTimeOut = null;
                onTimeOut(id);
            }
        };
        mHandler.postDelayed(mTimeOut, ms);
    }

    public void cancelTimeCountDown() {
        if (mTimeOut != null) {
            mHandler.removeCallbacks(mTimeOut);
            mTimeOut = null;
        }
    }

    protected abstract void onTimeOut(T id);
}
