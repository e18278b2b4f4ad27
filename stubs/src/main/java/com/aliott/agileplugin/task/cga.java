// Stand-in for the OTT plug-in loader (com.aliott.agileplugin): the loader's thread pools.
package com.aliott.agileplugin.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class cga {
    public static ThreadPoolExecutor mNetworkThreadPool =
            new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    public static ThreadPoolExecutor mLocalThreadPool =
            new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
}
