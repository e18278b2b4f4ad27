/*
 * Parses the event data into a StvPayInfo and forwards it to the running launcher's stvPay.
 */
package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 支付的动作类: data 为 StvPayInfo 的 json, 交给 Launcher.stvPay 下单支付
 */
public class StvPayEvent extends ObservableEvent {
    public static final String NAME = "stvPay";

    @Override
    public void run() {
        LOG.i(NAME, "stvPay data:" + data);
        // Whatever the parse returns, null included, is passed on as is; the launcher check below
        // stops the call only when no launcher is running.
        StvPayInfo payInfo = GsonUtil.parseJsonToBean(data, StvPayInfo.class);
        Launcher launcher = Launcher.getInstance();
        if (launcher == null) {
            LOG.i(NAME, "插件未启动");
            return;
        }
        launcher.stvPay(payInfo);
    }
}
