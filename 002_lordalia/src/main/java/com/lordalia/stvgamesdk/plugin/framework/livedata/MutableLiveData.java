package com.lordalia.stvgamesdk.plugin.framework.livedata;

import android.os.Handler;
import android.os.Looper;

/**
 * 可观察的值; postValue 可在任意线程调用, 观察者在主线程收到新值
 */
public class MutableLiveData<T> {
    public interface Observer<T> {
        void onChanged(T value);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private volatile T value;
    private Observer<T> observer;

    public void postValue(final T newValue) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                value = newValue;
                if (observer != null) observer.onChanged(newValue);
            }
        });
    }

    public T getValue() {
        return value;
    }

    public void observe(Observer<T> observer) {
        this.observer = observer;
    }
}
