package com.lordalia.ysdk.bridge;

import android.app.Activity;

/**
 * 宿主启动插件时填写的参数 (交给 Launcher.launch).
 * others: [0] java.util.Observable 宿主 -> 插件的事件总线, [1] 宿主的 SDKInterface, [2] 可选 Bundle (如 "token")
 */
public class LaunchParameter {
    private Activity activity;
    private int appId;
    private String channel;
    private ClassLoader classLoader;
    private Object[] others;

    public LaunchParameter(Activity activity, int appId, String channel, ClassLoader classLoader, Object... others) {
        this.activity = activity;
        this.appId = appId;
        this.channel = channel;
        this.classLoader = classLoader;
        this.others = others;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public Object[] getOthers() {
        return others;
    }
}
