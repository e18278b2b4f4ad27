/*
 * Keeps a set of CGPaaSListener instances and forwards PaaS events to them on the main thread.
 * Events carrying an app key are delivered only when that key matches the one last set through
 * refreshCurrentAppKey, while the sentinel key "-200" bypasses that check. The listener list and
 * the current key are the shared state; callers set the key before keyed events can get through.
 */
package com.alibaba.cloudgame;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.service.protocol.CGPaaSListener;
import com.alibaba.cloudgame.service.protocol.CGPaaSListenerProtocol;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PaaSListenerManager implements CGPaaSListenerProtocol {
    private static final String TAG = "CGPaaSListenerManager";
    /**
     * Copy-on-write, so adding or removing on one thread while the main thread iterates cannot
     * throw ConcurrentModificationException.
     */
    private List<CGPaaSListener> listeners = new CopyOnWriteArrayList<CGPaaSListener>();
    /**
     * Null until refreshCurrentAppKey runs, and while null every keyed event is dropped.
     */
    private String mCurrentAppKey;


    @Override
    public boolean addListener(CGPaaSListener listener) {
        if (listeners == null || listener == null) {
            return false;
        }
        // A listener already present is not added twice, so it gets each event once; the call
        // still reports success.
        if (listeners.contains(listener)) {
            return true;
        }
        listeners.add(listener);
        return true;
    }

    @Override
    public boolean removeListener(CGPaaSListener listener) {
        if (listeners == null || listener == null) {
            return false;
        }
        // Removing a listener that was never added still returns true; false comes only from a
        // null argument.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
            return true;
        }
        return true;
    }

    @Override
    public List<CGPaaSListener> getListeners() {
        // Returns the live list itself, so changes made through it affect later deliveries.
        return listeners;
    }

    @Override
    public void onListener(String handlerId, String methodLevel, String type, String code, Object msg) {
        // The "-200" key marks an unscoped event, which skips the app-key filter below.
        onListener(handlerId, methodLevel, type, code, msg, "-200");
    }

    @Override
    public void onListener(final String handlerId, final String methodLevel, final String type, final String code, final Object msg, final String appKey) {
        LogUtil.e(TAG, " appKey:" + appKey + " mCurrentAppKey:" + mCurrentAppKey);
        // Checked when the event arrives: with no listeners yet, nothing is posted even if one is
        // added before the main thread would run.
        if (listeners == null || listeners.size() <= 0) {
            return;
        }
        if (!"-200".equals(appKey)) {
            // Example: with the current key "k1", an event keyed "k1" is delivered, while "k2", or
            // any keyed event before a key is set, is dropped.
            if (TextUtils.isEmpty(mCurrentAppKey) || !mCurrentAppKey.equals(appKey)) {
                // 如果当前key为空或不一致则不处理该消息
                return;
            }
        }
        // Delivery is posted, so listeners run later on the main thread and the list is read then,
        // not when the event arrived. The loop walks a snapshot, so a listener may add or remove
        // listeners while it runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Iterator<CGPaaSListener> it = listeners.iterator();
                while (it.hasNext()) {
                    CGPaaSListener listener = it.next();
                    // methodLevel moves to the last argument here, an order that differs from
                    // onListener's own parameters.
                    listener.onGameEvent(handlerId, type, code, msg, methodLevel);
                }
            }
        });
    }

    @Override
    public void refreshCurrentAppKey(String appKey) {
        // Passing null or an empty string makes every later keyed event be dropped.
        mCurrentAppKey = appKey;
    }

    protected String getCurrentAppKey() {
        return mCurrentAppKey;
    }

    @Override
    public void clearData() {
    }
}
