/*
 * Sends each device type to the server at most once between init calls.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.net.Api;

import java.util.HashSet;
import java.util.Set;

/**
 * 设备类型上报 (Api.mathineTypeLog), 每种类型每次运行只报一次; init 清空记录
 */
public class ReportUtils {
    private static final String TAG = "ReportUtils";
    private static final ReportUtils INSTANCE = new ReportUtils();
    private final Set<Integer> reported = new HashSet<>();

    public static ReportUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        reported.clear();
    }

    public synchronized void report(int type) {
        // Set.add returns false for a type already recorded; the type is marked before the call,
        // so a failed send is not retried until init clears the set.
        if (!reported.add(type)) return;
        LOG.i(TAG, "report " + type);
        Api.mathineTypeLog(Launcher.activity, String.valueOf(type));
    }
}
