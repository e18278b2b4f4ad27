/*
 * One process-wide Observable that signals logout to its observers, passing no argument.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.util.Observable;

/**
 * 注销登录的监听者
 */
public class UserLogoutObservable extends Observable {
    private static final UserLogoutObservable INSTANCE = new UserLogoutObservable();

    public static UserLogoutObservable getInstance() {
        return INSTANCE;
    }

    public void notifyChanged() {
        // setChanged must come first or notifyObservers sends nothing.
        setChanged();
        notifyObservers();
    }

    public void unregisterAll() {
        deleteObservers();
    }
}
