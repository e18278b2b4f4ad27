/*
 * Sends pass-through messages on the ws-server channel and resends them until a response with the
 * same mid arrives. Each message is kept in mPending under its mid, together with a Pending
 * runnable on the main-thread handler. onResponse removes the entry and cancels its timer; when
 * the resends run out, the listener gets a failure JSON.
 */
package com.privilin.hmcp.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.privilin.hmcp.beans.BaseWsMessage;
import com.privilin.hmcp.business.BaseWebSocketManager.WebSocketType;
import com.privilin.hmcp.enums.WsMessageType;
import com.privilin.hmcp.listeners.OnSendWsMessageListener;
import com.privilin.hmcp.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * ws-server 通道上的透传消息：等待云端应答（code 1000/0），超时重发，重发用尽回调失败
 */
public class WsMessageManager {
    /**
     * Unanswered with the socket up: sends at 0, 3000 and 6000 ms, failure reported at 9000 ms.
     */
    static final long RESEND_INTERVAL = 3000;
    static final int RESEND_TIMES = 2;

    private final BaseWebSocketManager mWebSocketManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Pending> mPending = new HashMap<>();

    private class Pending implements Runnable {
        final String mid;
        final String json;
        final OnSendWsMessageListener listener;
        int resend;

        Pending(String mid, String json, OnSendWsMessageListener listener) {
            this.mid = mid;
            this.json = json;
            this.listener = listener;
        }

        @Override
        public void run() {
            // A disconnected ws-server socket at any tick ends the retries and reports failure at
            // once.
            if (resend < RESEND_TIMES && mWebSocketManager.isConnect(WebSocketType.TYPE_INSTANCE_WS_SERVER)) {
                resend++;
                mWebSocketManager.sendTextMessage(WebSocketType.TYPE_INSTANCE_WS_SERVER, json);
                mHandler.postDelayed(this, RESEND_INTERVAL);
                return;
            }
            synchronized (mPending) {
                mPending.remove(mid);
            }
            if (listener != null) {
                // The mid is placed into the JSON text as is, without escaping.
                listener.sendWsMessageFail("{\"message\":\"no response\",\"mid\":\"" + mid + "\"}");
            }
        }
    }

    public WsMessageManager(Context context, BaseWebSocketManager webSocketManager) {
        mWebSocketManager = webSocketManager;
    }

    public void sendWsMessage(BaseWsMessage message, WsMessageType type, OnSendWsMessageListener listener) {
        String json = JsonUtil.toJsonString(message);
        // The mid comes from the message itself, so the caller must set it before sending.
        Pending pending = new Pending(message.mid, json, listener);
        synchronized (mPending) {
            mPending.put(message.mid, pending);
        }
        // Registered before sending so that a fast response finds its entry.
        mWebSocketManager.sendTextMessage(WebSocketType.TYPE_INSTANCE_WS_SERVER, json);
        mHandler.postDelayed(pending, RESEND_INTERVAL);
    }

    /**
     * 云端对 mid 的应答
     */
    public void onResponse(BaseWsMessage response) {
        Pending pending;
        synchronized (mPending) {
            pending = mPending.remove(response.mid);
        }
        // Responses for unknown, expired or cleared mids are ignored.
        if (pending == null) {
            return;
        }
        mHandler.removeCallbacks(pending);
        if (pending.listener != null) {
            // Any response for a pending mid counts as success; this method does not read a
            // response code.
            pending.listener.sendWsMessageSuccess(response.mid);
        }
    }

    /**
     * Cancels every timer and forgets all pending messages without calling their listeners.
     */
    public void stopRetrySendWsMessage() {
        synchronized (mPending) {
            for (Pending pending : mPending.values()) {
                mHandler.removeCallbacks(pending);
            }
            mPending.clear();
        }
    }
}
