/*
 * Receives host events through java.util.Observable and runs each one through a class found by its
 * name. update takes the event name and the optional JSON data, builds a class name in
 * ObservableEvent's package, creates that class by reflection and runs it with the data. Only one
 * observable is watched at a time.
 */
package com.lordalia.stvgamesdk.plugin.core;

import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.business.ObservableEvent;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.Observable;
import java.util.Observer;

/**
 * 宿主 -> 插件的事件总线. 宿主 notifyObservers 的参数为事件名 (String),
 * 或 Bundle {"event": 名, "data": json}; 事件名 xxx 由 business.XxxEvent 执行 (如 userLogin -> UserLoginEvent).
 */
public class ObservableUtils implements Observer {
    private static final String TAG = "ObservableUtils";
    private static final ObservableUtils INSTANCE = new ObservableUtils();
    private Observable observable;

    public static ObservableUtils getInstance() {
        return INSTANCE;
    }

    public void setEventObservable(Object owner, Observable observable) {
        // Detaching from the previous observable first means a second registration does not
        // deliver each event twice.
        if (this.observable != null) this.observable.deleteObserver(this);
        this.observable = observable;
        if (observable != null) observable.addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        String name = null, data = null;
        if (arg instanceof String) {
            name = (String) arg;
        } else if (arg instanceof Bundle) {
            name = ((Bundle) arg).getString("event");
            data = ((Bundle) arg).getString("data");
        }
        // A null or empty name, or an arg of any other type, is dropped silently.
        if (name == null || name.isEmpty()) return;
        // Example: "userLogin" becomes <ObservableEvent's package>.UserLoginEvent; only the first
        // character is upper-cased.
        String cls = ObservableEvent.class.getPackage().getName() + "."
                + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Event";
        try {
            ObservableEvent event = (ObservableEvent) Class.forName(cls).newInstance();
            event.setData(data).run();
        } catch (Throwable e) {
            LOG.e(TAG, "event " + name + " failed: " + e);
        }
    }
}
