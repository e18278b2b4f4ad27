/*
 * Thin wrappers that forward each call, arguments unchanged, to the plug-in's LOG class, so both
 * layers share one output.
 */
package com.lordalia.pay.virtual.utils;

/**
 * 支付虚拟层日志, 与插件日志同一出口
 */
public class LOG {
    public static void CC(String msg) {
        com.lordalia.stvgamesdk.plugin.utils.LOG.CC(msg);
    }

    public static void i(String tag, String msg) {
        com.lordalia.stvgamesdk.plugin.utils.LOG.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        com.lordalia.stvgamesdk.plugin.utils.LOG.e(tag, msg);
    }
}
