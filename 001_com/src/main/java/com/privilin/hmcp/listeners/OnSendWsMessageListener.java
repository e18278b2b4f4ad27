/*
 * Outcome of a ws message send: success with mid, or failure text.
 */
package com.privilin.hmcp.listeners;

public interface OnSendWsMessageListener {
    void sendWsMessageSuccess(String mid);

    void sendWsMessageFail(String message);
}
