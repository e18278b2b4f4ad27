/*
 * Forwards info messages to LOG under the fixed tag "Logger".
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class Logger {
    public static void i(String msg) {
        LOG.i("Logger", msg);
    }
}
