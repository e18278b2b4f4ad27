/*
 * Checks that the shared TaskQueue from getInstance runs enqueued tasks in the order given, all on
 * one worker thread that is not the caller's.
 */
package com.alipay.apmobilesecuritysdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

    @Test
    public void queuedTasksRunInOrderOnOneWorkerThread() throws Exception {
        CountDownLatch allQueued = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(3);
        List<String> order = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        TaskQueue queue = TaskQueue.getInstance();
        for (String name : new String[]{"a", "b", "c"}) {
            queue.enqueue(() -> {
                try {
                    // Each task blocks until all three are queued, so the first cannot finish
                    // before the others are added; the order seen then comes from the queue alone.
                    allQueued.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                // order and threads are plain ArrayLists, so each pair of appends happens under
                // one lock on order.
                synchronized (order) {
                    order.add(name);
                    threads.add(Thread.currentThread());
                }
                done.countDown();
            });
        }
        allQueued.countDown();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("a", "b", "c"), order);
        // distinct over the recorded Thread objects leaves one element only if all three tasks ran
        // on the same thread.
        assertEquals(1, threads.stream().distinct().count());
        assertNotSame(Thread.currentThread(), threads.get(0));
    }
}
