/*
 * Sends acknowledged messages on the access channel and resends them until an ack removes them.
 * Each message is kept in mSendList under its mid, together with a Pending runnable posted on the
 * main-thread handler. Every timer tick either resends the message or gives up and reports false
 * to the listener. An incoming ack reaches removeSendMessage, which drops the entry and cancels
 * its timer. Instance-channel text input is sent once, with no tracking.
 */
package com.privilin.hmcp.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.business.BaseWebSocketManager.WebSocketType;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * access 通道上的消息：发送后等待服务端确认（ack 1），未确认则重发，重发用尽回调失败
 */
public class MessageManager {
    private static final String TAG = "MessageManager";
    /**
     * Gap in ms between sends, and before the final failure. Unacked with the socket up: sends at
     * 0, 2000 and 4000 ms, failure reported at 6000 ms.
     */
    static final long RESEND_INTERVAL = 2000;
    /**
     * Number of resends after the first send, not counting it.
     */
    static final int RESEND_TIMES = 2;

    private final BaseWebSocketManager mWebSocketManager;
    /**
     * Bound to the main looper, so Pending.run and its failure callback always run on the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending messages keyed by mid; every access goes through a lock on this map.
     */
    private final Map<String, Pending> mSendList = new HashMap<>();
    private int mSeq;

    private class Pending implements Runnable {
        final Message message;
        final String json;
        final OnSendMessageListener listener;
        int resend;

        Pending(Message message, String json, OnSendMessageListener listener) {
            this.message = message;
            this.json = json;
            this.listener = listener;
        }

        @Override
        public void run() {
            // If the access socket is down at any tick, the remaining resends are skipped and the
            // failure is reported at once.
            if (resend < RESEND_TIMES && mWebSocketManager.isConnect(WebSocketType.TYPE_ACCESS)) {
                resend++;
                mWebSocketManager.sendTextMessage(WebSocketType.TYPE_ACCESS, json);
                mHandler.postDelayed(this, RESEND_INTERVAL);
                return;
            }
            synchronized (mSendList) {
                mSendList.remove(message.mid);
            }
            LogUtils.e(TAG, "message not acked: " + message.mid);
            if (listener != null) {
                listener.result(false, message.mid);
            }
        }
    }

    public MessageManager(Context context, BaseWebSocketManager webSocketManager) {
        mWebSocketManager = webSocketManager;
    }

    /**
     * Empty body; the listener is ignored.
     */
    public void setHmcpPlayerListener(HmcpPlayerListener listener) {
    }

    /**
     * Fire-and-forget: no mid, no ack and no retry. Returns false only when the instance socket is
     * not connected.
     */
    public boolean inputText(String payload) {
        if (!mWebSocketManager.isConnect(WebSocketType.TYPE_INSTANCE)) {
            return false;
        }
        mWebSocketManager.sendTextMessage(WebSocketType.TYPE_INSTANCE, "inputText:" + payload);
        return true;
    }

    public void sendMessage(String payload, String cloudId, String uid, MessageType messageType, OnSendMessageListener listener) {
        Message message = new Message();
        // Millisecond time plus a per-instance counter, so two messages created in the same
        // millisecond still get distinct mids.
        message.mid = "M" + System.currentTimeMillis() + "-" + (++mSeq);
        message.type = messageType.getType();
        message.ack = 0;
        message.payload = payload;
        String json;
        try {
            json = new JSONObject().put("mid", message.mid).put("type", message.type).put("ack", 0)
                    .put("cid", cloudId).put("uid", uid).put("payload", payload).toString();
        } catch (JSONException e) {
            // Fallback serializes the Message bean as filled above; cloudId and uid were never set
            // on it.
            json = JsonUtil.toJsonString(message);
        }
        Pending pending = new Pending(message, json, listener);
        synchronized (mSendList) {
            // Registered before sending, so an ack that arrives right away still finds its entry.
            mSendList.put(message.mid, pending);
        }
        // Sent even when disconnected; in that case the first timer tick finds no connection and
        // fails the message after 2000 ms.
        mWebSocketManager.sendTextMessage(WebSocketType.TYPE_ACCESS, json);
        mHandler.postDelayed(pending, RESEND_INTERVAL);
    }

    /**
     * 解析 access 通道上的消息，不是消息时返回 null
     */
    public Message parseMessage(String text) {
        Message message = JsonUtil.parse(text, Message.class);
        // A reply without a mid, or one that cannot be parsed, is treated as not a message.
        return message == null || message.mid == null ? null : message;
    }

    /**
     * 从重发列表移除消息，返回发送时的 listener
     */
    public OnSendMessageListener removeSendMessage(Message message) {
        Pending pending;
        synchronized (mSendList) {
            pending = mSendList.remove(message.mid);
        }
        // Null when the mid was already acked, timed out or cleared, so a duplicate ack does
        // nothing.
        if (pending == null) {
            return null;
        }
        // Cancels any queued resend or failure tick for this message.
        mHandler.removeCallbacks(pending);
        return pending.listener;
    }

    /**
     * 从重发列表移除消息，notify 时按确认码回调发送结果
     */
    public void removeSendMessage(boolean notify, Message message) {
        OnSendMessageListener listener = removeSendMessage(message);
        if (notify && listener != null) {
            // Success only when code is exactly the string "200"; a null or any other code reports
            // false.
            listener.result("200".equals(message.code), message.mid);
        }
    }

    /**
     * Drops every pending message and its timer without calling any listener.
     */
    public void stopRetrySendMessage() {
        synchronized (mSendList) {
            for (Pending pending : mSendList.values()) {
                mHandler.removeCallbacks(pending);
            }
            mSendList.clear();
        }
    }
}
