package com.alipay.apmobilesecuritysdk.task;

/**
 * 队列运行
 */
final class QueueWorker implements Runnable {
    /**
     * 任务队列
     */
    final TaskQueue queue;

    /**
     * 构造函数
     */
    QueueWorker(TaskQueue queue) {
        // set
        this.queue = queue;
    }

    /**
     * 运行
     */
    @Override
    public final void run() {
        try {
            // 设置优先级
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);

            while (true) {
                Runnable task;
                // The list is read under the queue's lock, as enqueue adds under it; thread is
                // cleared under the same lock, so a task enqueued after that starts a fresh worker.
                synchronized (queue) {
                    if (queue.tasks.isEmpty()) {
                        queue.thread = null;
                        return;
                    }
                    // 获取并移除任务
                    task = queue.tasks.remove(0);
                }

                // 执行任务
                if (task != null) {
                    // Tasks run one at a time on this thread; an exception in one task does not
                    // stop the remaining ones.
                    try {
                        task.run();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        } finally {
            // clear
            synchronized (queue) {
                if (queue.thread == Thread.currentThread()) {
                    queue.thread = null;
                }
            }
        }
    }

}
