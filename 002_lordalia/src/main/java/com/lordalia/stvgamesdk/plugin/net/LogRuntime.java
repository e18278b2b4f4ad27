/*
 * Keeps the latest runtime log entries in memory, at most 200. Add and read are synchronized on
 * the singleton, and reads return a snapshot copy.
 */
package com.lordalia.stvgamesdk.plugin.net;

import com.lordalia.stvgamesdk.plugin.bean.LogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近的运行日志 (http 请求等), 日志窗口从这里读
 */
public class LogRuntime {
    private static final int MAX = 200;
    private static final LogRuntime INSTANCE = new LogRuntime();
    private final List<LogBean> logs = new ArrayList<>();

    public static LogRuntime getInstance() {
        return INSTANCE;
    }

    public synchronized void addLog(LogBean log) {
        logs.add(log);
        // Example: adding the 201st entry removes the oldest, so the list stays at 200.
        if (logs.size() > MAX) logs.remove(0);
    }

    public synchronized List<LogBean> getLogs() {
        // The copy lets callers walk the list while new entries keep arriving.
        return new ArrayList<>(logs);
    }
}
