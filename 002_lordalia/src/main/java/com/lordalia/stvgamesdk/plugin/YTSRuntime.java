/*
 * A process-wide holder for the logged-in account and a background thread. run queues tasks on a
 * single-thread executor, so they run one at a time in the order they were submitted. The account
 * field is volatile, so a value set on one thread is seen by the others.
 */
package com.lordalia.stvgamesdk.plugin;

import com.lordalia.stvgamesdk.plugin.bean.LoginResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 插件运行时: 当前登录账号与后台线程
 */
public class YTSRuntime {
    private static final YTSRuntime INSTANCE = new YTSRuntime();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile LoginResult currentLoginAccount;

    public static YTSRuntime getInstance() {
        return INSTANCE;
    }

    public void setCurrentLoginAccount(LoginResult account) {
        currentLoginAccount = account;
    }

    public LoginResult getCurrentLoginAccount() {
        return currentLoginAccount;
    }

    public void run(Runnable task) {
        executor.execute(task);
    }
}
