/*
 * One process-wide Observable that pushes a refreshed user info object to its registered
 * observers.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;

import java.util.Observable;

/**
 * 用户信息刷新后通知界面
 */
public class UserInfoChangeObservable extends Observable {
    private static final UserInfoChangeObservable INSTANCE = new UserInfoChangeObservable();

    public static UserInfoChangeObservable getInstance() {
        return INSTANCE;
    }

    public void notifyChanged(UCUserInfo info) {
        // Observable delivers nothing unless setChanged comes first; observers run on the calling
        // thread.
        setChanged();
        notifyObservers(info);
    }
}
