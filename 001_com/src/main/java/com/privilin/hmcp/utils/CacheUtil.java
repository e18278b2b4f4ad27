/*
 * Process-wide key-value cache whose entries each expire after their own delay on the main thread.
 * put replaces any entry under the key and cancels its timer without notifying; on expiry the
 * runnable removes the entry and reports EXPIRED. remove drops an entry silently and returns its
 * value, while removeByTag drops each entry with a matching tag and reports REMOVED. Map access
 * synchronizes on the class, and listeners run outside that lock.
 */
package com.privilin.hmcp.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 带有效期的缓存：到期后移除并以 EXPIRED 通知 listener
 */
public class CacheUtil {

    public interface Listener {
        enum Status {
            EXPIRED, REMOVED
        }

        void onCacheRemove(String key, Object obj, Status status);
    }

    private static class Entry {
        Object value;
        String tag;
        Listener listener;
        Runnable expire;
    }

    private static final Map<String, Entry> sCache = new HashMap<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static synchronized void put(final String key, Object value, long ttlMs, String tag, Listener listener) {
        remove(key);
        final Entry entry = new Entry();
        entry.value = value;
        entry.tag = tag;
        entry.listener = listener;
        entry.expire = new Runnable() {
            @Override
            public void run() {
                synchronized (CacheUtil.class) {
                    // The identity check stops a runnable that already left the queue from
                    // removing a newer entry put under the same key.
                    if (sCache.get(key) != entry) {
                        return;
                    }
                    sCache.remove(key);
                }
                if (entry.listener != null) {
                    entry.listener.onCacheRemove(key, entry.value, Listener.Status.EXPIRED);
                }
            }
        };
        sCache.put(key, entry);
        sHandler.postDelayed(entry.expire, ttlMs);
    }

    public static synchronized Object remove(String key) {
        Entry entry = sCache.remove(key);
        if (entry == null) {
            return null;
        }
        sHandler.removeCallbacks(entry.expire);
        return entry.value;
    }

    public static void removeByTag(String tag) {
        // Matches are collected first and their listeners called after the lock is released, so no
        // listener runs while the lock is held.
        ArrayList<Map.Entry<String, Entry>> removed = new ArrayList<>();
        synchronized (CacheUtil.class) {
            for (Map.Entry<String, Entry> e : sCache.entrySet()) {
                // A null tag matches nothing, not even entries stored with a null tag.
                if (tag != null && tag.equals(e.getValue().tag)) {
                    removed.add(e);
                }
            }
            for (Map.Entry<String, Entry> e : removed) {
                sCache.remove(e.getKey());
                sHandler.removeCallbacks(e.getValue().expire);
            }
        }
        for (Map.Entry<String, Entry> e : removed) {
            if (e.getValue().listener != null) {
                e.getValue().listener.onCacheRemove(e.getKey(), e.getValue().value, Listener.Status.REMOVED);
            }
        }
    }
}
