/*
 * Android log wrappers that prefix every tag with "hmcp-", so tag "Countly" logs as
 * "hmcp-Countly".
 */
package com.privilin.hmcp.utils;

import android.util.Log;

import com.privilin.hmcp.Constants;

public class LogUtils {
    private static final String PREFIX = "hmcp-";

    /**
     * Debug lines are dropped unless Constants.IS_DEBUG is set; info and error lines are always
     * written.
     */
    public static void d(String tag, String msg) {
        if (Constants.IS_DEBUG) {
            Log.d(PREFIX + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }
}
