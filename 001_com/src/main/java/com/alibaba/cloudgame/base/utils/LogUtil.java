/*
 * Sends each SDK log line to the CGLogProtocol registered with CloudGameService, passing "ACGPaaS"
 * as the tag and the caller's tag as subTag. With none registered, it falls back to plain logcat.
 * The lookup runs on every call, so registering or replacing a logger takes effect at once.
 */
package com.alibaba.cloudgame.base.utils;

import android.util.Log;

import com.alibaba.cloudgame.service.CloudGameService;
import com.alibaba.cloudgame.service.protocol.CGLogProtocol;

/**
 * SDK 日志入口：有注册的 CGLogProtocol 时交给它输出，否则写 logcat
 */
public class LogUtil {

    private static final String TAG = "ACGPaaS";

    public static void e(String tag, String msg) {
        CGLogProtocol logProtocol = CloudGameService.getService(CGLogProtocol.class);
        if (logProtocol != null) {
            logProtocol.e(TAG, tag, msg);
        } else {
            // When no logger is registered, the caller's tag is used alone, without the ACGPaaS
            // prefix.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        CGLogProtocol logProtocol = CloudGameService.getService(CGLogProtocol.class);
        if (logProtocol != null) {
            logProtocol.d(TAG, tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        CGLogProtocol logProtocol = CloudGameService.getService(CGLogProtocol.class);
        if (logProtocol != null) {
            logProtocol.i(TAG, tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
