/*
 * Pairs a message with its send listener so both can be kept and handled together.
 */
package com.privilin.hmcp.beans;

import com.privilin.hmcp.listeners.OnSendMessageListener;

public class VirtualGamePadCacheBean {
    private Message message;
    private OnSendMessageListener listener;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public OnSendMessageListener getListener() {
        return listener;
    }

    public void setListener(OnSendMessageListener listener) {
        this.listener = listener;
    }
}
