/*
 * Event bus for the whole process: post pushes any object to the current subscribers, and
 * toObservable filters the stream to one class. A subscriber gets only the events posted after it
 * subscribes.
 */
package com.lordalia.stvgamesdk.plugin.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 插件内的事件总线 (rxjava 1)
 */
public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    /**
     * Serialized, so post may be called from several threads.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}
