package com.alipay.apmobilesecuritysdk.task;

import java.util.LinkedList;

/**
 * 任务队列
 */
public final class TaskQueue {
    /**
     * One shared queue per process, created eagerly when the class loads.
     */
    private static TaskQueue instance = new TaskQueue();

    public static TaskQueue getInstance() {
        return instance;
    }

    /**
     * 线程
     */
    Thread thread = null;

    /**
     * 任务列表
     */
    LinkedList<Runnable> tasks = new LinkedList<>();

    /**
     * 任务入队
     */
    public final synchronized void enqueue(Runnable task) {
        // 插入
        tasks.add(task);

        // 执行
        if (thread == null) {
            // The worker clears thread under this lock when it finds the list empty, so a task
            // enqueued after that starts a fresh worker here.
            thread = new Thread(new QueueWorker(this));
            thread.start();
        }
    }

}
