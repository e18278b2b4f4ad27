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
            android.os.Process.setThreadPriority(0);

            // The list is read here without the queue's lock, while enqueue adds under it.
            while (!queue.tasks.isEmpty()) {
                // 获取任务
                Runnable run = queue.tasks.get(0);

                // 移除任务
                queue.tasks.remove(0);

                // 执行任务
                if (run != null) {
                    // Tasks run one at a time on this thread; an exception ends the loop and the
                    // remaining tasks wait for the next enqueue.
                    run.run();
                }
            }
        } catch (Exception e) {
            // ignore
        } finally {
            // clear
            queue.thread = null;
        }
    }

}
