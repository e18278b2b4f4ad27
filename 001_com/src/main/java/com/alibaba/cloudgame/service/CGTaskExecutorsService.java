/*
 * One shared cached thread pool for background work. submit runs each task on an idle or new
 * thread, and the returned Future reports completion or the task's exception.
 */
package com.alibaba.cloudgame.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * SDK 共享的后台任务线程池
 */
public class CGTaskExecutorsService {

    private static final CGTaskExecutorsService INSTANCE = new CGTaskExecutorsService();

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static CGTaskExecutorsService getInstance() {
        return INSTANCE;
    }

    public Future<?> submit(Runnable task) {
        return mExecutor.submit(task);
    }
}
