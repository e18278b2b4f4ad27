/*
 * Logging front end over android.util.Log. Info output goes through i and is gated by the static
 * DEBUG flag, while e always logs. DEBUG starts true and follows the host's debuggable flag only
 * once initLog runs with a non-null context; hzw, CC and zz are shortcuts onto i and e.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 插件日志: DEBUG 由宿主应用是否可调试决定
 */
public class LOG {
    public static boolean DEBUG = true;
    private static final LOG SELF = new LOG();

    public static void initLog(Context context) {
        if (context != null) {
            DEBUG = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static LOG self() {
        return SELF;
    }

    public void hzw(String msg) {
        i("hzw", msg);
    }

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into the text null.
        if (DEBUG) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void CC(String msg) {
        i("CC", msg);
    }

    public static void zz(String tag, String msg) {
        zz(tag, msg, "i");
    }

    public static void zz(String tag, String msg, String level) {
        if ("e".equalsIgnoreCase(level)) e(tag, msg);
        else i(tag, msg);
    }
}
