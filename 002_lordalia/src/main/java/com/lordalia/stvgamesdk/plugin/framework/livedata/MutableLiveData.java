/*
 * Holds one value that postValue sets later, by posting to a Handler on the main looper.
 */
package com.lordalia.stvgamesdk.plugin.framework.livedata;

import android.os.Handler;
import android.os.Looper;

/**
 * 可观察的值; postValue 可在任意线程调用, 值在主线程更新
 */
public class MutableLiveData<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private volatile T value;

    public void postValue(final T newValue) {
        // Updates run on the main thread in the order they were posted, so the value posted last
        // wins.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                value = newValue;
            }
        });
    }
}
