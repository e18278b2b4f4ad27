/*
 * Lazily created process-wide singleton that release() discards.
 */
package com.privilin.hmcp.utils.ping;

/**
 * 网络测速
 */
public class PingManager {
    private static PingManager sInstance;

    public static synchronized PingManager getInstance() {
        if (sInstance == null) {
            sInstance = new PingManager();
        }
        return sInstance;
    }

    public void release() {
        // Locks the class, as the synchronized getInstance does, so a release and a concurrent
        // creation cannot interleave.
        synchronized (PingManager.class) {
            sInstance = null;
        }
    }
}
