/*
 * Turns the event data into an integer exit type and hands it to the running launcher's
 * onShowExit.
 */
package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 退出/注销的动作类: data 为类型, "0" 退出游戏, "1" 注销登录 (按渠道走 Launcher.onShowExit)
 */
public class LogoutEvent extends ObservableEvent {
    public static final String NAME = "logout";

    @Override
    public void run() {
        LOG.i(NAME, "logout type:" + data);
        Launcher launcher = Launcher.getInstance();
        if (launcher == null) {
            LOG.i(NAME, "插件未启动");
            return;
        }
        int type;
        try {
            // Null data defaults to type 0 and surrounding spaces are trimmed, e.g. " 1 " gives 1.
            // Non-numeric text such as abc is logged, and the method stops without calling the
            // launcher.
            type = Integer.parseInt(data == null ? "0" : data.trim());
        } catch (NumberFormatException e) {
            LOG.e(NAME, "logout type error:" + data);
            return;
        }
        launcher.onShowExit(type);
    }
}
